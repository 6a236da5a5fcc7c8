/*
 * Mutable holder pairing a row id with a decimal counter value that HexNumberBD fills in.
 */
package ssu.hexNumber;

public class HexNumber {

    public int id;
    public int decimal;

    public HexNumber() {
    }

    public HexNumber(int id) {
        this.id = id;
    }

}
