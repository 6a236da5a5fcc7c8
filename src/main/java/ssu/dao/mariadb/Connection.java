package ssu.dao.mariadb;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.sql.DriverManager;
import java.sql.Statement;

import ssu.constants.Project;
import ssu.log.LogReport;

/**
 * Settings for opening the static connection that Transaction and DB use; each connect() call
 * replaces that connection.
 */
public class Connection {

    /**
     * Construtor que recebe um arquivo de configuracao.
     *
     * @param config - arquivo de configuracao do banco.
     */
    public Connection(File config) {
        this.config = config;
    }

    public void setConfig(File config) {
        this.config = config;
    }

    /**
     * Construtor que recebe um enum com as configuracoes do banco.
     *
     * @param project - constantes do banco.
     */
    public Connection(Project project) {
        this.project = project;
    }

    public void setProject(Project project) {
        this.project = project;
    }


    private File config; //arquivo de configuracao do banco
    private Project project = null; //enum de configuracao do banco
    private String driver, url, usuario, senha; //configuracoes do banco
    public static java.sql.Connection conn; //conexao com o banco

    /**
     * Conecta no banco de dados.
     *
     * @return canal de comunicacao com o banco.
     * @throws java.lang.Exception
     */
    public Statement connect() throws Exception {
        try {
            
            LogReport.insertLog("Trying to connect to DB...", null, false);

            //Configura a conexao (se necessario)
            if (config != null) {
                // The first four lines must be driver class, URL, user and password, in that
                // order; a shorter file leaves nulls that fail the check below.
                BufferedReader reader = new BufferedReader(new FileReader(config));
                driver = reader.readLine();
                url = reader.readLine();
                usuario = reader.readLine();
                senha = reader.readLine();
                reader.close();
            }

            // Without a file, all four values must come from the setters; project is not read
            // here.
            if (driver == null || url == null || usuario == null || senha == null) {
                throw new Exception("Config was NOT set up.");
            }

            // Carrega o driver
            Class.forName(driver);

            // Estabelece a conexao com o banco de dados
            conn = DriverManager.getConnection(url, usuario, senha);
            // Autocommit starts off, so nothing is stored until commit.
            conn.setAutoCommit(false);

            LogReport.insertLog("Connected to DataBase!", null, false);

            // Cria um canal de comunicacao
            return conn.createStatement();

        } catch (Exception e) {

            // Every failure, including the config check, is rethrown as one new exception carrying
            // only the original text, with no chained cause.
            throw new Exception("Error on connecting to DataBase.\n" + e);

        }
    }


    public String getDriver() {
        return driver;
    }

    public void setDriver(String driver) {
        this.driver = driver;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getUsuario() {
        return usuario;
    }

    public void setUsuario(String usuario) {
        this.usuario = usuario;
    }

    public String getSenha() {
        return senha;
    }

    public void setSenha(String senha) {
        this.senha = senha;
    }


}
