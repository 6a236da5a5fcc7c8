/*
 * Callback DateListener fires each time its date is set or reset.
 */
package ssu.date;

public interface DataCarregada {
	public void dataCarregada();
}
