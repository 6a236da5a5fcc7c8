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
import java.awt.event.MouseEvent;
import java.text.DecimalFormat;
import java.util.EventObject;

import javax.swing.AbstractCellEditor;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.event.CellEditorListener;
import javax.swing.table.TableCellEditor;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

import ssu.log.LogReport;

/* 
 * @title: CellEditorDouble
 * @description: Editor de célula da tabela para campos do tipo numérico. 
 * Para associar ao campo e tabela utilizar o setCellEditor. 
 */
public class CellEditorDouble extends AbstractCellEditor implements TableCellEditor {

    /**
     * Shown instead of the text field when editable is false.
     */
    private final JLabel readOnly = new JLabel();
    // Componente da celula janela
    private JTextField jtf;
    // Define quantos cliques serao necessarios para iniciar a edicao, default 1.
    private int clickCount = 1;
    // Defini valor padrao default
    private java.lang.Double valueZeroBase = new java.lang.Double(0.0); // valor inicial default
    // Defini se e editavel, default true
    private boolean editable = true;

    // Construtor apenas com a tabela
    public CellEditorDouble(JTable jt) {
        this(new JTextField(), jt);
    }

    // Construtor
    public CellEditorDouble(JTextField tf, JTable jt) {
        this(tf, jt, 2);
    }

