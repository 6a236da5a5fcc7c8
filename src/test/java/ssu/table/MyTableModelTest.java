/*
 * Tests MyTableModel on a fresh two-row, three-column model built by modelo() in each test, so the
 * tests share no state. They check three things: which cells are editable when columns are set by
 * name, by index, or by index with a class; that a column's class makes JTable choose the matching
 * editor and renderer; and reading and writing by column name, plus what reset keeps.
 */
package ssu.table;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import javax.swing.JTable;

import org.junit.jupiter.api.Test;

public class MyTableModelTest {

    /**
     * Columns Nome, Ativo and Qtde sit at indexes 0, 1 and 2, so "Qtde" below stands for column 2.
     */
    private static MyTableModel modelo() {
        return new MyTableModel(new Object[][]{{"a", true, 1}, {"b", false, 2}}, new Object[]{"Nome", "Ativo", "Qtde"});
    }

    @Test
    public void colunasEditaveis() {
        MyTableModel tm = modelo();
        assertFalse(tm.isCellEditable(0, 0));
        tm.addColunaEditavel("Qtde");
        // Column 1 is added twice, once by index and once with a class; the single removal further
        // down is still enough to make it read-only again.
        tm.addColunaEditavel(1);
        tm.addColunaEditavel(1, Boolean.class);
        assertTrue(tm.isCellEditable(0, 2));
        assertTrue(tm.isCellEditable(1, 1));
        assertFalse(tm.isCellEditable(0, 0));
        tm.removeColunaEditavel(1);
        assertFalse(tm.isCellEditable(0, 1));
        // A name that matches no column leaves every existing column as it was.
        tm.addColunaEditavel("Outra");
        assertFalse(tm.isCellEditable(0, 0));
    }

    @Test
    public void classeDaColunaEscolheOEditor() {
        MyTableModel tm = modelo();
        tm.addColunaEditavel(1, Boolean.class);
        JTable jt = new JTable(tm);
        // The class set for column 1 reaches JTable through getColumnClass, so the table's default
        // Boolean editor and renderer serve that column.
        assertSame(Boolean.class, jt.getColumnClass(1));
        assertSame(jt.getDefaultEditor(Boolean.class), jt.getCellEditor(0, 1));
        assertSame(jt.getDefaultRenderer(Boolean.class), jt.getCellRenderer(0, 1));
        assertSame(Object.class, jt.getColumnClass(2));
        // A column added later has no class set and keeps the default.
        tm.addColumn("Nova");
        assertSame(Object.class, tm.getColumnClass(3));
    }

    @Test
    public void valoresPorNomeEReset() {
        MyTableModel tm = modelo();
        assertEquals(2, tm.getValueAt(1, "Qtde"));
        tm.setValueAt(5, 1, "Qtde");
        assertEquals(5, tm.getValueAt(1, 2));
        // Rows are dropped, but the column count and names survive.
        tm.reset();
        assertEquals(0, tm.getRowCount());
        assertEquals(3, tm.getColumnCount());
        assertEquals("Ativo", tm.getColumnName(1));
    }
}
