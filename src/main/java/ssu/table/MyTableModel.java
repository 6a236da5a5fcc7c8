/*
 * Extends the default table model with opt-in editable columns, per-column class overrides, access
 * to cells by column name, and a list of column/color markers. No cell is editable until its
 * column is added, and class overrides fall back to the default model's answer. A static factory
 * builds a model from a JDBC ResultSet, reading the header and then every row.
 */
package ssu.table;

import java.io.Serializable;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.util.ArrayList;

import javax.swing.table.DefaultTableModel;

public class MyTableModel extends DefaultTableModel implements Serializable {

    /**
     * Raw list of boxed column indexes, created on first use; null means no column is editable.
     */
    private ArrayList colsEditaveis;
    /**
     * Sized to the column count at the time of a setColumnClass call, and null until the first
     * call.
     */
    private Class[] columnClass;
    private ArrayList<JTableRendererMarcador> colunasMarcador = new ArrayList<JTableRendererMarcador>();

    public MyTableModel() {
    }

    public MyTableModel(int rowCount, int columnCount) {
        super(rowCount, columnCount);
    }

    public MyTableModel(Object[] columnName, int rowCount) {
        super(columnName, rowCount);
    }

    public MyTableModel(Object[][] data, Object[] columnName) {
        super(data, columnName);
    }

    public void addColunaEditavel(String nomeColuna) {
        // findColumn gives -1 for an unknown name, and -1 is then stored as an index that matches
        // no real column.
        addColunaEditavel(findColumn(nomeColuna));
    }

    public void addColunaEditavel(int column) {
        if (colsEditaveis == null) {
            colsEditaveis = new ArrayList();
        }
        // The int is boxed, so contains compares by value and a column is stored once.
        if (!colsEditaveis.contains(column)) {
            colsEditaveis.add(column);
        }
    }

    public void removeColunaEditavel(int column) {
        if (colsEditaveis == null) {
            return;
        }
        // indexOf boxes the int and searches by value; the position it finds is then removed, not
        // the column number itself.
        int indexOf = colsEditaveis.indexOf(column);
        if (indexOf != -1) {
            colsEditaveis.remove(indexOf);
        }
    }

    public void addColunaEditavel(int column, Class classeDoEditor) {
        addColunaEditavel(column);
        setColumnClass(column, classeDoEditor);
    }

    public void setColumnClass(int i, Class classe) {
        // If columns were added since the last call, for example 3 became 4, a fresh array is
        // allocated and every earlier override is lost.
        if (columnClass == null || columnClass.length != super.getColumnCount()) {
            columnClass = new Class[super.getColumnCount()];
        }
        columnClass[i] = classe;
    }

    @Override
    public Class getColumnClass(int column) {
        // Indexes beyond the array, or without an override, fall back to the default model's
        // class.
        if (columnClass != null && column < columnClass.length && columnClass[column] != null) {
            return columnClass[column];
        }
        return super.getColumnClass(column);
    }

    @Override
    public boolean isCellEditable(int row, int column) {
        if (colsEditaveis == null) {
            return false;
        }
        return colsEditaveis.contains(column);
    }

    public void reset() {
        // Only rows are cleared; columns, editability and class overrides stay.
        setRowCount(0);
    }

    @Override
    public Object getValueAt(int row, int column) {
        return super.getValueAt(row, column);
    }

    public Object getValueAt(int row, String column) {
        // The name is resolved on every call; an unknown name gives index -1.
        int findColumn = super.findColumn(column);
        return super.getValueAt(row, findColumn);
    }

    @Override
    public void setValueAt(Object aValue, int row, int column) {
        super.setValueAt(aValue, row, column);
    }

    public void setValueAt(Object aValue, int row, String column) {
        super.setValueAt(aValue, row, super.findColumn(column));
    }

    public static MyTableModel getInstance(ResultSet rs) throws Exception {
        if (rs == null) {
            throw new Exception(" - ResultSet não informado.");
        }
        MyTableModel tm = new MyTableModel();
        Object obj;
        ResultSetMetaData metaData = rs.getMetaData();
        int colCount = metaData.getColumnCount();
        // JDBC columns are 1-based, hence column + 1; the label includes any SQL alias.
        for (int column = 0; column < colCount; column++) {
            // add header of the table  
            tm.addColumn(metaData.getColumnLabel(column + 1));
        }
        
        while (rs.next()) {
            Object row[] = new Object[colCount];
            for (int i = 1; i <= colCount; i++) {
                obj = rs.getObject(i);
                // SQL NULL is stored as the text "(null)", so cells from this factory never hold
                // null; wasNull also separates NULL from a primitive default such as 0.
                if (rs.wasNull()) {
                    obj = "(null)";
                }
                row[i - 1] = obj;
            }
            tm.addRow(row);
        }
        return tm;
    }

    public void addMarcador(JTableRendererMarcador marcador) {
        // Markers are appended without any check for duplicates.
        colunasMarcador.add(marcador);
    }

    public ArrayList<JTableRendererMarcador> getColunasMarcador() {
        // The live list is returned, so callers' changes affect the model.
        return colunasMarcador;
    }
}
