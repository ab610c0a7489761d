/*
 * Opens a JDBC connection with the url, usuario and senha keys of a properties file; the caller
 * owns the returned connection and must close it.
 */
package hsqldb;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.Properties;

public class ConexaoMySQLProperties {

    /*
     * Nome do arquivo com url, usuário e senha do MySQL, na pasta de trabalho.
     */
    private static final String ARQUIVO = "mysql.properties";

    public static Connection getConnection() throws IOException, SQLException {
        Properties prop = new Properties();
        // The name is relative, so it resolves against the working directory; a missing file fails
        // here with FileNotFoundException.
        try (InputStream input = new FileInputStream(ARQUIVO)) {
            prop.load(input);
        }
        return DriverManager.getConnection(prop.getProperty("url"), prop.getProperty("usuario"), prop.getProperty("senha"));
    }
}
