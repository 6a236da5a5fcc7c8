/*
 * Table cell editor that shows the items of a Constants list in a combo box and returns the chosen
 * Constant, falling back to a fixed default. The constructor fills the combo box once and attaches
 * listeners to both the combo box and the table. A combo selection commits the edit unless arrow
 * keys are browsing an open popup. Table key handling starts, commits or skips edits from the
 * keyboard, and a mouse press selects the row under the pointer. The editable and canClose flags
 * are the shared state that getTableCellEditorComponent and these listeners read.
 */
package ssu.jt.jtcelleditor;

import java.awt.Component;
import java.awt.Font;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Date;
import java.util.EventObject;
import java.util.List;

import javax.swing.AbstractCellEditor;
import javax.swing.JComboBox;
import javax.swing.JTable;
import javax.swing.event.CellEditorListener;
import javax.swing.table.TableCellEditor;

import ssu.constants.Constant;
import ssu.constants.Constants;

public class CellEditorConstant extends AbstractCellEditor implements TableCellEditor {

    private Constants constants;
    private JComboBox jcb;
    /**
     * Copied into the combo box's enabled state each time an edit starts.
     */
    private boolean editable = true;
    /**
     * Cleared when Up or Down is pressed while the popup is open, so the action event fired by
     * browsing items does not end the edit. Any other key sets it back to true.
     */
    private boolean canClose = true;

    public CellEditorConstant(JTable jt, Constants constants, final Constant defaultValue) {
        this(new JComboBox(), jt, constants, defaultValue);
    }

