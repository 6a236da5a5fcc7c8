/*
 * Runs a unit of work on the shared Connection.conn: begin creates the statement and disables
 * auto-commit, then commit or rollback ends it.
 */
package ssu.dao;

import java.sql.SQLException;
import java.sql.Statement;

import ssu.dao.mariadb.Connection;
import ssu.log.LogReport;

public class Transaction {

    public void begin() throws Exception {
        stm = Connection.conn.createStatement();
        Connection.conn.setAutoCommit(false);
    }

    public void commit() throws Exception {
        Connection.conn.commit();
    }

    public void rollback() {
        try {
            Connection.conn.rollback();
        } catch (SQLException ex) {
            LogReport.insertLog("Error at rollBack Transaction.", ex, true);
        }
    }

    /**
     * Stays null until begin runs; DB.getDate closes it in finally.
     */
    public Statement stm;

}
