/*
 * Callback that ConstantListener fires when a constant is loaded or the typed code changes.
 */
package ssu.constants;

public interface ConstantLoad {

    public void constanteCarregada();

}
