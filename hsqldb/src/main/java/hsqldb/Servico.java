/*
 * Loads service records from a text file into the iss_servico table and deletes records listed in
 * another file. Both methods read the file line by line, split each line on the three-character
 * delimiter ';' and use the first part as the record id. salvarServico copies all 26 parts into
 * the instance fields and then binds those fields into an update when a select finds the id, or
 * into an insert when it does not. deletarServicos uses only the id and deletes the row when it
 * exists. Each call opens its own connection from ConexaoMySQLProperties and closes it when the
 * loop ends.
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

/**
 * Each field holds one column of the line currently being processed and is overwritten for every
 * line, so the parsing step must finish before the statement parameters are bound.
 */
public class Servico {

    private String id;
    private String escola;
    private String cpf;
    private String nome;
    private String tipo_endereco;
    private String endereco;
    private String numero;
    private String complemento;
    private String bairro;
    private String codigo_cidade;
    private String cidade;
    private String cep;
    private String email;
    private String ddd;
    private String telefone;
    private String descricao;
    private String quantidade;
    private String valor;
    private String matricula;
    private String data_inicial;
    private String data_final;
    private String lote;
    private String aliquota;
    private String item_servico;
    private String tributacao;
    private String chave;

    /**
     * Gets one row per line in FILENAME, updating it when its id is already stored and inserting
     * it otherwise. A line is skipped when it has fewer than 26 parts. A failed update or insert
     * is printed and the loop goes on to the next line. An SQLException from the select, or an
     * IOException while reading, is printed and rethrown, and the closing totals are then not
     * printed.
     */
    public void salvarServico(String FILENAME) throws IOException, SQLException {

        // Running counts shown on the console and in the final summary; they are not returned.
        int atualizados = 0;
        int inclusos = 0;

        // The file is decoded as UTF-8 and the reader closes when this block exits, after the
        // inner connection block has closed.
        try (
                BufferedReader myBuffer = new BufferedReader(
                        new InputStreamReader(new FileInputStream(FILENAME), "UTF-8"));) {

            // Opened after the file, so a missing file fails before any connection is made.
            try (Connection con = ConexaoMySQLProperties.getConnection()) {

                String linha = myBuffer.readLine();

                // readLine returns null at end of file and strips the line terminator, so the last
                // part of a line never carries a newline.
                while (linha != null) {

                    //Separando a linha
                    try {
                        // String.split drops trailing empty strings, so a line ending in empty
                        // fields can yield fewer than 26 parts. Example: "7';'A';'B" gives [7, A,
                        // B], three parts. Index 3 is then out of range and the line is skipped by
                        // the catch below.
                        String[] campos = linha.split("';'");

                        // Part positions are fixed. Part 0 is the id, and the order runs on to
                        // chave at 25. Parts beyond index 25 are ignored.
                        id = campos[0];
                        escola = campos[1];
                        cpf = campos[2];
                        nome = campos[3];
                        tipo_endereco = campos[4];
                        endereco = campos[5];
                        numero = campos[6];
                        complemento = campos[7];
                        bairro = campos[8];
                        codigo_cidade = campos[9];
                        cidade = campos[10];
                        cep = campos[11];
                        email = campos[12];
                        ddd = campos[13];
                        telefone = campos[14];
                        descricao = campos[15];
                        quantidade = campos[16];
                        valor = campos[17];
                        matricula = campos[18];
                        data_inicial = campos[19];
                        data_final = campos[20];
                        lote = campos[21];
                        aliquota = campos[22];
                        item_servico = campos[23];
                        tributacao = campos[24];
                        chave = campos[25];

                    } catch (ArrayIndexOutOfBoundsException exception) {
                        // The line must be advanced here before continue, or the same short line
                        // would be parsed again forever. The id printed is whatever the field held
                        // when the exception occurred.
                        System.out.println(exception + " Serviço:" + id);
                        linha = myBuffer.readLine();
                        continue;
                    }
                    //Verificando se já tem o serviço registrado no banco de dados
                    String cmd = "select id from iss_servico where id = ?";

                    // The lookup decides between update and insert. If it throws, the SQLException
                    // escapes to the outer catch and ends the whole run.
                    PreparedStatement pstmtSelect = con.prepareStatement(cmd);
                    pstmtSelect.setString(1, id);
                    ResultSet res = pstmtSelect.executeQuery();
                    // One matching row is enough to choose the update path, and further rows are
                    // not read.
                    if (res.next()) {
                        //Atualizar os dados do serviço registrado
                        String queryUpdate = "update iss_servico set "
                                + "id=?, escola=?, cpf=?, nome=?, tipo_endereco=?, endereco=?, numero=?, "
                                + "complemento=?, bairro=?, codigo_cidade=?, cidade=?, cep=?, email=?, "
                                + "ddd=?, telefone=?, descricao=?, quantidade=?, valor=?, matricula=?, data_inicial=?, "
                                + "data_final=?, lote=?, aliquota=?, item_servico=?, tributacao=?, chave=? where id = ?";

                        // Parameters 1 to 26 follow the column order in the set list, which
                        // matches the field order parsed above.
                        try (PreparedStatement pstmt = con.prepareStatement(queryUpdate);) {
                            pstmt.setString(1, id);
                            pstmt.setString(2, escola);
                            pstmt.setString(3, cpf);
                            pstmt.setString(4, nome);
                            pstmt.setString(5, tipo_endereco);
                            pstmt.setString(6, endereco);
                            pstmt.setString(7, numero);
                            pstmt.setString(8, complemento);
                            pstmt.setString(9, bairro);
                            pstmt.setString(10, codigo_cidade);
                            pstmt.setString(11, cidade);
                            pstmt.setString(12, cep);
                            pstmt.setString(13, email);
                            pstmt.setString(14, ddd);
                            pstmt.setString(15, telefone);
                            pstmt.setString(16, descricao);
                            pstmt.setString(17, quantidade);
                            pstmt.setString(18, valor);
                            pstmt.setString(19, matricula);
                            pstmt.setString(20, data_inicial);
                            pstmt.setString(21, data_final);
                            pstmt.setString(22, lote);
                            pstmt.setString(23, aliquota);
                            pstmt.setString(24, item_servico);
                            pstmt.setString(25, tributacao);
                            pstmt.setString(26, chave);
                            // Parameter 27 fills the where clause, so the row found by the select
                            // is the one rewritten.
                            pstmt.setString(27, id);

                            pstmt.executeUpdate();
                            // Counted only after executeUpdate returns without throwing, whatever
                            // row count it reports.
                            atualizados++;
                            // The carriage return without a newline makes each progress count
                            // overwrite the previous one on the same console line.
                            System.out.print("Serviço(s) atualizado(s):" + atualizados + "\r");
                            pstmt.close();
                        } catch (SQLException erroSql) {
                            // Catching here keeps a single bad row from stopping the loop. That
                            // row is not counted.
                            erroSql.printStackTrace();
                        }

                    } else {
                        //Registrar o serviço no banco de dados
                        res.close();
                        // The column list and the 26 placeholders are in the same order as the
                        // setString indexes below. Adding a column means changing all three
                        // together.
                        String queryInsert = "insert into iss_servico (id, escola, cpf, nome, tipo_endereco, "
                                + "endereco, numero, complemento, bairro, codigo_cidade, cidade, "
                                + "cep, email, ddd, telefone, descricao, quantidade, valor, matricula, data_inicial, "
                                + "data_final, lote, aliquota, item_servico, tributacao, chave) "
                                + "values (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";

                        try (PreparedStatement pstmt = con.prepareStatement(queryInsert);) {

                            pstmt.setString(1, id);
                            pstmt.setString(2, escola);
                            pstmt.setString(3, cpf);
                            pstmt.setString(4, nome);
                            pstmt.setString(5, tipo_endereco);
                            pstmt.setString(6, endereco);
                            pstmt.setString(7, numero);
                            pstmt.setString(8, complemento);
                            pstmt.setString(9, bairro);
                            pstmt.setString(10, codigo_cidade);
                            pstmt.setString(11, cidade);
                            pstmt.setString(12, cep);
                            pstmt.setString(13, email);
                            pstmt.setString(14, ddd);
                            pstmt.setString(15, telefone);
                            pstmt.setString(16, descricao);
                            pstmt.setString(17, quantidade);
                            pstmt.setString(18, valor);
                            pstmt.setString(19, matricula);
                            pstmt.setString(20, data_inicial);
                            pstmt.setString(21, data_final);
                            pstmt.setString(22, lote);
                            pstmt.setString(23, aliquota);
                            pstmt.setString(24, item_servico);
                            pstmt.setString(25, tributacao);
                            pstmt.setString(26, chave);

                            // The insert is counted only if execute does not throw.
                            pstmt.execute();
                            inclusos++;
                            System.out.print("Serviço(s) cadastrado(s):" + inclusos + "\r");
                            pstmt.close();
                        }catch (SQLException erroSql) {
                            erroSql.printStackTrace();
                        }

                    }
                    // Closed once per line, after either branch has run.
                    pstmtSelect.close();
                    //Pegando a próxima linha
                    linha = myBuffer.readLine();
                }

                con.close();

            } catch (SQLException ex) {
                // Prints the stack trace and then rethrows, so the caller still sees the failure.
                ex.printStackTrace();
                throw ex;
            }
        } catch (IOException ex) {
            // This also covers FileNotFoundException from the FileInputStream constructor, which
            // is a subclass of IOException.
            System.out.println(ex);
            throw ex;
        }
        // Reached only when the whole file was processed without a propagated exception.
        System.out.println(inclusos + " Registro(s) cadastrado(s)");
        System.out.println(atualizados + " Registro(s) atualizado(s)");

    }

