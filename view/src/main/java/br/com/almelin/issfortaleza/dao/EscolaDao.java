/*
 * Reads and updates rows of the escolas table in the HSQLDB file database issdb. One method maps
 * every row with a given CNPJ to an Escolas bean, and the other writes back the last lot and RPS
 * numbers by id. Both methods load the driver, open their own connection and close it before
 * returning, and both rethrow a missing driver as SQLException so callers handle one exception
 * type.
 */
package br.com.almelin.issfortaleza.dao;

import br.com.almelin.issfortaleza.beans.Escolas;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;

public class EscolaDao {

    /*
     * O mesmo banco HSQLDB do hsqldb.Exportar, na pasta de trabalho
     */
    public String url = "jdbc:hsqldb:file:issdb";

    /**
     * Exact match on cnpj; every matching row is returned, in no declared order, and a CNPJ with
     * no school gives an empty list rather than null.
     */
    public ArrayList<Escolas> getProcuraCnpj(String cnpj) throws SQLException {
        ArrayList<Escolas> escolas = new ArrayList<>();
        try {
            Class.forName("org.hsqldb.jdbcDriver");
            try (Connection con = DriverManager.getConnection(url, "sa", "<db-password>");
                    PreparedStatement pstmt = con.prepareStatement("select * from escolas where cnpj = ?")) {
                pstmt.setString(1, cnpj);
                ResultSet res = pstmt.executeQuery();
                while (res.next()) {
                    Escolas escola = new Escolas();
                    escola.setId(res.getInt("id"));
                    escola.setCnpj(res.getString("cnpj"));
                    escola.setInscricao_municipal(res.getString("inscricao_municipal"));
                    escola.setImposto_simples(res.getString("imposto_simples"));
                    escola.setIncentivador_cultural(res.getString("incentivador_cultural"));
                    escola.setNatureza_operacao(res.getString("natureza_operacao"));
                    escola.setRegime_tributacao(res.getString("regime_tributacao"));
                    // JDBC getInt and getBoolean give 0 and false for SQL NULL, so a school with
                    // no numbering yet starts from lot 0 and RPS 0.
                    escola.setUltimo_lote(res.getInt("ultimo_lote"));
                    escola.setUltimo_rps(res.getInt("ultimo_rps"));
                    escola.setRetido(res.getBoolean("retido"));
                    escola.setSerie(res.getString("serie"));
                    escolas.add(escola);
                }
            }
        } catch (ClassNotFoundException e) {
            throw new SQLException(e);
        }
        return escolas;
    }

    /*
     * Grava o último lote e o último RPS, de onde a próxima geração continua
     */
    public void atualizarUltimos(int id, int ultimoLote, int ultimoRps) throws SQLException {
        try {
            Class.forName("org.hsqldb.jdbcDriver");
            try (Connection con = DriverManager.getConnection(url, "sa", "<db-password>");
                    PreparedStatement pstmt = con.prepareStatement("update escolas set ultimo_lote = ?, ultimo_rps = ? where id = ?")) {
                pstmt.setInt(1, ultimoLote);
                pstmt.setInt(2, ultimoRps);
                pstmt.setInt(3, id);
                // The update count is ignored: an id with no row changes nothing and raises no
                // error.
                pstmt.executeUpdate();
            }
        } catch (ClassNotFoundException e) {
            throw new SQLException(e);
        }
    }
}
