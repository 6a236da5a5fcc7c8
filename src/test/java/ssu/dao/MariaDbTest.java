/*
 * Integration tests against a live MariaDB server for Connection, DB, Transaction, HexNumberBD and
 * MyTableModel.getInstance. Before each test, a connection is opened with the configured settings
 * and the hexnumber table is dropped and recreated from the SQL script bundled with HexNumberBD.
 * After each test, the static Connection.conn is closed. Counts and queries also go through that
 * same static connection, so the tests rely on each connect having replaced it.
 */
package ssu.dao;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.sql.ResultSet;
import java.sql.Statement;
import java.sql.Timestamp;
import java.util.Arrays;
import java.util.Scanner;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import ssu.dao.mariadb.Connection;
import ssu.dao.mariadb.DB;
import ssu.hexNumber.HexNumber;
import ssu.hexNumber.HexNumberBD;
import ssu.table.MyTableModel;

/**
 * Against the MariaDB server of the README's settings: system properties ssu.test.url,
 * ssu.test.user and ssu.test.password, or the environment variables SSU_TEST_URL, SSU_TEST_USER
 * and SSU_TEST_PASSWORD.
 */
public class MariaDbTest {

    private static final String DRIVER = "org.mariadb.jdbc.Driver";
    /**
     * Each default applies only when neither the system property nor the environment variable is
     * set.
     */
    private static final String URL = conf("ssu.test.url", "SSU_TEST_URL", "jdbc:mariadb://localhost:3306/ssu_test");
    private static final String USUARIO = conf("ssu.test.user", "SSU_TEST_USER", "ssu");
    private static final String SENHA = conf("ssu.test.password", "SSU_TEST_PASSWORD", "ssu");

    @TempDir
    File pasta;

    private static String conf(String propriedade, String variavel, String padrao) {
        // The environment variable serves only as getProperty's default, so the property wins when
        // both are set. With neither set, valor is null and padrao is returned.
        String valor = System.getProperty(propriedade, System.getenv(variavel));
        return valor == null ? padrao : valor;
    }

    /**
     * Writes one value per line to banco.conf in the temporary folder. The tests pass driver, URL,
     * user and password in that order.
     */
    private File arquivo(String... linhas) throws Exception {
        File config = new File(pasta, "banco.conf");
        Files.write(config.toPath(), Arrays.asList(linhas), StandardCharsets.UTF_8);
        return config;
    }

    private static Statement conectar() throws Exception {
        // No file is given, so every setting comes from the setters below.
        Connection c = new Connection((File) null);
        c.setDriver(DRIVER);
        c.setUrl(URL);
        c.setUsuario(USUARIO);
        c.setSenha(SENHA);
        return c.connect();
    }

    private static int contar(String sql) throws Exception {
        // Runs on Connection.conn, the same session the inserts use, so the count also sees rows
        // that are not yet committed.
        try (ResultSet rs = Connection.conn.createStatement().executeQuery(sql)) {
            rs.next();
            return rs.getInt(1);
        }
    }

    /**
     * Creates an empty hexnumber table from the schema shipped with the library.
     */
    @BeforeEach
    public void criarTabela() throws Exception {
        Statement stm = conectar();
        // Bounds the wait for a metadata lock to 10 s, so DROP TABLE fails instead of hanging on a
        // lock left by another session.
        stm.execute("SET SESSION lock_wait_timeout = 10");
        stm.execute("DROP TABLE IF EXISTS `hexnumber`");
        try (InputStream in = HexNumberBD.class.getResourceAsStream("/ssu/hexNumber/hexnumber.sql")) {
            // The "\A" delimiter makes the whole stream one token, so the entire script is
            // executed in a single call.
            stm.execute(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
        }
    }

    /**
     * Each connect replaces the shared connection; the old one is closed so that its open
     * transaction holds no lock on the table.
     */
    @AfterEach
    public void fechar() throws Exception {
        Connection.conn.close();
    }

    @Test
    public void conectaPorArquivoOuSetters() throws Exception {
        // Closes the connection opened by criarTabela before connecting from the file.
        Connection.conn.close();
        Statement stm = new Connection(arquivo(DRIVER, URL, USUARIO, SENHA)).connect();
        assertTrue(stm.execute("SELECT 1"));
        // A connection made from the file is expected to have autocommit off, which is what lets
        // Transaction commit and roll back.
        assertFalse(Connection.conn.getAutoCommit());
        Connection.conn.close();
        assertTrue(conectar().execute("SELECT 1"));

        // A file with only driver and URL lacks user and password, and is expected to fail with
        // "Config was NOT set up.".
        Exception curto = assertThrows(Exception.class, () -> new Connection(arquivo(DRIVER, URL)).connect());
        assertTrue(curto.getMessage().startsWith("Error on connecting to DataBase."));
        assertTrue(curto.getMessage().contains("Config was NOT set up."));
        // Nothing is expected to listen on port 1, so the connection attempt itself fails.
        Exception url = assertThrows(Exception.class, () -> new Connection(arquivo(DRIVER, "jdbc:mariadb://localhost:1/nada", USUARIO, SENHA)).connect());
        assertTrue(url.getMessage().startsWith("Error on connecting to DataBase."));
    }

    @Test
    public void relogioDoServidor() throws Exception {
        Timestamp agora = DB.getDate();
        // The server clock must be within 60 s of the local one.
        assertTrue(Math.abs(agora.getTime() - System.currentTimeMillis()) < 60000);
    }

    @Test
    public void commitGuardaERollbackDescarta() throws Exception {
        // The first insert is committed and the second rolled back. The count goes from 2 to 1,
        // and the surviving row holds decimal 5.
        Transaction t = new Transaction();
        t.begin();
        HexNumber h = new HexNumber();
        h.decimal = 5;
        HexNumberBD.insert(h, t.stm);
        t.commit();
        t.begin();
        h.decimal = 6;
        HexNumberBD.insert(h, t.stm);
        assertEquals(2, contar("SELECT COUNT(*) FROM hexnumber"));
        t.rollback();
        assertEquals(1, contar("SELECT COUNT(*) FROM hexnumber"));
        assertEquals(5, contar("SELECT `decimal` FROM hexnumber"));
    }

    @Test
    public void proximoNumeroDaSequencia() throws Exception {
        Transaction t = new Transaction();
        t.begin();
        HexNumber h = new HexNumber();
        // On the empty table the calls give 1 and then 2. Two rows exist after commit, so each
        // call is expected to insert its number.
        HexNumberBD.getNextDecimal(h, t.stm);
        assertEquals(1, h.decimal);
        HexNumberBD.getNextDecimal(h, t.stm);
        assertEquals(2, h.decimal);
        t.commit();
        assertEquals(2, contar("SELECT COUNT(*) FROM hexnumber"));
        assertEquals(2, contar("SELECT MAX(`decimal`) FROM hexnumber"));
    }

    @Test
    public void modeloDeUmaConsulta() throws Exception {
        MyTableModel tm = MyTableModel.getInstance(Connection.conn.createStatement().executeQuery("SELECT 1 AS um, NULL AS nada, 'x' AS texto UNION SELECT 2, 3, 'y'"));
        assertEquals(3, tm.getColumnCount());
        assertEquals("nada", tm.getColumnName(1));
        assertEquals(2, tm.getRowCount());
        // SQL NULL is expected to come back as the string "(null)", read here by column name.
        assertEquals("(null)", tm.getValueAt(0, "nada"));
        assertEquals("y", tm.getValueAt(1, 2));
        // A null result set is expected to throw rather than give an empty model.
        assertThrows(Exception.class, () -> MyTableModel.getInstance(null));
    }
}
