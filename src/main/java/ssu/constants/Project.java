/*
 * Fixed set of projects, each an ID and a name, kept as static instances in list. The static
 * search and load methods find an entry by ID, either in that set or in a caller's list, and
 * load(JComboBox) fills a combo box with the set. Equality and hash code use only the ID.
 */
package ssu.constants;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Objects;

import javax.swing.JComboBox;

public class Project implements Serializable, Constant {

    private static final long serialVersionUID = 5950169519310163575L;

    private Integer id;
    private String name;

    /**
     * The ID must be in list, because the name is taken from the entry that search finds.
     */
    public Project(Integer id) {
        this.id = id;
        this.name = search(id).name;
    }

    public Project(Integer id, String name) {
        this.id = id;
        this.name = name;
    }

    public static Project MODELO = new Project(0, "modelo");

    public static Project KEYS_MANAGER = new Project(1, "keysmanager");

    public static Project SS_PEDIDOS = new Project(2, "sspedidos");

    /**
     * Declared after the constants, so static initialisation fills it with instances that are
     * already built.
     */
    protected static Project[] list = {
        Project.MODELO,
        Project.KEYS_MANAGER,
        Project.SS_PEDIDOS
    };

    public static void load(JComboBox jComboBox) {
        jComboBox.removeAllItems();
        for (int i = 0; i < list.length; i++) {
            jComboBox.addItem(list[i]);
        }
    }

    /**
     * Compares int values, so id must not be null; an unknown ID gives null.
     */
    public static Project search(Integer id) {
        for (int i = 0; i < list.length; i++) {
            if (list[i].id.intValue() == id.intValue()) {
                return list[i];
            }
        }
        return null;
    }

    /**
     * Unlike search, this uses equals, so a null id just gives null.
     */
    public static Project load(Integer id) {
        Project r = null;
        for (int i = 0; i < list.length; i++) {
            if (list[i].id.equals(id)) {
                r = list[i];
                break;
            }
        }
        return r;
    }

    public static Project load(Integer id, ArrayList list) {
        Project r;
        for (int i = 0; i < list.size(); i++) {
            r = (Project) list.get(i);
            if (r.id.equals(id)) {
                return r;
            }
        }
        return null;
    }

    @Override
    public boolean equals(Object obj) {
        return obj == null ? false : Objects.equals(this.id, ((Project) obj).id);
    }

    /**
     * For example, ID 1 gives 37 * 7 + 1 = 260.
     */
    @Override
    public int hashCode() {
        int hash = 7;
        hash = 37 * hash + Objects.hashCode(this.id);
        return hash;
    }

    /**
     * Combo boxes display the name.
     */
    @Override
    public String toString() {
        return name;
    }

    @Override
    public Integer getID() {
        return id;
    }

    @Override
    public String getName() {
        return name;
    }

}
