/*
 * Plain data carrier with public id and decimal int fields and no behaviour.
 */
package ssu.hexNumber;

public class HexNumberSC {

    public int id;
    public int decimal;

}
