/*
 * Binds a code text field, an optional name field and an optional lookup button to one constant
 * chosen from a list. Leaving the code field looks up the typed code through the Constants source.
 * The button, or Enter on an empty code when the field is required, opens a JConstants picker over
 * the same list. Both routes go through consultarConstante, which checks that the result is one of
 * the list's own objects and writes its ID and name back through setConstante. After a non-null
 * constant is written, the parent dialog (when it implements ConstantLoad) and any registered
 * ConstantLoad are notified. Bad or unknown codes are logged, the fields are cleared and focus
 * returns to the code field.
 */
package ssu.constants;

import java.awt.Dialog;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.ArrayList;

import javax.swing.JButton;
import javax.swing.JTextField;

import ssu.log.LogReport;

public class ConstantListener<E extends Constant> {

    private E constante;
    private Dialog parent;
    private JTextField jTextField_Cod;
    private JTextField jTextField_Nome;
    private JButton jButton;
    private boolean obrigatorio;
    private Constants<E> constantes;
    /**
     * Objects the user may pick. By default this is a new copy of constantes.listar(); otherwise
     * it is the caller's list as given. It is a raw type, so entries are cast on use.
     */
    private ArrayList lista;
    /**
     * Row preselected when the picker opens; 0 unless setItemPadrao is called.
     */
    private int itemPadrao;
    private ConstantLoad constanteCarregada;

    public ConstantListener(Dialog _parent, JTextField _jTextField_Cod, JTextField _jTextField_Nome, JButton _jButton, boolean _obrigatorio, Constants<E> _constantes) {
        this(_parent, _jTextField_Cod, _jTextField_Nome, _jButton, _obrigatorio, _constantes, null);
    }

    public ConstantListener(Dialog _parent, JTextField _jTextField_Cod, JTextField _jTextField_Nome, JButton _jButton, boolean _obrigatorio, Constants<E> _constantes, ArrayList _lista) {
        parent = _parent;
        jTextField_Cod = _jTextField_Cod;
        jTextField_Nome = _jTextField_Nome;
        jButton = _jButton;
        obrigatorio = _obrigatorio;
        constantes = _constantes;
        if (_lista == null) {
            lista = new ArrayList<E>(constantes.listar());
        } else {
            lista = _lista;
        }
        // jTextField_Cod is required, because configFocusListener and configKeyListener use it
        // directly.
        configFocusListener();
        configActionListener();
        configKeyListener();
        // Initial lookup from whatever text the code field already holds. An empty field leads to
        // reset, and no ConstantLoad is registered yet at this point.
        consultarConstante(false);
        // Added whatever the parent is, since setConstanteCarregada may give a callback later.
        if (jTextField_Cod != null) {
            // Registered after the listener from configFocusListener, so it compares the text with
            // the constante that the lookup left behind. For example, a field left empty gives a
            // null constante, and the callbacks fire.
            jTextField_Cod.addFocusListener(new FocusAdapter() {
                @Override
                public void focusLost(FocusEvent evt) {
                    if (constante == null || !jTextField_Cod.getText().equals(constante.getID().toString())) {
                        if (parent instanceof ConstantLoad) {
                            ((ConstantLoad) parent).constanteCarregada();
                        }
                        if (constanteCarregada != null) {
                            constanteCarregada.constanteCarregada();
                        }
                    }
                }
            });
        }
    }

    public void setConstante(E _constante) {
        try {
            constante = _constante;
            // Both fields are cleared first, so a null constant leaves them empty and fires no
            // callback.
            jTextField_Cod.setText("");
            if (jTextField_Nome != null) {
                jTextField_Nome.setText("");
            }
            if (constante == null) {
                return;
            }
            jTextField_Cod.setText((constante == null ? "" : constante.getID().toString()));
            if (jTextField_Nome != null) {
                jTextField_Nome.setText((constante == null ? "" : constante.getName()));
            }
            // Both callbacks can fire: first the parent when it implements ConstantLoad, then the
            // registered one.
            if (parent instanceof ConstantLoad) {
                ((ConstantLoad) parent).constanteCarregada();
            }
            if (constanteCarregada != null) {
                constanteCarregada.constanteCarregada();
            }
        } catch (Exception ex) {
            LogReport.insertLog("Erro ao setar Constante", ex, true);
        }
    }