    /**
     * Deletes each stored row whose id is the first part of a line in FILENAME. Lines whose id is
     * not found are passed over silently. A failed delete is printed and the loop continues. An
     * SQLException from the lookup is printed and rethrown, and an IOException propagates
     * unchanged.
     */
    public void deletarServicos(String FILENAME) throws IOException, SQLException {

        int atualizados = 0;

        // This file is decoded as ISO-8859-1, unlike the UTF-8 used by salvarServico, so the two
        // input files must be written in those encodings.
        try (
                BufferedReader myBuffer = new BufferedReader(
                        new InputStreamReader(new FileInputStream(FILENAME), "ISO-8859-1"));) {

            try (Connection con = ConexaoMySQLProperties.getConnection()) {

                String linha = myBuffer.readLine();

                while (linha != null) {

                    //Separando a linha
                    String[] campos = linha.split("';'");

                    // Only part 0 is read, so no field-count check is needed. A line without the
                    // delimiter becomes the id as a whole, and an empty line gives an empty id.
                    id = campos[0];

                    //Verificando se já tem o serviço registrado no banco de dados
                    String cmd = "select id from iss_servico where id = ?";

                    PreparedStatement pstmtSelect = con.prepareStatement(cmd);
                    pstmtSelect.setString(1, id);
                    ResultSet res = pstmtSelect.executeQuery();
                    // A delete runs only for ids the select found.
                    if (res.next()) {
                        //Excluir o serviço registrado
                        String queryDelete = "delete from iss_servico where id = ?";

                        try (PreparedStatement pstmt = con.prepareStatement(queryDelete);) {

                            pstmt.setString(1, id);
                            pstmt.execute();
                            // Counts only the deletes that ran without an exception.
                            atualizados++;
                            System.out.println("\r Servico:" + id + " excluída");

                            pstmt.close();
                        } catch (SQLException erroSql) {
                            erroSql.printStackTrace();
                        }

                    }
                    pstmtSelect.close();
                    //Pegando a próxima linha
                    linha = myBuffer.readLine();
                }

                con.close();

            } catch (SQLException ex) {
                ex.printStackTrace();
                throw ex;
            }
        }

    }

}
