/*
 * A boolean test over one table row, in one of two forms: two ConditionValues compared by an
 * Operator, or two sub-conditions joined by a LogicOperator. The logic form wins whenever its
 * operator is set; otherwise both values are resolved against the model row and compared. A denied
 * flag, set only through denial(), inverts either result.
 */
package ssu.table.renderer.conditional;

import javax.swing.JTable;

public class Condition extends AbtractCondition {

    /**
     * Inverts the result of toBoolean; only denial() changes it.
     */
    private boolean denied = false;
    private ConditionValue conditionValue1;
    private ConditionValue conditionValue2;
    private Operator operator;
    private AbtractCondition condition1;
    private AbtractCondition condition2;
    private LogicOperator logicOperator;

    public Condition(ConditionValue conditionValue1, Operator operator, ConditionValue conditionValue2) {
        this.conditionValue1 = conditionValue1;
        this.operator = operator;
        this.conditionValue2 = conditionValue2;
    }

    public Condition(AbtractCondition condition1, LogicOperator logicOperator, AbtractCondition condition2) {
        this.condition1 = condition1;
        this.logicOperator = logicOperator;
        this.condition2 = condition2;
    }

    @Override
    public boolean toBoolean(JTable table, int linhaSelecionada) {
        if (logicOperator != null) {
            boolean ret = logicOperator.solveExpression(condition1, condition2, table, linhaSelecionada);
            return denied ? !ret : ret;
        } else if (operator == null) {
            return false;
        }

        // The row index is passed to the model unchanged, so it must be a model row, not a sorted
        // view row.
        Object value1 = conditionValue1.resoverValor(table, linhaSelecionada);
        Object value2 = conditionValue2.resoverValor(table, linhaSelecionada);

        boolean retorno = operator.solveExpression(value1, value2);
        return denied ? !retorno : retorno;
    }

    /**
     * Returns a plain Condition whose result is the negation of this one's and leaves this instance
     * unchanged. Applying it twice restores the original result.
     */
    public Condition denial() {
        Condition condition = logicOperator != null
          ? new Condition(condition1, logicOperator, condition2)
          : new Condition(conditionValue1, operator, conditionValue2);
        // A DeniedCondition inverts its result once more, so its plain copy keeps the flag.
        condition.denied = this instanceof DeniedCondition ? denied : !denied;
        return condition;
    }

    @Override
    public String toString() {
        if (logicOperator == null) {
            // Actions from the superclass are appended only when there are some.
            return "{\"" + conditionValue1.toString() + "\" " + operator.toString() + " \"" + conditionValue2.toString() + "\"" + (getActions().isEmpty() ? "" : " = " + super.toString()) + "}";
        } else {
            return "{" + condition1.toString() + " " + logicOperator.toString() + " " + condition2.toString() + (getActions().isEmpty() ? "" : " = " + super.toString()) + "}";
        }
    }
}
