/*
 * Tests the string, double, date, enum and constant cell editors on a real JTable inside a shown
 * JFrame, because key events reach only a showing component. JUnit makes a fresh instance per
 * test, so tm, jt and janela are new each time, and fechar disposes the window afterwards.
 * editor() makes a column editable, installs the editor and shows the window once. editar() drives
 * a whole edit with Enter, typing and Enter. mostrar() replaces the window's content with a new
 * table on the same model, with the editor under test in column 5.
 */
package ssu.table.tablecelleditor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.KeyboardFocusManager;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.function.Function;

import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.table.TableCellEditor;
import javax.swing.text.BadLocationException;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import ssu.Janelas;
import ssu.constants.Project;
import ssu.constants.Projects;
import ssu.date.DateUtils;
import ssu.jt.jtcelleditor.CellEditorConstant;
import ssu.table.MyTableModel;
import ssu.table.renderer.conditional.ActionType;

public class CellEditorsTest {

    /**
     * Row 1 carries an ActionType and a Project, while the other date, type and project cells
     * start null. Column 5, "Fixo", stays read-only unless a test marks it editable.
     */
    private final MyTableModel tm = new MyTableModel(new Object[][]{
        {"a", 1.5, null, null, null, "x"},
        {"b", 2.0, null, ActionType.APPLY_IMAGE, Project.KEYS_MANAGER, "y"},
        {"c", 3.0, null, null, null, "z"}}, new Object[]{"Texto", "Valor", "Data", "Tipo", "Projeto", "Fixo"});
    private final JTable jt = new JTable(tm);
    private final JFrame janela = new JFrame();

    /**
     * Shows the table, as key events reach only a showing component, with editor in column coluna.
     */
    private <E extends TableCellEditor> E editor(int coluna, E editor) {
        // The editor opens only if the model lets the column be edited, so the column is marked
        // first.
        tm.addColunaEditavel(coluna);
        jt.getColumnModel().getColumn(coluna).setCellEditor(editor);
        // The window is shown only once, so later calls in the same test do not add a second
        // scroll pane.
        if (!janela.isShowing()) {
            janela.add(new JScrollPane(jt));
            janela.pack();
            janela.setVisible(true);
        }
        return editor;
    }

    @AfterEach
    public void fechar() {
        janela.dispose();
    }

    /**
     * Opens the cell with Enter, types texto (null types nothing) and closes it with Enter.
     */
    private void editar(int linha, int coluna, String texto) throws Exception {
        Janelas.naTela(() -> {
            jt.changeSelection(linha, coluna, false, false);
            Janelas.tecla(jt, KeyEvent.VK_ENTER);
            // Enter has to start the edit, and the editor component is cast to JTextField, so
            // editar suits only text-field editors.
            assertTrue(jt.isEditing());
            JTextField campo = (JTextField) jt.getEditorComponent();
            // Without typing, the closing Enter commits whatever text the editor loaded.
            if (texto == null) {
                return;
            } else if (texto.isEmpty()) {
                // As the Delete key does, which a mask refills with its placeholders.
                try {
                    campo.getDocument().remove(0, campo.getDocument().getLength());
                } catch (BadLocationException e) {
                    // Removing from offset 0 over the whole length cannot fail; the checked
                    // exception is wrapped so it fits the lambda.
                    throw new IllegalStateException(e);
                }
            } else {
                campo.setText(texto);
            }
        });
        Janelas.naTela(() -> Janelas.tecla(jt.getEditorComponent(), KeyEvent.VK_ENTER));
        // The closing Enter must have stopped editing and committed the value.
        assertFalse(jt.isEditing());
    }

    @Test
    public void textoComEnterNaTabela() throws Exception {
        CellEditorString ed = editor(0, new CellEditorString(jt));
        editar(0, 0, "novo");
        assertEquals("novo", tm.getValueAt(0, 0));
        // An empty cell opened after that edit stays empty.
        tm.setValueAt(null, 2, 0);
        editar(2, 0, null);
        assertNull(tm.getValueAt(2, 0));
        editar(1, 0, "");
        // Clearing the text of "b" stores null, not an empty string.
        assertNull(tm.getValueAt(1, 0));

        // A read-only editor shows the value in a JLabel and returns the value it was given.
        ed.setEditable(false);
        assertEquals("c", ((JLabel) ed.getTableCellEditorComponent(jt, "c", false, 2, 0)).getText());
        assertEquals("c", ed.getCellEditorValue());
    }

