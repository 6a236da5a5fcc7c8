package ssu.dao.mariadb;

import java.sql.ResultSet;
import java.sql.Timestamp;

import ssu.dao.Transaction;
import ssu.log.LogReport;

public class DB {

    /**
     * Reads the database server's clock through the caller's transaction; returns null if the
     * query yields no row.
     */
    public static Timestamp getDate(Transaction t) throws Exception {
        String query = "";
        query += "  SELECT now() AS data ";

        ResultSet rs = null;
        try {

            LogReport.insertLog(query, null, false);

            rs = t.stm.executeQuery(query);

            if (!rs.next()) {
                return null;
            }
            return rs.getTimestamp("data");

        } catch (Exception e) {
            LogReport.insertLog(query, e, false);
            throw new Exception(e);
        } finally {
            if (rs != null) {
                rs.close();
            }
        }
    }

    /**
     * Runs in its own transaction and rolls back before rethrowing; connect() must already have
     * set the shared connection. The transaction's statement is closed at the end.
     */
    public static Timestamp getDate() throws Exception {

        Transaction t = new Transaction();
        Timestamp data = null;
        try {
            t.begin();
            data = getDate(t);
            t.commit();
            return data;
        } catch (Exception ex) {
            t.rollback();
            throw ex;
        } finally {
            if (t.stm != null) {
                t.stm.close();
            }
        }
    }

}
