/*
 * Tests MyTableSorter wrapped around a MyTableModel. A header click sorts the view rows, and a
 * second click on the same column reverses them, while the wrapped model keeps its insertion
 * order. Edits, editability checks and new rows are mapped between view and model rows through the
 * current order, and a click on a hidden column's neighbour sorts by the model index of the column
 * shown. sorter() installs the sorter as the table model and hands it the table's header, whose
 * clicks drive the sorting.
 */
package ssu.table;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Rectangle;

import javax.swing.JTable;

import org.junit.jupiter.api.Test;

import ssu.Janelas;

public class MyTableSorterTest {

    /**
     * Rows go in through the sorter as 2/beta, 10/alfa and 1/gama, so model rows 0, 1 and 2 keep
     * that order throughout.
     */
    private static MyTableSorter sorter(JTable jt) {
        MyTableModel tm = new MyTableModel();
        tm.addColumn("Cod");
        tm.addColumn("Nome");
        MyTableSorter ts = new MyTableSorter(tm);
        jt.setModel(ts);
        ts.setTableHeader(jt.getTableHeader());
        ts.addRow(new Object[]{2, "beta"});
        ts.addRow(new Object[]{10, "alfa"});
        ts.addRow(new Object[]{1, "gama"});
        return ts;
    }

    /**
     * The header is given a size first and then clicked at the centre of the column's header
     * rectangle.
     */
    private static void clicarCabecalho(JTable jt, int coluna) {
        jt.getTableHeader().setSize(200, 20);
        Rectangle r = jt.getTableHeader().getHeaderRect(coluna);
        Janelas.clicar(jt.getTableHeader(), r.x + r.width / 2, r.y + r.height / 2, 1);
    }

    /**
     * Joins one view column's values in view order, for example "2 10 1" before any sort.
     */
    private static String coluna(JTable jt, int coluna) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < jt.getRowCount(); i++) {
            sb.append(jt.getValueAt(i, coluna)).append(' ');
        }
        return sb.toString().trim();
    }

    @Test
    public void cliqueNoCabecalhoOrdenaEInverte() {
        JTable jt = new JTable();
        jt.setSize(200, 100);
        MyTableSorter ts = sorter(jt);
        assertEquals("2 10 1", coluna(jt, 0));

        clicarCabecalho(jt, 0);
        // The Integer column sorts as numbers, 1 2 10, not as text, which would give 1 10 2.
        assertEquals("1 2 10", coluna(jt, 0));
        // Whole rows move together, so the name column follows the codes.
        assertEquals("gama beta alfa", coluna(jt, 1));

        // A second click on the same column reverses the order.
        clicarCabecalho(jt, 0);
        assertEquals("10 2 1", coluna(jt, 0));

        clicarCabecalho(jt, 1);
        assertEquals("alfa beta gama", coluna(jt, 1));
        // The wrapped model keeps its own order.
        assertEquals("beta", ts.getModel().getValueAt(0, 1));
    }

    @Test
    public void escritaEMudancasDoModeloPassamPelaOrdem() {
        JTable jt = new JTable();
        jt.setSize(200, 100);
        MyTableSorter ts = sorter(jt);
        // Editability is set in model column terms on the wrapped model.
        ts.getModel().addColunaEditavel(1);
        clicarCabecalho(jt, 1);

        // View row 0 is "alfa", model row 1.
        assertTrue(ts.isCellEditable(0, 1));
        assertFalse(ts.isCellEditable(0, 0));
        // View row 0 is mapped to model row 1, so the write lands on "alfa".
        jt.setValueAt("zeta", 0, 1);
        assertEquals("zeta", ts.getModel().getValueAt(1, 1));
        // The view re-sorts after the write, moving zeta to the end.
        assertEquals("beta gama zeta", coluna(jt, 1));

        // A row added through the sorter appears in its sorted place in the view.
        ts.addRow(new Object[]{5, "delta"});
        assertEquals(4, jt.getRowCount());
        assertEquals("beta delta gama zeta", coluna(jt, 1));

        // Reset clears the rows but keeps both columns, and the column class falls back to Object.
        ts.reset();
        assertEquals(0, jt.getRowCount());
        assertEquals(2, jt.getColumnCount());
        assertSame(Object.class, jt.getColumnClass(0));
    }

    @Test
    public void colunaEscondidaOrdenaPeloIndiceDoModelo() {
        JTable jt = new JTable();
        jt.setSize(200, 100);
        sorter(jt);
        // With "Cod" removed, view column 0 is model column 1, so the click sorts by name.
        jt.removeColumn(jt.getColumn("Cod"));
        clicarCabecalho(jt, 0);
        assertEquals("alfa beta gama", coluna(jt, 0));
    }
}