    // Construtor
    public CellEditorDouble(JTextField jtf, final JTable jt, int decimalNumbers) {

        // Ajusta o objeto de texto
        this.jtf = jtf;
        this.jtf.setFont(new Font("Dialog", Font.PLAIN, 11));

        // Ajusta o label do objeto de numero
        this.readOnly.setBorder(null);
        this.readOnly.setHorizontalAlignment(SwingConstants.RIGHT);

        // Ajusta a caixa de numero
        this.jtf.setBorder(null);
        this.jtf.setHorizontalAlignment(JTextField.RIGHT);
        this.jtf.setMargin(new Insets(0, 0, 0, 0));

        // Aceita apenas digitos, ponto, virgula e sinal
        this.jtf.setDocument(new PlainDocument() {
            // Only the character set is checked. The number and position of '-', '.' and ',' are
            // not, so the parse in getCellEditorValue decides whether the text is valid. Empty
            // text, as setText("") gives, clears the field.
            @Override
            public void insertString(int offs, String string, AttributeSet attributes) throws BadLocationException {
                if (string.matches("[0-9.,-]+")) {
                    super.insertString(offs, string, attributes);
                }
            }

            @Override
            public void replace(int offset, int length, String text, AttributeSet attrs) throws BadLocationException {
                if (text.matches("[0-9.,-]*")) {
                    super.replace(offset, length, text, attrs);
                }
            }
        });

        this.jtf.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                stopCellEditing();
            }
        });
        this.jtf.addKeyListener(new KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent e) {
                if (e.getKeyCode() == java.awt.event.KeyEvent.VK_ENTER) {
                    stopCellEditing();
                }
            }
            @Override
            public void keyTyped(KeyEvent e) {
                // A digit typed while the field lacks focus clears it first, so the digit replaces
                // the old value instead of being appended.
                if (e.getKeyChar() >= '0' && e.getKeyChar() <= '9' && !jtf.hasFocus()) {
                    jtf.setText("");
                }
            }
        });
        // Edicao de celula na tabela
        jt.addKeyListener(new KeyAdapter() {
            // Reacts for any selected column. There is no check that the column uses this editor.
            public void keyPressed(java.awt.event.KeyEvent evt) {
                // Se nao existe linha selecionada finaliza
                if (jt.getSelectedRow() == -1) {
                    return;
                }

                // Se nao e editavel
                if (!jt.isCellEditable(jt.getSelectedRow(), jt.getSelectedColumn())) {
                    if (evt.getKeyCode() == java.awt.event.KeyEvent.VK_ENTER) {
                        int novaLinha = jt.getSelectedRow() + 1;
                        if (novaLinha < jt.getRowCount()) {
                            jt.setRowSelectionInterval(novaLinha, novaLinha);
                            Rectangle cellRect = jt.getCellRect(novaLinha, 0, true);
                            // Pushes the target rect down by half the visible height. With a 400
                            // px viewport, the rect moves 200 px down.
                            cellRect.y += jt.getVisibleRect().height / 2;
                            jt.scrollRectToVisible(cellRect);
                        } else {
                            jt.transferFocus();
                        }
                        // Consumed, so the table's own Enter does not move the selection one more row.
                        evt.consume();
                    }
                    return;
                }

                // Muda de celula trocando de coluna com teclas
                if (evt.getModifiersEx() == java.awt.event.KeyEvent.CTRL_DOWN_MASK && evt.getKeyCode() == java.awt.event.KeyEvent.VK_ENTER) {
                    jt.transferFocus();
                    evt.consume();
                    return;
                }

                if (evt.getKeyCode() == KeyEvent.VK_F5) {
                    jt.transferFocusBackward();
                }

                if (evt.getKeyCode() == java.awt.event.KeyEvent.VK_ENTER || evt.getKeyCode() == java.awt.event.KeyEvent.VK_SPACE) {
                    if (jt.getEditingColumn() == -1) {
                        jt.editCellAt(jt.getSelectedRow(), jt.getSelectedColumn());
                        // Seleciona o texto da celula para permitir que qualquer tecla insira um caractere e substitua o texto existente.
                        Component tableCellEditorComponent = jt.getCellEditor().getTableCellEditorComponent(jt, jt.getValueAt(jt.getSelectedRow(), jt.getSelectedColumn()), false, jt.getSelectedRow(), jt.getSelectedColumn());
                        tableCellEditorComponent.requestFocus();
                        if (tableCellEditorComponent instanceof JTextField) {
                            // Selects up to the comma, so "12,50" selects "12". Without a comma,
                            // the whole text is selected.
                            int idxVirgula = ((JTextField) tableCellEditorComponent).getText().indexOf(',');
                            ((JTextField) tableCellEditorComponent).select(0, idxVirgula != -1 ? idxVirgula : ((JTextField) tableCellEditorComponent).getText().length());

                        }
                    } else {
                        stopCellEditing();
                    }
                    evt.consume();
                } else if (evt.getKeyChar() >= '0' && evt.getKeyChar() <= '9' || evt.getKeyChar() == '-') {
                    // Se nao, se a tecla foi numerica abre sem conteudo
                    if (jt.getEditingColumn() == -1) {
                        // '-' opens the editor just as a digit does. Consuming happens only when
                        // the editor is actually opened here.
                        jt.editCellAt(jt.getSelectedRow(), jt.getSelectedColumn());
                        // Abre o objeto seleciontando todo o texto e inseririndo o primeiro digito.
                        // A read-only editor or another column's editor gives no text field.
                        Component componente = jt.getCellEditor().getTableCellEditorComponent(jt, jt.getValueAt(jt.getSelectedRow(), jt.getSelectedColumn()), false, jt.getSelectedRow(), jt.getSelectedColumn());
                        if (componente instanceof JTextField) {
                            ((JTextField) componente).selectAll();
                        }
                        componente.requestFocus();
                        evt.consume();
                    }
                }
            }
        });
        this.jtf.addFocusListener(new FocusAdapter() {
            @Override
            public void focusLost(FocusEvent e) {
                stopCellEditing();
            }
        });
    }

    /**
     * A Number is shown in the 0.00 form that getCellEditorValue writes back, "12,50" in pt_BR; any
     * other non-null value through its toString. Null shows the zero base.
     */
    @Override
    public Component getTableCellEditorComponent(JTable jt, Object value, boolean isSelected, int row, int column) {
        // Se nao e edicavel
        if (!editable) {
            if (value != null) {
                readOnly.setText(value instanceof Number ? new DecimalFormat("0.00").format(value) : value.toString());
            } else {
                readOnly.setText(valueZeroBase.toString());
            }
            return readOnly;

        }
        // Objeto de texto
        if (value != null) {
            jtf.setText(value instanceof Number ? new DecimalFormat("0.00").format(value) : value.toString());
        } else {
            jtf.setText(valueZeroBase.toString());
        }
        return jtf;
    }

    /**
     * Stripping drops the '.' thousands marks and the ',' decimal becomes '.', so "1.234,56"
     * parses to 1234.56. The text is then rewritten with pattern 0.00 in the default locale's
     * symbols.
     */
    @Override
    public Object getCellEditorValue() {
        Double value;
        try {
            // Se nao e edicavel
            if (!editable) {
                // Remove mascara
                String txt = readOnly.getText();
                value = new Double(txt.replaceAll("[^0-9^,^-]", "").replace(",", "."));
                DecimalFormat dc = new DecimalFormat("0.00");
                readOnly.setText(dc.format(value));
            } else {
                // Remove mascara
                value = new Double(jtf.getText().replaceAll("[^0-9^,^-]", "").replace(",", "."));
                DecimalFormat dc = new DecimalFormat("0.00");
                jtf.setText(dc.format(value));
            }
        } catch (Exception ex) {
            LogReport.insertLog("Erro já tratado:", ex, false);
            // Any parse failure returns the zero base, 0.0. This includes empty text, which new
            // Double("") rejects.
            value = valueZeroBase;
        }
        return value;
    }

    @Override
    public boolean isCellEditable(EventObject anEvent) {
        // determines whether or not the cellEditor can be of opened by mouse.
        if (anEvent instanceof MouseEvent) {
            // A mouse event starts editing only when its click count equals clickCount exactly,
            // not when it is at least that count.
            return ((MouseEvent) anEvent).getClickCount() == clickCount;
        }
        return super.isCellEditable(anEvent);
    }

    @Override
    public boolean shouldSelectCell(EventObject anEvent) {
        jtf.requestFocus();
        return super.shouldSelectCell(anEvent);
    }

    @Override
    public boolean stopCellEditing() {
        return super.stopCellEditing();
    }

    @Override
    public void cancelCellEditing() {
        super.cancelCellEditing();
    }

    @Override
    public void addCellEditorListener(CellEditorListener l) {
        super.addCellEditorListener(l);
    }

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

    /**
     * Sets the exact click count that isCellEditable requires of a mouse event.
     */
    public void setClickCount(int clickCount) {
        this.clickCount = clickCount;
    }
}
