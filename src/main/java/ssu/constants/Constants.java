/*
 * Source of constants: the full list, plus lookup by ID, optionally within a given list.
 */
package ssu.constants;

import java.util.ArrayList;
import java.util.List;

public interface Constants<E extends Constant> {

    List<E> listar();

    E carregar(Integer id);

    E carregar(Integer id, ArrayList lista);
}
