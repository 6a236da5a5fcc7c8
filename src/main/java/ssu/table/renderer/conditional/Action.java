/*
 * Describes one styling step: an ActionType, the data it applies, and optional target columns
 * given either as model indexes or as column names. At most one of the two column arrays is
 * non-null, and both are null when no columns are given. Fields are final and set only in the
 * constructors.
 */
package ssu.table.renderer.conditional;

import java.util.Arrays;

public class Action {

    private final ActionType actionType;
    private final Object actionData;
    private final int[] columns;

    private final String[] columnsS;

    public Action(ActionType actionType, Object actionData) {
        this.actionType = actionType;
        this.actionData = actionData;
        this.columns = null;
        this.columnsS = null;
    }

    /**
     * The varargs array is stored as passed.
     */
    public Action(ActionType actionType, Object actionData, int... columns) {
        this.actionType = actionType;
        this.actionData = actionData;
        this.columns = columns;
        this.columnsS = null;
    }

    public Action(ActionType actionType, Object actionData, String... columns) {
        this.actionType = actionType;
        this.actionData = actionData;
        this.columns = null;
        this.columnsS = columns;
    }

    public Object getActionData() {
        return actionData;
    }

    public ActionType getActionType() {
        return actionType;
    }

    public int[] getColumns() {
        return columns;
    }

    public String[] getColumnsS() {
        return columnsS;
    }

    @Override
    public String toString() {
        // When no indexes are set the names are printed, which shows "null" when neither array is
        // set.
        return actionType + " " + actionData + " em: " + (columns == null ? Arrays.toString(columnsS) : Arrays.toString(columns));
    }
}
