/*
 * Supplies one operand of a Condition: a fixed value, the cell of the current row in a column
 * given by index or name, or a field read by reflection from the value another ConditionValue
 * resolves to. getCampoObjeto chains these, and resoverValor walks the chain from the outermost
 * field down to its source value. The type constant decides which branch runs.
 */
package ssu.table.renderer.conditional;

import java.lang.reflect.Field;

import javax.swing.JTable;

public class ConditionValue {

    protected final static int FIX_VALUE = 0;
    protected final static int TABLE_FIELD = 1;
    protected final static int OBJECT_FIELD = 2;
    private final int type;
    private final Object value;
    /**
     * Source operand for an object field; null for the other two types.
     */
    private final ConditionValue conditionValue;

    private ConditionValue(int type, Object value) {
        this.type = type;
        this.value = value;
        this.conditionValue = null;
    }

    private ConditionValue(int type, Object value, ConditionValue conditionValue) {
        this.type = type;
        this.value = value;
        this.conditionValue = conditionValue;
    }

    public static ConditionValue getValorFixo(Object value) {
        return new ConditionValue(FIX_VALUE, value);
    }

    public static ConditionValue getValorCampoTabela(Integer columnIndexInTableModel) {
        return new ConditionValue(TABLE_FIELD, columnIndexInTableModel);
    }

    public static ConditionValue getValorCampoTabela(String columnNameInTableModel) {
        return new ConditionValue(TABLE_FIELD, columnNameInTableModel);
    }

    public int getTipo() {
        return type;
    }

    public Object getValor() {
        return value;
    }

    /**
     * For example getValorCampoTabela("cliente").getCampoObjeto("nome") reads the nome field of
     * the object in the cliente column.
     */
    public ConditionValue getCampoObjeto(String nomeCampo) {
        return new ConditionValue(OBJECT_FIELD, nomeCampo, this);
    }

    public Object resoverValor(JTable table, int linhaSelecionada) {
        if (type == TABLE_FIELD) {
            // A name is looked up on every evaluation; any non-String value is treated as an
            // Integer index.
            if (value instanceof String) {
                int i = getIndicePorNome(table);
                return table.getModel().getValueAt(linhaSelecionada, i);
            } else {
                return table.getModel().getValueAt(linhaSelecionada, (Integer) value);
            }
        } else if (type == OBJECT_FIELD) {
            Object resoverValor = conditionValue.resoverValor(table, linhaSelecionada);
            return getValorCampoObjeto(resoverValor);
        } else {
            return value;
        }
    }

    private Object getValorCampoObjeto(Object resoverValor) {
        Field field;
        try {
            try {
                // Declared fields of the exact class come first, of any visibility; then public
                // fields, including inherited ones.
                field = resoverValor.getClass().getDeclaredField(value.toString());
            } catch (NoSuchFieldException ex) {
                field = resoverValor.getClass().getField(value.toString());
            }
            // Needed so private fields found through getDeclaredField can be read.
            if (!field.isAccessible()) {
                field.setAccessible(true);
            }
            return field.get(resoverValor);
        } catch (Exception ex) {
            throw new IllegalArgumentException("Campo " + value + " não encontrado no objeto " + resoverValor.getClass(), ex);
        }
    }

    private int getIndicePorNome(JTable table) {
        int i;
        // Compares names exactly, case included, and stops at the first match.
        for (i = 0; i < table.getModel().getColumnCount() && !table.getModel().getColumnName(i).equals(value); i++) {
        }
        if (i >= table.getModel().getColumnCount()) {
            throw new IllegalArgumentException("Coluna não encontrada.");
        }
        return i;
    }

    @Override
    public String toString() {
        // Table and object-field operands print as get(name) instead of their resolved value.
        return type == FIX_VALUE ? value.toString() : "get(" + value + ")";
    }
}
