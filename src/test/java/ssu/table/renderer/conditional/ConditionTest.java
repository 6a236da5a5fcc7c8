/*
 * Tests the conditions used by conditional rendering. One kind of Condition compares two
 * ConditionValues with an Operator, and another joins two conditions with a LogicOperator.
 * Negation comes either from denial() or from DeniedCondition. Fixed values ignore the table, so
 * those cases evaluate with a null table and row 0; only the last test reads real cells, by column
 * index or name and then by a field of the cell's object.
 */
package ssu.table.renderer.conditional;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Date;

import javax.swing.JTable;

import org.junit.jupiter.api.Test;

import ssu.constants.Project;
import ssu.table.MyTableModel;

public class ConditionTest {

    /**
     * Fixed comparisons known to be true and false, used as the two sides in the logic tests.
     */
    private static final Condition VERDADE = se(1, Operator.EQUALS, 1);
    private static final Condition FALSO = se(1, Operator.EQUALS, 2);

    private static Condition se(Object v1, Operator op, Object v2) {
        return new Condition(ConditionValue.getValorFixo(v1), op, ConditionValue.getValorFixo(v2));
    }

    private static boolean vale(Object v1, Operator op, Object v2) {
        return se(v1, op, v2).toBoolean(null, 0);
    }

    @Test
    public void operadores() {
        // Null equals null, and an ordering operator with a null side yields false instead of
        // failing.
        assertTrue(vale(null, Operator.EQUALS, null));
        assertFalse(vale(null, Operator.EQUALS, 1));
        assertTrue(vale(null, Operator.DIFERENT, 1));
        assertFalse(vale("a", Operator.DIFERENT, "a"));
        assertTrue(vale(2, Operator.BIGGER, 1));
        assertFalse(vale(null, Operator.BIGGER, 1));
        assertTrue(vale(2, Operator.BIGGER_EQUALS, 2));
        assertTrue(vale(1, Operator.SMALLER, 2));
        assertFalse(vale(3, Operator.SMALLER_EQUALS, 2));
        assertTrue(vale("abc", Operator.CONTAINS, "b"));
        // CONTAINS on the Integer 123 gives false even though its digits include 2, so a non-text
        // value never matches here.
        assertFalse(vale(123, Operator.CONTAINS, "2"));
        assertTrue(vale("abc", Operator.MATCH_REGEX, "a.c"));
        // The regex must match the whole text: "b" occurs in "abc" but does not match it.
        assertFalse(vale("abc", Operator.MATCH_REGEX, "b"));
        // The right side of INSTANCE_OF is a Class; a java.sql.Date passes as a java.util.Date,
        // while a String or a null does not.
        assertTrue(vale(new java.sql.Date(0), Operator.INSTANCE_OF, Date.class));
        assertFalse(vale("x", Operator.INSTANCE_OF, Date.class));
        assertFalse(vale(null, Operator.INSTANCE_OF, Date.class));
        // Giving the class name as a String instead of a Class raises IllegalStateException.
        assertThrows(IllegalStateException.class, () -> vale(1, Operator.INSTANCE_OF, "java.util.Date"));
    }

    @Test
    public void operadoresLogicosENegacao() {
        assertTrue(new Condition(VERDADE, LogicOperator.AND, VERDADE).toBoolean(null, 0));
        assertFalse(new Condition(VERDADE, LogicOperator.AND, FALSO).toBoolean(null, 0));
        assertTrue(new Condition(FALSO, LogicOperator.OR, VERDADE).toBoolean(null, 0));
        assertFalse(new Condition(FALSO, LogicOperator.OR, FALSO).toBoolean(null, 0));
        // OR_EXCLUSIVE is true only when the two sides differ.
        assertTrue(new Condition(VERDADE, LogicOperator.OR_EXCLUSIVE, FALSO).toBoolean(null, 0));
        assertFalse(new Condition(VERDADE, LogicOperator.OR_EXCLUSIVE, VERDADE).toBoolean(null, 0));

        Condition e = new Condition(VERDADE, LogicOperator.AND, FALSO);
        // denial() returns a negated condition: true AND false gives false, its denial gives true,
        // and a double denial gives false again, while e itself is unchanged.
        assertTrue(e.denial().toBoolean(null, 0));
        assertFalse(e.denial().denial().toBoolean(null, 0));
        assertFalse(e.toBoolean(null, 0));
        assertFalse(VERDADE.denial().toBoolean(null, 0));
        // DeniedCondition takes the same arguments as Condition and yields the opposite, so 1
        // EQUALS 1 is false here and its denial is true.
        DeniedCondition negada = new DeniedCondition(ConditionValue.getValorFixo(1), Operator.EQUALS, ConditionValue.getValorFixo(1));
        assertFalse(negada.toBoolean(null, 0));
        assertTrue(negada.denial().toBoolean(null, 0));
        assertTrue(new DeniedCondition(VERDADE, LogicOperator.AND, FALSO).toBoolean(null, 0));
    }

    @Test
    public void valoresDaTabela() {
        // Column 0 holds a Project constant and column 1 holds 7, both in row 0.
        MyTableModel tm = new MyTableModel(new Object[][]{{Project.SS_PEDIDOS, 7}}, new Object[]{"Projeto", "Qtde"});
        JTable jt = new JTable(tm);
        // The cell is read from the given table row by column index or by column name.
        assertEquals(7, ConditionValue.getValorCampoTabela(1).resoverValor(jt, 0));
        assertEquals(7, ConditionValue.getValorCampoTabela("Qtde").resoverValor(jt, 0));
        // getCampoObjeto reads the named field from the cell's object, here the "name" of
        // SS_PEDIDOS.
        assertEquals("sspedidos", ConditionValue.getValorCampoTabela("Projeto").getCampoObjeto("name").resoverValor(jt, 0));
        // An unknown column name or an unknown field raises IllegalArgumentException when the
        // value is resolved.
        assertThrows(IllegalArgumentException.class, () -> ConditionValue.getValorCampoTabela("Outra").resoverValor(jt, 0));
        assertThrows(IllegalArgumentException.class, () -> ConditionValue.getValorCampoTabela(0).getCampoObjeto("nada").resoverValor(jt, 0));
    }
}
