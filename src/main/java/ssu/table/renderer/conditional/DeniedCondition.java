/*
 * A Condition whose result is always the inverse of the plain Condition's evaluation, including
 * any denied flag that evaluation already applied.
 */
package ssu.table.renderer.conditional;

import javax.swing.JTable;

public class DeniedCondition extends Condition {

    public DeniedCondition(ConditionValue conditionValue1, Operator operator, ConditionValue conditionValue2) {
        super(conditionValue1, operator, conditionValue2);
    }

    public DeniedCondition(Condition condition1, LogicOperator logicOperator, Condition condition2) {
        super(condition1, logicOperator, condition2);
    }

    @Override
    public boolean toBoolean(JTable table, int selectedRow) {
        return !super.toBoolean(table, selectedRow);
    }
}
