/*
 * Reads and writes the servico table in the HSQLDB file issdb. getProcuraDescricao returns only
 * ids for an exact description, getProcuraSemLote lists a school's services whose lote is empty as
 * TomadorServico beans, and atualizar overwrites every column of one row from a Servicos bean. The
 * three methods share no connection: each loads the driver, opens a connection from the public url
 * field and closes it on return, so changing url redirects later calls. A missing driver class is
 * wrapped in SQLException.
 */
package br.com.almelin.issfortaleza.dao;

import br.com.almelin.issfortaleza.beans.Servicos;
import br.com.almelin.issfortaleza.beans.TomadorServico;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;

public class ServicoDao {

    /*
     * O mesmo banco HSQLDB do hsqldb.Exportar, na pasta de trabalho
     */
    public String url = "jdbc:hsqldb:file:issdb";

    /**
     * Exact equality, not a pattern: only the id of each row is filled in, several rows with the
     * same description all come back, and no match gives an empty list.
     */
    public ArrayList<Servicos> getProcuraDescricao(String descricao) throws SQLException {
        ArrayList<Servicos> servicos = new ArrayList<>();
        try {
            Class.forName("org.hsqldb.jdbcDriver");
            try (Connection con = DriverManager.getConnection(url, "sa", "<db-password>");
                    PreparedStatement pstmt = con.prepareStatement("select id from servico where descricao = ?")) {
                pstmt.setString(1, descricao);
                ResultSet res = pstmt.executeQuery();
                while (res.next()) {
                    Servicos servico = new Servicos();
                    servico.setId(res.getInt("id"));
                    servicos.add(servico);
                }
            }
        } catch (ClassNotFoundException e) {
            throw new SQLException(e);
        }
        return servicos;
    }

    /*
     * Serviços da escola que ainda não estão em nenhum lote
     */
    public ArrayList<TomadorServico> getProcuraSemLote(int escola) throws SQLException {
        ArrayList<TomadorServico> tomadores = new ArrayList<>();
        try {
            Class.forName("org.hsqldb.jdbcDriver");
            try (Connection con = DriverManager.getConnection(url, "sa", "<db-password>");
                    PreparedStatement pstmt = con.prepareStatement("select * from servico where escola = ? and lote = '' order by id")) {
                pstmt.setInt(1, escola);
                ResultSet res = pstmt.executeQuery();
                while (res.next()) {
                    TomadorServico toma = new TomadorServico();
                    // The integer id is read with getString, so the bean carries it as text, for
                    // example "2".
                    toma.setIdServico(res.getString("id"));
                    toma.setNome(res.getString("nome"));
                    toma.setCpf(res.getString("cpf"));
                    toma.setTipo_endereco(res.getString("tipo_endereco"));
                    toma.setEndereco(res.getString("endereco"));
                    toma.setNumero(res.getString("numero"));
                    toma.setComplemento(res.getString("complemento"));
                    toma.setBairro(res.getString("bairro"));
                    toma.setCodigo_cidade(res.getString("codigo_cidade"));
                    toma.setCidade(res.getString("cidade"));
                    toma.setEstado(res.getString("estado"));
                    toma.setCep(res.getString("cep"));
                    toma.setEmail(res.getString("email"));
                    toma.setDdd(res.getString("ddd"));
                    toma.setTelefone(res.getString("telefone"));
                    toma.setMatricula(res.getString("matricula"));
                    toma.setDescricao(res.getString("descricao"));
                    // getInt yields 0 when quantidade is NULL, while getBigDecimal leaves valor
                    // and the discounts null in that case.
                    toma.setQuantidade(res.getInt("quantidade"));
                    toma.setDtInicial(res.getString("data_inicial"));
                    toma.setDtFinal(res.getString("data_final"));
                    toma.setValor(res.getBigDecimal("valor"));
                    toma.setDescontoCondicionado(res.getBigDecimal("desconto_condicionado"));
                    toma.setDescontoIncondicionado(res.getBigDecimal("desconto_incondicionado"));
                    toma.setAliquota(res.getString("aliquota"));
                    toma.setItemServico(res.getString("item_servico"));
                    toma.setTributacao(res.getString("tributacao"));
                    toma.setChave(res.getString("chave"));
                    tomadores.add(toma);
                }
            }
        } catch (ClassNotFoundException e) {
            throw new SQLException(e);
        }
        return tomadores;
    }

    /**
     * Writing a non-empty lote here is what takes a row out of getProcuraSemLote's results on the
     * next load.
     */
    public void atualizar(Servicos servico) throws SQLException {
        // 28 column placeholders followed by the id in the where clause: 29 parameters whose
        // positions must match the setter calls below one for one.
        String queryUpdate = "update servico set "
                + "escola=?, cpf=?, nome=?, tipo_endereco=?, endereco=?, numero=?, complemento=?, bairro=?, "
                + "codigo_cidade=?, cidade=?, estado=?, cep=?, email=?, ddd=?, telefone=?, descricao=?, quantidade=?, "
                + "valor=?, matricula=?, data_inicial=?, data_final=?, lote=?, aliquota=?, item_servico=?, tributacao=?, "
                + "chave=?, desconto_condicionado=?, desconto_incondicionado=? where id = ?";
        try {
            Class.forName("org.hsqldb.jdbcDriver");
            try (Connection con = DriverManager.getConnection(url, "sa", "<db-password>");
                    PreparedStatement pstmt = con.prepareStatement(queryUpdate)) {
                // Every listed column is overwritten from the bean, so a field left unset in the
                // bean replaces the stored value.
                pstmt.setInt(1, servico.getEscola());
                pstmt.setString(2, servico.getCpf());
                pstmt.setString(3, servico.getNome());
                pstmt.setString(4, servico.getTipo_endereco());
                pstmt.setString(5, servico.getEndereco());
                pstmt.setString(6, servico.getNumero());
                pstmt.setString(7, servico.getComplemento());
                pstmt.setString(8, servico.getBairro());
                pstmt.setString(9, servico.getCodigo_cidade());
                pstmt.setString(10, servico.getCidade());
                pstmt.setString(11, servico.getEstado());
                pstmt.setString(12, servico.getCep());
                pstmt.setString(13, servico.getEmail());
                pstmt.setString(14, servico.getDdd());
                pstmt.setString(15, servico.getTelefone());
                pstmt.setString(16, servico.getDescricao());
                pstmt.setInt(17, servico.getQuantidade());
                pstmt.setBigDecimal(18, servico.getValor());
                pstmt.setString(19, servico.getMatricula());
                pstmt.setString(20, servico.getData_inicial());
                pstmt.setString(21, servico.getData_final());
                pstmt.setString(22, servico.getLote());
                pstmt.setString(23, servico.getAliquota());
                pstmt.setString(24, servico.getItem_servico());
                pstmt.setString(25, servico.getTributacao());
                pstmt.setString(26, servico.getChave());
                pstmt.setBigDecimal(27, servico.getDesconto_condicionado());
                pstmt.setBigDecimal(28, servico.getDesconto_incondicionado());
                // Parameter 29 binds the where clause; an id with no row updates nothing and, as
                // the count is not checked, raises no error.
                pstmt.setInt(29, servico.getId());
                pstmt.executeUpdate();
            }
        } catch (ClassNotFoundException e) {
            throw new SQLException(e);
        }
    }
}
