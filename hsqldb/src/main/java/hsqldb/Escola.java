/*
 * Loads school records from a text file into the iss_escola table, and removes schools listed in
 * another file, using a connection from ConexaoMySQLProperties. Each input line holds fields
 * separated by the three-character delimiter ';' (quote, semicolon, quote). That is the delimiter
 * Exportar.exportarCNPJ writes, in the same fourteen-field order. salvarEscola copies each line's
 * fields into the instance fields and then runs a select by id to choose between an update and an
 * insert. deletarEscolas reads only the first field and deletes the matching row if it exists.
 * Both methods overwrite the shared fields, so calls on one instance running at the same time
 * would mix their values.
 */
package hsqldb;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

public class Escola {

    /**
     * These fields hold the columns of the line most recently parsed by salvarEscola or
     * deletarEscolas. Every line overwrites them, and nothing clears them between lines or calls.
     */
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
     * Reads FILENAME as UTF-8 and upserts one iss_escola row per complete line, counting updates
     * and inserts separately. If a single update or insert fails, it prints the stack trace and
     * moves on to the next line. Errors from reading the file, connecting or running the select
     * are printed and rethrown, so the totals at the end appear only when the whole file was
     * processed.
     */
    public void salvarEscola(String FILENAME) throws IOException, SQLException {

        int atualizados = 0; //marca a qntd de escolas atualizadas
        int inclusos = 0; //marca a qntd de escolas inclusas

        // Try-with-resources closes the reader and the connection even when one of the catches
        // below rethrows.
        try (BufferedReader myBuffer = new BufferedReader(new InputStreamReader(new FileInputStream(FILENAME), "UTF-8"));
                Connection con = ConexaoMySQLProperties.getConnection()) {
            // readLine strips the line terminator, so the CRLF endings written by Exportar do not
            // end up in the last field.
            for (String linha = myBuffer.readLine(); linha != null; linha = myBuffer.readLine()) {

                try {
                    // split takes a regex, but this delimiter has no special characters, so it
                    // matches literally. For "7';'123';'…';'A';'" the empty piece after the final
                    // delimiter is dropped, which leaves campos[0]="7" and exactly fourteen
                    // elements for a complete line.
                    String[] campos = linha.split("';'"); //Separar os campos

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

                } catch (ArrayIndexOutOfBoundsException e) {
                    // A line with fewer than fourteen fields fails at the first missing index. id
                    // has already been set from campos[0] by then, so the message names this
                    // line's school. The line is skipped before any SQL runs, and the fields that
                    // were assigned keep the partial values.
                    System.out.println(e + " Escola:" + id);
                    continue;
                }

                //Verificar se existe id da escola no BD
                String cmd = "select id from iss_escola where id = ?";
                // This is the existence check that chooses update or insert; res.next() is true
                // when at least one row already has this id.
                PreparedStatement consulta = con.prepareStatement(cmd);
                consulta.setString(1, id);
                //Resultado da consulta 
                ResultSet res = consulta.executeQuery();

                if (res.next()) {

                    //Caso exista atualizar
                    //String para atualizar o registro na PK já existente
                    String queryUpdate = "update iss_escola set id=?, cnpj=?, inscricao_municipal=?, codigo_municipio=?, imposto_simples=?, incentivador_cultural=?, natureza_operacao=?, regime_tributacao=?,  razao_social=?, caminho=?,  ultimo_lote=?, ultimo_rps=?, retido=?, serie=? where id = ?";
                    //Prepara a query para ser executada
                    try (PreparedStatement pstmt = con.prepareStatement(queryUpdate)) {
                        //Aplicar o valores a ser alterados usar para alimentar a query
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
                        // The fifteenth parameter is the where clause and gets the same id as
                        // parameter 1. The key is rewritten with its own value, so only the other
                        // thirteen columns actually change.
                        pstmt.setString(15, id);
                        //executar
                        pstmt.executeUpdate();
                        // The count goes up once executeUpdate returns, whatever row count it
                        // reports; a failing update throws first and is not counted. The "\r"
                        // returns the cursor so the running total overwrites itself on one console
                        // line.
                        atualizados++;
                        System.out.print("Escola(s) atualizado(s):" + atualizados + "\r");
                        //Fechar
                        pstmt.close();
                    } catch (SQLException ex) {
                        ex.printStackTrace();
                    }
                } else {
                    res.close();
                    //Query de inserção
                    String queryInsert = "insert into iss_escola (id, cnpj, inscricao_municipal, codigo_municipio, imposto_simples, incentivador_cultural, natureza_operacao, regime_tributacao,  razao_social, caminho,  ultimo_lote, ultimo_rps, retido, serie) values (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";

                    //Preparar a query para ser executada
                    try (PreparedStatement pstmt = con.prepareStatement(queryInsert)) {
                        //Aplicar o valores a ser alterados usar para alimentar a query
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
                        //executar
                        pstmt.execute();
                        // Counted only after execute returns. A duplicate key or any other insert
                        // error lands in the catch below and leaves inclusos unchanged.
                        inclusos++;
                        System.out.print("Escola(s) cadastrado(s):" + inclusos + "\r");
                        //Fechar
                        pstmt.close();
                    } catch (SQLException ex) {
                        ex.printStackTrace();
                    }
                }
                // Per JDBC, closing the statement also closes the ResultSet it produced. So both
                // are released once per line, whichever branch ran.
                consulta.close();
            }
            con.close();
        } catch (SQLException ex) {
            ex.printStackTrace();
            // The exception is rethrown after printing so the caller sees the failure, and the two
            // summary lines below are skipped.
            throw ex;
        } catch (IOException ex) {
            System.out.println(ex);
            throw ex;
        }

        System.out.println(inclusos + " Registro(s) cadastrado(s)");
        System.out.println(atualizados + " Registro(s) atualizado(s)");

    }