    public E getConstante() {
        return constante;
    }

    public void setItemPadrao(int itemPadrao) {
        this.itemPadrao = itemPadrao;
    }

    public void reset() {
        setConstante(null);
    }

    private void configFocusListener() {
        jTextField_Cod.addFocusListener(new FocusAdapter() {
            @Override
            public void focusLost(FocusEvent evt) {
                consultarConstante(false);
            }
        });
    }

    private void configKeyListener() {
        // Enter on an empty code opens the picker only for a required field.
        if (!obrigatorio) {
            return;
        }
        jTextField_Cod.addKeyListener(new KeyAdapter() {
            @Override
            public void keyPressed(KeyEvent evt) {
                if (evt.getKeyCode() == KeyEvent.VK_ENTER && jTextField_Cod.getText().isEmpty()) {
                    consultarConstante(true);
                }
            }
        });
    }

    private void configActionListener() {
        if (jButton == null) {
            return;
        }
        jButton.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent evt) {
                consultarConstante(true);
            }
        });
    }

    /**
     * Resolves constante either from the picker (mostrarTela true) or from the typed code, checks
     * it against lista, and rewrites the fields through the finally block. For example, text "2"
     * with the current ID 1 calls constantes.carregar(2, lista) and then shows that entry's ID and
     * name.
     */
    private void consultarConstante(boolean mostrarTela) {
        // False when the typed code is the current one, so nothing is refilled or notified.
        boolean carregar = true;
        try {
            if (mostrarTela) {
                JConstants<E> jConstantes = new JConstants<E>(parent, true, lista, itemPadrao);
                jConstantes.setVisible(true);
                // Closing the picker without a choice keeps the previous constante, which is then
                // checked again below.
                if (jConstantes.retornarObjeto) {
                    constante = jConstantes.getConstante();
                }
            } else {
                if (jTextField_Cod.getText().trim().isEmpty()) {
                    reset();
                } else {
                    // Unchanged text matching the current ID returns early, and the finally
                    // block leaves the fields and the callbacks alone.
                    if (!((constante == null || constante.getID() == null) || !jTextField_Cod.getText().equals(constante.getID().toString()))) {
                        carregar = false;
                        return;
                    }
                    Integer cod;
                    try {
                        // Non-numeric text such as "ab" becomes the invalid-code message. A number
                        // missing from lista gives null and the not-registered message.
                        cod = new Integer(Integer.parseInt(jTextField_Cod.getText()));
                        constante = constantes.carregar(cod, lista);
                    } catch (NumberFormatException ex) {
                        throw new Exception("Código da Constante inválido.");
                    }
                    if (constante == null) {
                        throw new Exception("Constante não cadastrada.");
                    }
                }
            }
            // This is an identity check: constante must be the very object held in lista, not just
            // an equal one. A null constante matches only if lista holds null.
            boolean temPermissao = false;
            for (int i = 0; i < lista.size(); i++) {
                Constant obj = (Constant) lista.get(i);
                if (obj == constante) {
                    temPermissao = true;
                }
            }
            if (!temPermissao) {
                reset();
            }
        } catch (Exception ex) {
            LogReport.insertLog("Aviso", ex, true);
            reset();
            jTextField_Cod.requestFocus();
        } finally {
            // Runs on every other path, so after reset the fields end up empty.
            if (carregar) {
                setConstante(constante);
            }
        }
    }

    /**
     * Locking makes the code field read-only and unfocusable and disables the button, if there is
     * one.
     */
    public void setBloqueado(boolean bloqueado) {
        jTextField_Cod.setEditable(!bloqueado);
        jTextField_Cod.setFocusable(!bloqueado);
        if (jButton != null) {
            jButton.setEnabled(!bloqueado);
        }
    }

    /**
     * Reports the lock from the code field's editable flag alone.
     */
    public boolean isBloqueado() {
        return !jTextField_Cod.isEditable();
    }

    public void setConstanteCarregada(ConstantLoad constanteCarregada) {
        this.constanteCarregada = constanteCarregada;
    }

    /**
     * Replaces the pickable list. A current constante that the new list does not contain (by
     * equals) is cleared. Later lookups and picker runs use this list.
     */
    public void setLista(ArrayList lista) {
        this.lista = lista;
        if (!lista.contains(getConstante())) {
            setConstante(null);
        }
    }

}