    @Test
    public void enterNaCelulaSomenteLeituraDesceUmaLinha() throws Exception {
        List<Function<JTable, TableCellEditor>> editores = Arrays.asList(CellEditorString::new, CellEditorDouble::new, CellEditorDate::new,
          t -> new CellEditorEnum<ActionType>(t, ActionType.class, null), t -> new CellEditorConstant(t, Projects.getInstance(), null));
        for (Function<JTable, TableCellEditor> novo : editores) {
            // Column 5 is not editable here, so Enter moves the selection down to row 1 instead of
            // editing; a failure names the editor class.
            JTable tabela = mostrar(novo);
            Janelas.naTela(() -> {
                tabela.changeSelection(0, 5, false, false);
                Janelas.tecla(tabela, KeyEvent.VK_ENTER);
            });
            assertEquals(1, tabela.getSelectedRow(), tabela.getCellEditor(0, 5).getClass().getSimpleName());
            assertFalse(tabela.isEditing());
        }
    }

    /**
     * Shows a new table on tm alone in the window, with the editor novo makes in column 5.
     */
    private JTable mostrar(Function<JTable, TableCellEditor> novo) {
        JTable tabela = new JTable(tm);
        tabela.getColumnModel().getColumn(5).setCellEditor(novo.apply(tabela));
        janela.getContentPane().removeAll();
        janela.add(new JScrollPane(tabela));
        janela.pack();
        janela.setVisible(true);
        return tabela;
    }

    @Test
    public void digitoNaCelulaDeEditorSomenteLeitura() throws Exception {
        // Here the model allows editing column 5, but each editor is made read-only and cell 0,5
        // is emptied.
        tm.addColunaEditavel(5);
        tm.setValueAt(null, 0, 5);
        List<Function<JTable, TableCellEditor>> editores = Arrays.asList(t -> {
            CellEditorString ed = new CellEditorString(t);
            ed.setEditable(false);
            return ed;
        }, t -> {
            CellEditorDouble ed = new CellEditorDouble(t);
            ed.setEditable(false);
            return ed;
        }, t -> {
            CellEditorDate ed = new CellEditorDate(t);
            ed.setEditable(false);
            return ed;
        });
        for (Function<JTable, TableCellEditor> novo : editores) {
            JTable tabela = mostrar(novo);
            Janelas.naTela(() -> {
                tabela.changeSelection(0, 5, false, false);
                // The key press goes to the table through the focus manager, as typing would, and
                // a read-only editor opens as a JLabel.
                KeyboardFocusManager.getCurrentKeyboardFocusManager().redispatchEvent(tabela,
                  new KeyEvent(tabela, KeyEvent.KEY_PRESSED, System.currentTimeMillis(), 0, KeyEvent.VK_5, '5'));
            });
            assertTrue(tabela.getEditorComponent() instanceof JLabel, tabela.getCellEditor(0, 5).getClass().getSimpleName());
        }
    }

