/*
 * Edits a table cell with a combo box that lists every constant of one enum class, using a fixed
 * default when the cell value or the selection is not of that class. The constructor fills the
 * combo and adds listeners that end editing on Enter or on a selection. It also adds listeners to
 * the table itself, so that Enter or Space on a selected cell opens this editor by sending it a
 * mouse press. The canClose flag is written by the combo's key listener and read by its action
 * listener, so arrow keys can move through an open popup without ending the edit.
 */
package ssu.table.tablecelleditor;

import java.awt.Component;
import java.awt.Font;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Arrays;
import java.util.Date;
import java.util.EventObject;
import java.util.List;

import javax.swing.AbstractCellEditor;
import javax.swing.JComboBox;
import javax.swing.JTable;
import javax.swing.event.CellEditorListener;
import javax.swing.table.TableCellEditor;

/* 
 * @title: CellEditorEnum
 * @description: Editor de célula da tabela para campos do tipo combox conforme uma enum. 
 * Para associar ao campo e tabela utilizar o setCellEditor. 
 */
public class CellEditorEnum<E extends Enum> extends AbstractCellEditor implements TableCellEditor {

    private JComboBox jcb;
    private boolean editable = true;
    /**
     * Returned by getCellEditorValue and shown by getTableCellEditorComponent whenever the value
     * is not exactly of the enum type; it may be null.
     */
    private final E defaultValue;
    /**
     * Tipo da enum exibida no combo
     */
    private Class<E> type;

    /**
     * Flag para controlar o fechamento das combos
     */
    private boolean canClose = true;

    public CellEditorEnum(JTable jt, Class<E> type, E defaultValue) {
        this(new JComboBox(), jt, type, defaultValue);
    }

    public CellEditorEnum(final JComboBox jcb, final JTable jt, Class<E> type, E defaultValue) {
        this.jcb = jcb;
        /**
         * Remove conteudo anteriormente setado
         */
        this.jcb.removeAllItems();
        this.defaultValue = defaultValue;
        /**
         * Ajusta o objeto de texto
         */
        this.jcb.setFont(new Font("Dialog", Font.PLAIN, 10));

        /**
         * Guarda tipo
         */
        this.type = type;

        /**
         * Pega lista de valores
         */
        List<E> lista = Arrays.asList(type.getEnumConstants());

        /**
         * Insere no combo
         */
        for (int i = 0; i < lista.size(); i++) {
            // Items are added in the order getEnumConstants gives, which is declaration order.
            this.jcb.addItem(lista.get(i));
        }

        /**
         * Seta valor default
         */
        if (defaultValue != null) {
            this.jcb.setSelectedItem(defaultValue);
        }

        // setSelectedItem in getTableCellEditorComponent also fires this event, so the
        // getEditingRow check keeps a value load from stopping an edit that has not started.
        this.jcb.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                /**
                 * Evento e clique
                 */
                if (canClose && jt.getEditingRow() != -1) {
                    stopCellEditing();
                }
            }
        });

        // Key listeners run before the combo's own key bindings change the selection. canClose is
        // therefore already set when the resulting action event arrives.
        this.jcb.addKeyListener(new KeyAdapter() {
            public void keyPressed(final java.awt.event.KeyEvent e) {
                /**
                 * Trata eventos
                 */
                canClose = true;
                if (e.getKeyCode() == java.awt.event.KeyEvent.VK_ENTER) {
                    stopCellEditing();
                } else if (e.getKeyCode() == KeyEvent.VK_DOWN) {
                    if (jcb.isPopupVisible()) {
                        canClose = false;
                    }
                } else if (e.getKeyCode() == KeyEvent.VK_UP) {
                    if (jcb.isPopupVisible()) {
                        canClose = false;
                    }
                }
            }
        });
        jt.addKeyListener(new KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                if (jt.getSelectedColumn() == -1) {
                    return;
                }
                // Every editor of this kind adds its own listener to the same table, so each one
                // acts only when the selected column uses that very instance.
                TableCellEditor editorDaColunaSelecionada = jt.getColumn(jt.getColumnName(jt.getSelectedColumn())).getCellEditor();
                if (jt.getSelectedRow() == -1 || editorDaColunaSelecionada != CellEditorEnum.this) {
                    return;
                }

                // Se nao e editavel
                if (!jt.isCellEditable(jt.getSelectedRow(), jt.getSelectedColumn())) {
                    if (evt.getKeyCode() == java.awt.event.KeyEvent.VK_ENTER) {
                        // Enter on a read-only cell moves one row down. On the last row, focus
                        // leaves the table instead.
                        int novaLinha = jt.getSelectedRow() + 1;
                        if (novaLinha < jt.getRowCount()) {
                            jt.setRowSelectionInterval(novaLinha, novaLinha);
                            Rectangle cellRect = jt.getCellRect(novaLinha, 0, true);
                            // Adding half the visible height scrolls past the row. With a
                            // 400-pixel view, the target rectangle starts 200 pixels below the
                            // row, so the row lands near the middle rather than at the bottom
                            // edge.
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
                    // There is no return here, so F5 moves focus back and the checks below still
                    // run for the same event.
                    jt.transferFocusBackward();
                }

                // Se a tecla for enter ou space
                if (evt.getKeyCode() == java.awt.event.KeyEvent.VK_ENTER || evt.getKeyCode() == java.awt.event.KeyEvent.VK_SPACE) {
                    if (jt.getEditingColumn() == -1) {
                        // Raliza evento de click como se estivesse disparando o editor
                        Rectangle cellRect = jt.getCellRect(jt.getSelectedRow(), jt.getSelectedColumn(), true);
                        // A single press one pixel inside the cell's corner lets the table open
                        // the editor through its own mouse handling. The press also reaches the
                        // table mouse listener below.
                        jt.dispatchEvent(new MouseEvent(jt, MouseEvent.MOUSE_PRESSED, new Date().getTime(), 0, cellRect.x + 1, cellRect.y + 1, 1, true, MouseEvent.BUTTON1));
                    } else {
                        stopCellEditing();
                    }
                    evt.consume();
                }
            }
        });
        jt.addMouseListener(new MouseAdapter() {
            @Override
            public void mousePressed(MouseEvent e) {
                /**
                 * Seleciona row a cima de todos outras edicoes
                 */
                int linha = jt.rowAtPoint(e.getPoint());
                // rowAtPoint gives -1 below the last row, and the selection is then left
                // unchanged.
                if (linha != -1) {
                    jt.setRowSelectionInterval(linha, linha);
                }

                super.mousePressed(e);
            }
        });
    }

    @Override
    public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
        // A non-editable cell still gets the combo, disabled, rather than a separate label.
        jcb.setEnabled(editable);

        // The class must match exactly. A constant declared with its own body has an anonymous
        // subclass, so it fails this test and the default is shown instead.
        if (value != null && value.getClass() == type) {
            jcb.setSelectedItem(value);
        } else {
            jcb.setSelectedItem(defaultValue);
        }
        return jcb;
    }

    @Override
    public Object getCellEditorValue() {
        // Uses the same exact-class rule as the display method, so a selection outside the enum
        // type returns the default.
        Object item = jcb.getSelectedItem();

        // Verfica
        if (item != null && item.getClass() == type) {
            return item;
        }

        return defaultValue;
    }

    @Override
    public boolean isCellEditable(EventObject anEvent) {
        return super.isCellEditable(anEvent);
    }

    @Override
    public boolean shouldSelectCell(EventObject anEvent) {
        // Moves focus to the combo whenever the table asks whether the cell should be selected.
        jcb.requestFocus();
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
}
