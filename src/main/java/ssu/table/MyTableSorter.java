/*
 * Presents a MyTableModel's rows in sorted order without reordering the model itself. An Integer
 * array maps each view row to a model row. ordenar rebuilds that array when a header is clicked,
 * and again whenever the wrapped model reports a change while a sort is active. Cell reads, writes
 * and editability checks translate the row through linhaModelo, while counts, names and column
 * classes pass straight through. Until the first header click the view is the identity, and model
 * events are forwarded with their row ranges unchanged.
 */
package ssu.table;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Arrays;
import java.util.Comparator;

import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.JTableHeader;

/**
 * Sorted view of a MyTableModel. Row indexes given to this model are view rows; the wrapped model
 * keeps its own order. A click on a header sorts by that column, a second click on it descending.
 */
public class MyTableSorter extends AbstractTableModel implements TableModelListener {

    private final MyTableModel model;
    /**
     * Model row of each view row; used only while colunaOrdenada is not -1.
     */
    private Integer[] linhas = new Integer[0];
    /**
     * -1 means no sort is active. Both linhaModelo and tableChanged branch on it.
     */
    private int colunaOrdenada = -1;
    private boolean crescente = true;

    public MyTableSorter(MyTableModel model) {
        this.model = model;
        model.addTableModelListener(this);
    }

    public MyTableModel getModel() {
        return model;
    }

    public void reset() {
        model.reset();
    }

    public void addRow(Object[] row) {
        model.addRow(row);
    }

    public void setTableHeader(final JTableHeader tableHeader) {
        tableHeader.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent evt) {
                int coluna = tableHeader.columnAtPoint(evt.getPoint());
                if (coluna == -1) {
                    return;
                }
                // The header's column model may hide columns, so the view index is converted.
                coluna = tableHeader.getColumnModel().getColumn(coluna).getModelIndex();
                // On a click on a column other than the sorted one, crescente becomes true. Worked
                // case: first click on column 1 gives ascending, a second click gives descending,
                // and a third gives ascending again.
                crescente = coluna != colunaOrdenada || !crescente;
                colunaOrdenada = coluna;
                ordenar();
                fireTableDataChanged();
            }
        });
    }

    private void ordenar() {
        // The permutation is rebuilt from scratch, so its length always matches the model's
        // current row count.
        linhas = new Integer[model.getRowCount()];
        for (int i = 0; i < linhas.length; i++) {
            linhas[i] = i;
        }
        Arrays.sort(linhas, new Comparator<Integer>() {
            @Override
            public int compare(Integer linha1, Integer linha2) {
                Object o1 = model.getValueAt(linha1, colunaOrdenada);
                Object o2 = model.getValueAt(linha2, colunaOrdenada);
                int r;
                // Nulls sort before any value, and two nulls compare equal.
                if (o1 == null || o2 == null) {
                    r = o1 == o2 ? 0 : (o1 == null ? -1 : 1);
                } else if (o1 instanceof Comparable && o1.getClass().isInstance(o2)) {
                    r = ((Comparable) o1).compareTo(o2);
                } else {
                    r = o1.toString().compareTo(o2.toString());
                }
                return crescente ? r : -r;
            }
        });
    }

    private int linhaModelo(int linha) {
        return colunaOrdenada == -1 ? linha : linhas[linha];
    }

    @Override
    public void tableChanged(TableModelEvent e) {
        if (colunaOrdenada == -1) {
            // While unsorted, view rows equal model rows, so the same range is re-sent with this
            // sorter as source.
            fireTableChanged(new TableModelEvent(this, e.getFirstRow(), e.getLastRow(), e.getColumn(), e.getType()));
            return;
        }
        // A header-row event means the columns may have changed, so the sort column is dropped
        // rather than kept as a possibly missing index.
        if (e.getFirstRow() == TableModelEvent.HEADER_ROW) {
            colunaOrdenada = -1;
            fireTableStructureChanged();
            return;
        }
        // Any other change can move rows, so the whole view is re-sorted and reported as changed.
        ordenar();
        fireTableDataChanged();
    }

    @Override
    public int getRowCount() {
        return model.getRowCount();
    }

    @Override
    public int getColumnCount() {
        return model.getColumnCount();
    }

    @Override
    public String getColumnName(int column) {
        return model.getColumnName(column);
    }

    @Override
    public Class<?> getColumnClass(int column) {
        return model.getColumnClass(column);
    }

    @Override
    public Object getValueAt(int row, int column) {
        return model.getValueAt(linhaModelo(row), column);
    }

    @Override
    public void setValueAt(Object aValue, int row, int column) {
        model.setValueAt(aValue, linhaModelo(row), column);
    }

    @Override
    public boolean isCellEditable(int row, int column) {
        return model.isCellEditable(linhaModelo(row), column);
    }
}
