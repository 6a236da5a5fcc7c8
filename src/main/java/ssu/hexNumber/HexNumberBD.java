/*
 * Hands out increasing decimal values stored in the hexnumber table, using plain JDBC statements.
 * getNextDecimal reads the current maximum, stores one more than it on the given HexNumber, then
 * calls insert to save that value. Each query is logged through LogReport before it runs, and any
 * failure is rethrown wrapped in a new Exception.
 */
package ssu.hexNumber;

import java.sql.ResultSet;
import java.sql.Statement;

import ssu.log.LogReport;

public class HexNumberBD {

    private static final String table = "hexnumber";

    public static void insert(HexNumber hexNumber, Statement stm) throws Exception {
        String query = "";
        query += "  INSERT INTO `" + table + "`";
        query += "  (`decimal`) VALUES ";
        query += "  ('" + hexNumber.decimal + "')";

        try {
            LogReport.insertLog(query, null, false);
            stm.executeUpdate(query);
        } catch (Exception e) {
            throw new Exception(e);
        }
    }

    public static void getNextDecimal(HexNumber hexNumber, Statement stm) throws Exception {
        String query = "";
        query += "  SELECT MAX(`decimal`) FROM `" + table + "`";

        try {
            LogReport.insertLog(query, null, false);
            ResultSet rs = stm.executeQuery(query);
            rs.beforeFirst();
            // MAX without GROUP BY returns one row, and getInt reads SQL NULL as 0. So an empty
            // table yields 0 + 1 = 1, the same value the else branch uses.
            if (rs.next()) {
                hexNumber.decimal = rs.getInt("MAX(`decimal`)");
                hexNumber.decimal += 1;
            } else {
                hexNumber.decimal = 1;
            }
            insert(hexNumber, stm);
        } catch (Exception e) {
            throw new Exception(e);
        }
    }

}
