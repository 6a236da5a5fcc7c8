/*
 * Empty public class with no fields or methods.
 */
package ssu.gui;

public class Swing {
}
