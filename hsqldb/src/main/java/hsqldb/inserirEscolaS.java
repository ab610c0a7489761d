/*
 * Imports school records from a delimiter-separated file into the escolas table of a local HSQLDB
 * file database, with the same steps as inserirEscola but a different database file in the URL. It
 * loads the driver and connects, showing a modal dialog after each step. It then splits each line
 * into 14 parts held in the instance fields and inserts them as one row. Any exception closes the
 * connection and is rethrown.
 */
package hsqldb;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import javax.swing.JOptionPane;

public class inserirEscolaS {

    public Connection con = null;
    public String url = "";
    public Statement stmt = null;
    public ResultSet res = null;
    private String id;
    private String cnpj;
    private String inscricao_municipal;
    private String codigo_municipio;
    private String imposto_simples;
    private String incentivador_cultural;
    private String natureza_operacao;
    private String regime_tributacao;
    private String razao_social;
    private String caminho;
    private String ultimo_lote;
    private String ultimo_rps;
    private String retido;
    private String serie;

    /**
     * Performs inserts only, with no check for an existing id. The first exception from parsing or
     * SQL ends the whole import, and rows inserted before it stay under JDBC's default
     * auto-commit.
     */
    public void salvarRegistro(String FILENAME) throws IOException, ClassNotFoundException, SQLException {
        url = "jdbc:hsqldb:file:C:\\Acme\\issSobral\\issdb";
        // The driver class must be loaded before getConnection so the hsqldb URL is recognised.
        Class.forName("org.hsqldb.jdbcDriver");
        // Modal dialog; execution waits until the user dismisses it.
        JOptionPane.showMessageDialog(null, "Identificou o driver");
        // Opened outside the try block, so a failure here is not caught below and leaves con null.
        con = DriverManager.getConnection(url, "sa", "DB_PASSWORD");
        JOptionPane.showMessageDialog(null, "Conectou");
        stmt = con.createStatement();
        System.out.println(stmt);
        int atualizados = 0;
        int inclusos = 0;

        System.out.println("abertura do arquivo");
        try (
                BufferedReader myBuffer = new BufferedReader(
                        new InputStreamReader(new FileInputStream(FILENAME), "UTF-8"));) {

            String linha = myBuffer.readLine();

            // An empty file leaves the loop at once.
            while (linha != null) {
                //Separando a linha
                String[] campos = linha.split("';'");
                id = campos[0];
                cnpj = campos[1];
                inscricao_municipal = campos[2];
                codigo_municipio = campos[3];
                imposto_simples = campos[4];
                incentivador_cultural = campos[5];
                natureza_operacao = campos[6];
                regime_tributacao = campos[7];
                razao_social = campos[8];
                caminho = campos[9];
                ultimo_lote = campos[10];
                ultimo_rps = campos[11];
                retido = campos[12];
                serie = campos[13];

                //Registrar a escola no banco de dados
                String queryInsert = "insert into escolas (id, cnpj, inscricao_municipal, codigo_municipio, "
                        + "imposto_simples, incentivador_cultural, natureza_operacao, regime_tributacao, "
                        + " razao_social, caminho,  ultimo_lote, ultimo_rps, retido, serie) values (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";

                // Placeholder indexes 1 to 14 follow the column list of the insert text.
                try (PreparedStatement pstmt = con.prepareStatement(queryInsert);) {

                    pstmt.setString(1, id);
                    pstmt.setString(2, cnpj);
                    pstmt.setString(3, inscricao_municipal);
                    pstmt.setString(4, codigo_municipio);
                    pstmt.setString(5, imposto_simples);
                    pstmt.setString(6, incentivador_cultural);
                    pstmt.setString(7, natureza_operacao);
                    pstmt.setString(8, regime_tributacao);
                    pstmt.setString(9, razao_social);
                    pstmt.setString(10, caminho);
                    pstmt.setString(11, ultimo_lote);
                    pstmt.setString(12, ultimo_rps);
                    pstmt.setString(13, retido);
                    pstmt.setString(14, serie);
                    System.out.println(pstmt);
                    pstmt.execute();
                    inclusos++;
                    System.out.println("Escola(s) cadastrado(s):" + inclusos);
                    pstmt.close();
                }

                //Pegando a próxima linha
                linha = myBuffer.readLine();

            }
            // Closed here when every line succeeds, and in the catch when one fails.
            con.close();
        } catch (Exception excecao) {
            System.out.println(excecao);
            con.close();
            throw excecao;
        }

    }
}