    /**
     * The given combo box is emptied first, so it ends up holding only the items returned by
     * constants.listar(), in that order.
     */
    public CellEditorConstant(JComboBox jcb, final JTable jt, Constants constants, final Constant defaultValue) {
        this.jcb = jcb;
        this.jcb.removeAllItems();
        this.defaultValue = defaultValue;
        this.jcb.setFont(new java.awt.Font("Dialog", Font.PLAIN, 10));
        this.constants = constants;
        // The list is read only here; items added to constants afterwards do not appear in the
        // combo box.
        java.util.List lista = this.constants.listar();
        for (int i = 0; i < lista.size(); i++) {
            jcb.addItem(lista.get(i));
        }
        jcb.setSelectedItem(defaultValue);

        jcb.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // Only a table that is currently editing has its edit stopped, so selection
                // changes made outside an edit do not call stopCellEditing.
                if (CellEditorConstant.this.canClose && jt.getEditingRow() != -1) {
                    CellEditorConstant.this.stopCellEditing();
                }
            }
        });

        jcb.addKeyListener(new KeyAdapter() {
            @Override
            public void keyPressed(KeyEvent e) {
                CellEditorConstant.this.canClose = true;
                if (e.getKeyCode() == KeyEvent.VK_ENTER) {
                    CellEditorConstant.this.stopCellEditing();
                } else if (e.getKeyCode() == KeyEvent.VK_DOWN) {
                    if (CellEditorConstant.this.jcb.isPopupVisible()) {
                        CellEditorConstant.this.canClose = false;
                    }
                } else if (e.getKeyCode() == KeyEvent.VK_UP) {
                    if (CellEditorConstant.this.jcb.isPopupVisible()) {
                        CellEditorConstant.this.canClose = false;
                    }
                }
            }
        });

        // Registered on the table itself, this listener does nothing unless a row is selected and
        // the selected column's editor is this instance. Each editor of this class on the same
        // table therefore reacts only in its own column.
        jt.addKeyListener(new KeyAdapter() {
            @Override
            public void keyPressed(KeyEvent evt) {
                if (jt.getSelectedColumn() == -1) {
                    return;
                }
                TableCellEditor editorDaColunaSelecionada = jt.getColumn(jt.getColumnName(jt.getSelectedColumn())).getCellEditor();
                if (jt.getSelectedRow() == -1 || editorDaColunaSelecionada != CellEditorConstant.this) {
                    return;
                }

                if (jt.isCellEditable(jt.getSelectedRow(), jt.getSelectedColumn())) {
                    // The equality test means Ctrl must be the only modifier held; Ctrl+Enter then
                    // moves focus out of the table instead of editing.
                    if (evt.getModifiersEx() == InputEvent.CTRL_DOWN_MASK && evt.getKeyCode() == KeyEvent.VK_ENTER) {
                        jt.transferFocus();
                        evt.consume();
                    } else {
                        // F5 moves focus to the previous component; since F5 is neither Enter nor
                        // Space, nothing else runs for it.
                        if (evt.getKeyCode() == KeyEvent.VK_F5) {
                            jt.transferFocusBackward();
                        }
                        if (evt.getKeyCode() == KeyEvent.VK_ENTER || evt.getKeyCode() == KeyEvent.VK_SPACE) {
                            // With no edit active, a synthetic left-button press one pixel inside
                            // the cell's top-left corner is dispatched to the table, so the table
                            // starts editing as it would on a click. For example, a cell at x=100,
                            // y=32 gets a press at (101, 33). With an edit already active, Enter
                            // or Space commits it instead.
                            if (jt.getEditingColumn() == -1) {
                                Rectangle cellRect = jt.getCellRect(jt.getSelectedRow(), jt.getSelectedColumn(), true);
                                MouseEvent evt2 = new MouseEvent(
                                        jt,
                                        MouseEvent.MOUSE_PRESSED,
                                        (new Date()).getTime(),
                                        0,
                                        cellRect.x + 1,
                                        cellRect.y + 1,
                                        1,
                                        true,
                                        MouseEvent.BUTTON1);
                                jt.dispatchEvent(evt2);
                            } else {
                                CellEditorConstant.this.stopCellEditing();
                            }
                            evt.consume();
                        }
                    }
                } else {
                    // In a non-editable cell, Enter selects the next row; from the last row it
                    // moves focus out of the table.
                    if (evt.getKeyCode() == KeyEvent.VK_ENTER) {
                        int novaLinha = jt.getSelectedRow() + 1;
                        if (novaLinha < jt.getRowCount()) {
                            jt.setRowSelectionInterval(novaLinha, novaLinha);
                            Rectangle cellRect = jt.getCellRect(novaLinha, 0, true);
                            // Shifting the target rectangle down by half the viewport height keeps
                            // the new row away from the bottom edge. For example, with a 400 px
                            // view and a row at y=600, the view scrolls until y=800 is visible,
                            // leaving the row about 200 px above the bottom.
                            cellRect.y += jt.getVisibleRect().height / 2;
                            jt.scrollRectToVisible(cellRect);
                        } else {
                            jt.transferFocus();
                        }
                        // Consumed, so the table's own Enter does not move the selection one more row.
                        evt.consume();
                    }
                }
            }
        });

        // A press on a row selects that single row before default handling. A press below the last
        // row gives -1 and leaves the selection unchanged.
        jt.addMouseListener(new MouseAdapter() {
            @Override
            public void mousePressed(MouseEvent e) {
                int linha = jt.rowAtPoint(e.getPoint());
                if (linha != -1) {
                    jt.setRowSelectionInterval(linha, linha);
                }
                super.mousePressed(e);
            }
        });
    }

    @Override
    public Component getTableCellEditorComponent(JTable jt, Object value, boolean isSelected, int row, int column) {
        // editable is read at each edit start, so setEditable takes effect from the next edit.
        this.jcb.setEnabled(editable);
        // Any value that is not a Constant, null included, makes the editor open on the default
        // value.
        if (value != null && value instanceof Constant) {
            this.jcb.setSelectedItem(value);
        } else {
            this.jcb.setSelectedItem(defaultValue);
        }
        return this.jcb;
    }

    private final Constant defaultValue;

    /**
     * Returns the default whenever the selection is not a Constant, for instance when nothing is
     * selected and getSelectedItem gives null.
     */
    @Override
    public Object getCellEditorValue() {
        Object item = jcb.getSelectedItem();
        if (item instanceof Constant) {
            return item;
        }
        return defaultValue;
    }

    @Override
    public boolean isCellEditable(EventObject anEvent) {
        return super.isCellEditable(anEvent);
    }

    /**
     * Moves keyboard focus into the combo box, so its key listener receives the arrow and Enter
     * keys during the edit.
     */
    @Override
    public boolean shouldSelectCell(EventObject anEvent) {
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

    public void setEditable(boolean edit) {
        this.editable = edit;
    }

    public boolean isEditable() {
        return editable;
    }
}
