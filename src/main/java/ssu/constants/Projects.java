/*
 * Singleton Constants source over Project's fixed set, passing each lookup to Project's static
 * load methods.
 */
package ssu.constants;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class Projects implements Constants {

    private final static Projects obj = new Projects();

    private Projects() {

    }

    public static Projects getInstance() {
        return obj;
    }

    @Override
    public List listar() {
        return Arrays.asList(Project.list);
    }

    @Override
    public Constant carregar(Integer id) {
        return Project.load(id);
    }

    @Override
    public Constant carregar(Integer id, ArrayList lista) {
        // Searches only lista, so an id outside it gives null.
        return Project.load(id, lista);
    }
}
