/*
 * Contract for a selectable item, made of an integer ID and a display name.
 */
package ssu.constants;

public interface Constant {

    Integer getID();

    String getName();

}
