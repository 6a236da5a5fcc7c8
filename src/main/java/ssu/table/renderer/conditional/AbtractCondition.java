package ssu.table.renderer.conditional;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JTable;

/**
 * A condition evaluated per table row. JTableRenderer applies the actions in getActions to the
 * cells of the rows where toBoolean is true.
 */
public abstract class AbtractCondition {

    private final List<Action> actions = new ArrayList<Action>();

    public abstract boolean toBoolean(JTable table, int linhaSelecionada);

    /**
     * Empty at first; callers attach actions with getActions().add(...).
     */
    public List<Action> getActions() {
        return actions;
    }

    @Override
    public String toString() {
        return actions.toString();
    }
}
