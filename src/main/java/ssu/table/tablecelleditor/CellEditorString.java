package ssu.table.tablecelleditor;

import java.awt.Component;
import java.awt.Font;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.EventObject;

import javax.swing.AbstractCellEditor;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.event.CellEditorListener;
import javax.swing.table.TableCellEditor;

import ssu.log.LogReport;

/**
 * Edits a cell as text in a right-aligned field, or shows it in a JLabel when editable is false.
 * It also adds key handling to the table itself, so one instance should be attached to one table.
 */
public class CellEditorString
        extends AbstractCellEditor
        implements TableCellEditor {

    private final JLabel readOnly = new JLabel();
    private JTextField jtf;
    private String string = "";
    private boolean editable = true;

    /**
     * @param jt - tabela alvo
     */
    public CellEditorString(JTable jt) {

        this(new JTextField(), jt);
    }

    /**
     * @param jtf - componente
     * @param jt  - tabela alvo
     */
    public CellEditorString(JTextField jtf, JTable jt) {

        super();

        this.jtf = jtf;
        // This font is applied even to a field passed in by the caller, replacing its own font.
        this.jtf.setFont(new Font("Dialog", Font.PLAIN, 11));

        readOnly.setBorder(null);
        readOnly.setHorizontalAlignment(JTextField.RIGHT);
        jtf.setBorder(null);
        jtf.setHorizontalAlignment(JTextField.RIGHT);
        jtf.setMargin(new Insets(0, 0, 0, 0));

        this.jtf.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                //se pressionar enter no jtf, encerra a edição da célula da tabela
                stopCellEditing();
            }
        });

        this.jtf.addKeyListener(new KeyAdapter() {
            @Override
            public void keyPressed(KeyEvent e) {
                if (e.getKeyCode() == KeyEvent.VK_ENTER) {
                    //se pressionar enter no jtf, encerra a edição da célula da tabela
                    stopCellEditing();
                }
            }
        });

        //ENTER, espaço ou dígito com o foco na tabela inicia a edição
        jt.addKeyListener(new KeyAdapter() {
            @Override
            public void keyPressed(KeyEvent evt) {
                // Returning here keeps a -1 row from reaching isCellEditable and editCellAt.
                if (jt.getSelectedRow() == -1 //tabela sem registro (seleção -1)
                        ) {
                    return;
                }

                // On a read-only cell, only Enter does anything: it moves one row down, or leaves
                // the table from the last row. Every other key goes to the table untouched.
                if (!jt.isCellEditable(jt.getSelectedRow(), jt.getSelectedColumn())) { //se não for para editar, move o foco para o próximo registro
                    if (evt.getKeyCode() == KeyEvent.VK_ENTER) {
                        int novaLinha = jt.getSelectedRow() + 1;
                        if (novaLinha < jt.getRowCount()) {
                            jt.setRowSelectionInterval(novaLinha, novaLinha);

                            // Uses the rect of column 0 and moves it down by half the visible
                            // height so the new row scrolls to about mid-view. For example, with a
                            // 300 px viewport and the row at y=400, the rect moves to y=550.
                            Rectangle cellRect = jt.getCellRect(novaLinha, 0, true);
                            //desloca meia altura visível para mostrar o novo registro centralizado
                            cellRect.y += jt.getVisibleRect().height / 2;
                            jt.scrollRectToVisible(cellRect);
                        } else {
                            //se está posicionado no último registro, move o foco para outro componente
                            jt.transferFocus();
                        }
                        // Consumed, so the table's own Enter does not move the selection one more row.
                        evt.consume();
                    }
                    return;
                }

                //transfere o foco seguindo a ordem definida dos componentes (para frente ou para trás) com CTRL+ENTER ou F5
                if ((evt.getModifiersEx() == KeyEvent.CTRL_DOWN_MASK) && evt.getKeyCode() == KeyEvent.VK_ENTER) {
                    jt.transferFocus();
                    evt.consume();
                    return;
                }
                if (evt.getKeyCode() == KeyEvent.VK_F5) {
                    jt.transferFocusBackward();
                }

                // A digit starts editing only when no cell is being edited. Other keys that are
                // not Enter or Space reach the table unconsumed.
                if (evt.getKeyCode() != KeyEvent.VK_ENTER && evt.getKeyCode() != KeyEvent.VK_SPACE) {
                    //um dígito inicia a edição com todo o texto selecionado
                    if (evt.getKeyChar() >= '0' && evt.getKeyChar() <= '9'
                            && jt.getEditingColumn() == -1) {
                        jt.editCellAt(jt.getSelectedRow(), jt.getSelectedColumn()); //inicia a edição atômica da célula
                        // The editor component is asked for again after editCellAt so it is
                        // refilled from the model value before its text is selected. A read-only
                        // editor or another column's editor gives no text field to select.
                        Component componente = jt.getCellEditor().getTableCellEditorComponent(jt, jt.getValueAt(jt.getSelectedRow(), jt.getSelectedColumn()), false, jt.getSelectedRow(), jt.getSelectedColumn());
                        if (componente instanceof JTextField) {
                            ((JTextField) componente).selectAll();
                        }
                        componente.requestFocus();
                        evt.consume();
                    }
                } else {
                    // Enter and Space toggle editing. They start editing when idle and commit when
                    // already editing. The event is consumed in both cases so the table does not
                    // also move the selection.
                    if (jt.getEditingColumn() == -1) { //somente se não estiver editando
                        jt.editCellAt(jt.getSelectedRow(), jt.getSelectedColumn()); //inicia a edição atômica da célula
                        Component tableCellEditorComponent = jt.getCellEditor().getTableCellEditorComponent(jt, jt.getValueAt(jt.getSelectedRow(), jt.getSelectedColumn()), false, jt.getSelectedRow(), jt.getSelectedColumn());
                        tableCellEditorComponent.requestFocus();
                        // For "12,50" the selection covers "12"; text without a comma is selected
                        // whole.
                        if (tableCellEditorComponent instanceof JTextField) {
                            //seleciona o texto até a primeira vírgula
                            int idxVirgula = ((JTextField) tableCellEditorComponent).getText().indexOf(',');
                            ((JTextField) tableCellEditorComponent).select(0, idxVirgula != -1 ? idxVirgula : ((JTextField) tableCellEditorComponent).getText().length());
                        }
                    } else {
                        stopCellEditing(); //confirma dados
                    }

                    evt.consume();
                }
            }
        });

        //encerra a edição da célula quando o jtf perde o foco
        this.jtf.addFocusListener(new FocusAdapter() {
            @Override
            public void focusLost(FocusEvent e) {
                // Losing focus commits the typed text instead of leaving the table in editing
                // mode.
                stopCellEditing();
            }
        });
    }

    /**
     * @param table - JTable
     * @param value - valor da célula
     * @param isSelected - célula selecionada
     * @param row - linha da célula
     * @param column - coluna da célula
     * @return o componente a ser utilizado para editar a célula
     */
    @Override
    public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {

        // The label is returned so the value cannot be typed over. setEditable only takes effect
        // on the next call to this method.
        if (!editable) {
            if (value != null) {
                readOnly.setText(value.toString());
            } else {
                readOnly.setText("");
            }
            return readOnly;
        }

        // A null value shows a blank field, not the text stored from another cell.
        if (value != null) {
            jtf.setText(value.toString());
        } else {
            jtf.setText("");
        }
        return jtf;
    }

    /**
     * @return valor digitado no componente (atribuído a célula se for válido)
     */
    @Override
    public Object getCellEditorValue() {

        try {
            if (!editable) {
                // In read-only mode the label text is returned as it is. Empty text stays "" and
                // does not become null.
                String texto = readOnly.getText();

                if (texto.isEmpty()) {
                    readOnly.setText("");
                    return texto;
                }

                string = texto;

                if (string == null) {
                    readOnly.setText("");
                } else {
                    readOnly.setText(texto);
                }
                return string;
            }

            String texto = jtf.getText();
            // Empty text is stored and returned as null, so a cleared cell puts null in the model
            // rather than "".
            string = texto.isEmpty() ? null : texto;
            if (string == null) {
                jtf.setText("");
            } else {
                jtf.setText(string);
            }
        } catch (Exception ex) {
            // Any failure while reading the text is logged, and "" is returned as the value.
            LogReport.insertLog("Erro já tratado:", ex, true);
            string = "";
        }

        return string;
    }

    /**
     * Verifica se a célula pode ser editada
     *
     * @param anEvent - evento que iniciou a edição
     * @return true, caso a célula possa ser editada
     */
    @Override
    public boolean isCellEditable(EventObject anEvent) {

        return super.isCellEditable(anEvent);
    }

    /**
     * Indica se a célula deve ser selecionada, ou não.
     */
    @Override
    public boolean shouldSelectCell(EventObject anEvent) {
        //passa o foco ao jtf ao iniciar a edição
        jtf.requestFocus();
        return super.shouldSelectCell(anEvent);
    }

    /**
     * Encerra a edição da célula
     *
     * @return true, caso a edição tenha sido encerrada sem problemas
     */
    @Override
    public boolean stopCellEditing() {

        return super.stopCellEditing();
    }

    /**
     * Cancela a edição da célula
     */
    @Override
    public void cancelCellEditing() {
        super.cancelCellEditing();
    }

    /**
     * Adiciona um listener para o evento de edição
     *
     * @param l - listener a ser adicionado
     */
    @Override
    public void addCellEditorListener(CellEditorListener l) {
        super.addCellEditorListener(l);
    }

    /**
     * Remove um listener do evento de edição
     *
     * @param l - listener a ser removido
     */
    @Override
    public void removeCellEditorListener(CellEditorListener l) {
        super.removeCellEditorListener(l);
    }

    public void setEditable(boolean editable) {
        this.editable = editable;
    }

    public boolean isEditable() {
        return editable;
    }
}