    /**
     * Reads FILENAME as ISO-8859-1, unlike salvarEscola's UTF-8. For each line it deletes the
     * iss_escola row whose id equals the first field, but only after a select confirms the row
     * exists. Ids missing from the table are passed over without output.
     */
    public void deletarEscolas(String FILENAME) throws IOException, SQLException {

        int atualizados = 0;
        //Ler o arquivo e excluir as escolas do BD 
        try (BufferedReader myBuffer = new BufferedReader(new InputStreamReader(new FileInputStream(FILENAME), "ISO-8859-1"));
                //Conexão com o banco de dados
                Connection con = ConexaoMySQLProperties.getConnection()) {
            for (String linha = myBuffer.readLine(); linha != null; linha = myBuffer.readLine()) {

                // No bounds handling is needed here: split always returns at least one element, so
                // campos[0] exists even for an empty line, where it is "".
                String[] campos = linha.split("';'"); //Separar os campos
                id = campos[0];

                //Verificar se existe id da escola no BD
                String cmd = "select id from iss_escola where id = ?";
                PreparedStatement consulta = con.prepareStatement(cmd);
                consulta.setString(1, id);
                //Resultado da consulta 
                ResultSet res = consulta.executeQuery();

                //Verificar se existe id no BD
                if (res.next()) {
                    //Query
                    String queryDelete = "delete from iss_escola where id = ?";

                    //Preparar a query para ser executada
                    try (PreparedStatement pstmt = con.prepareStatement(queryDelete)) {
                        pstmt.setString(1, id);
                        //executar
                        pstmt.execute();
                        atualizados++;

                        // Each deletion is reported on its own line. A failed delete prints its
                        // stack trace and the loop continues with the next line.
                        System.out.println("\r Escola:" + id + " excluída");
                        //Fechar
                        pstmt.close();
                    } catch (SQLException ex) {
                        ex.printStackTrace();
                    }
                }
                consulta.close();
            }
            con.close();
        } catch (SQLException ex) {
            ex.printStackTrace();
            // Only SQLException is caught and rethrown here; an IOException from reading goes
            // straight out through the throws clause.
            throw ex;
        }
    }

}