    @Test
    public void numeroComVirgulaDecimal() throws Exception {
        CellEditorDouble ed = editor(1, new CellEditorDouble(jt));
        // The dot groups thousands and the comma marks decimals, so "1.234,56" is stored as
        // 1234.56.
        editar(0, 1, "1.234,56");
        assertEquals(1234.56, tm.getValueAt(0, 1));
        editar(1, 1, "12,50");
        assertEquals(12.5, tm.getValueAt(1, 1));
        // Opening and closing without typing keeps 12.5.
        editar(1, 1, null);
        assertEquals(12.5, tm.getValueAt(1, 1));
        // "1,2,3" is not a number and is stored as 0.0.
        editar(2, 1, "1,2,3");
        assertEquals(0.0, tm.getValueAt(2, 1));
        // A String "7,25" in the model is read when the cell opens and written back as the Double
        // 7.25.
        tm.setValueAt("7,25", 2, 1);
        editar(2, 1, null);
        assertEquals(7.25, tm.getValueAt(2, 1));

        // A digit typed while the field lacks the focus replaces the old text.
        JTextField campo = (JTextField) ed.getTableCellEditorComponent(jt, 12.5, false, 0, 1);
        // Calling the listeners directly inserts no character, so the cleared old text leaves an
        // empty field.
        for (KeyListener l : campo.getKeyListeners()) {
            l.keyTyped(new KeyEvent(campo, KeyEvent.KEY_TYPED, 0, 0, KeyEvent.VK_UNDEFINED, '5'));
        }
        assertEquals("", campo.getText());

        ed.setEditable(false);
        ed.getTableCellEditorComponent(jt, 7.25, false, 0, 1);
        // In read-only mode the editor returns the value it was given.
        assertEquals(7.25, ed.getCellEditorValue());

        MouseEvent duplo = new MouseEvent(jt, MouseEvent.MOUSE_PRESSED, 0, 0, 1, 1, 2, false, MouseEvent.BUTTON1);
        // With the default click count a double press does not start editing; after
        // setClickCount(2) it does.
        assertFalse(ed.isCellEditable(duplo));
        ed.setClickCount(2);
        assertTrue(ed.isCellEditable(duplo));
    }

    @Test
    public void dataDigitadaOuVazia() throws Exception {
        editor(2, new CellEditorDate(jt));
        // The date is formatted by DateUtils so the typed text uses the same format the editor
        // reads and shows.
        String hoje = DateUtils.dateToString(new Date());
        editar(0, 2, hoje);
        assertTrue(tm.getValueAt(0, 2) instanceof Date);
        assertEquals(hoje, DateUtils.dateToString(tm.getValueAt(0, 2)));
        // An empty date cell stays null, and clearing a date that holds a value stores null.
        editar(1, 2, null);
        assertNull(tm.getValueAt(1, 2));
        editar(0, 2, "");
        assertNull(tm.getValueAt(0, 2));
    }

    @Test
    public void enumEConstanteEscolhidosOuPadrao() {
        CellEditorEnum<ActionType> en = editor(3, new CellEditorEnum<ActionType>(jt, ActionType.class, ActionType.APPLY_FONT));
        // A null cell value opens the combo on the default given to the editor, APPLY_FONT.
        JComboBox combo = (JComboBox) en.getTableCellEditorComponent(jt, null, false, 0, 3);
        assertSame(ActionType.APPLY_FONT, combo.getSelectedItem());
        assertSame(ActionType.APPLY_IMAGE, ((JComboBox) en.getTableCellEditorComponent(jt, ActionType.APPLY_IMAGE, false, 1, 3)).getSelectedItem());
        // Choosing an item in the opened combo ends the edit and writes the choice to the model at
        // once.
        jt.editCellAt(0, 3);
        ((JComboBox) jt.getEditorComponent()).setSelectedItem(ActionType.APPLY_TEXT_COLOR);
        assertFalse(jt.isEditing());
        assertSame(ActionType.APPLY_TEXT_COLOR, tm.getValueAt(0, 3));

        // The constant editor offers the constants of the Projects instance and falls back to
        // MODELO for a null cell, both on screen and as its value.
        CellEditorConstant co = editor(4, new CellEditorConstant(jt, Projects.getInstance(), Project.MODELO));
        assertSame(Project.MODELO, ((JComboBox) co.getTableCellEditorComponent(jt, null, false, 0, 4)).getSelectedItem());
        assertSame(Project.MODELO, co.getCellEditorValue());
        // Enter starts the edit of the selected cell.
        jt.changeSelection(1, 4, false, false);
        Janelas.tecla(jt, KeyEvent.VK_ENTER);
        assertTrue(jt.isEditing());
        // The combo opens on the cell's current KEYS_MANAGER, and the new choice goes straight to
        // model row 1.
        assertSame(Project.KEYS_MANAGER, ((JComboBox) jt.getEditorComponent()).getSelectedItem());
        ((JComboBox) jt.getEditorComponent()).setSelectedItem(Project.SS_PEDIDOS);
        assertSame(Project.SS_PEDIDOS, tm.getValueAt(1, 4));
    }
}
