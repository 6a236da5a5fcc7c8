/*
 * Combines the results of two sub-conditions for the same row.
 */
package ssu.table.renderer.conditional;

import javax.swing.JTable;

public enum LogicOperator {

    AND,
    OR,
    OR_EXCLUSIVE;

    protected boolean solveExpression(AbtractCondition condition1, AbtractCondition condition2, JTable table, int selectedRow) {
        // AND and OR skip the second condition when the first decides the answer; exclusive OR
        // always evaluates both.
        boolean value1 = condition1.toBoolean(table, selectedRow);
        if (this == AND) {
            return value1 && condition2.toBoolean(table, selectedRow);
        } else if (this == OR) {
            return value1 || condition2.toBoolean(table, selectedRow);
        } else if (this == OR_EXCLUSIVE) {
            boolean value2 = condition2.toBoolean(table, selectedRow);
            return value1 ^ value2;
        } else {
            return false;
        }
    }
}
