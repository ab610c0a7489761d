/*
 * Static helpers shared by the view tests: reset issdb from the schema script and write
 * iss.properties, insert school and service rows with fixed values, run one statement, read the
 * first column of a query, and read a file as UTF-8. Each helper opens and closes its own
 * connection, so a test can SHUTDOWN the database or reopen it read-only between calls. Row values
 * are concatenated into the SQL text.
 */
package br.com.almelin.issfortaleza.view;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

import org.hsqldb.cmdline.SqlFile;

/*
 * Ajuda dos testes: o issdb e o iss.properties na pasta de trabalho target/work
 */
public class Banco {

    static final String URL = "jdbc:hsqldb:file:issdb";
    static final String SENHA = "<db-password>";

    /* issdb zerado com as tabelas de sql/issdb.sql e o iss.properties da escola */
    static void criar(String cnpj) throws Exception {
        try (Connection con = DriverManager.getConnection(URL, "sa", SENHA)) {
            // Dropping the PUBLIC schema with CASCADE removes every table and row, so each test
            // starts from an empty database before the tables are recreated.
            con.createStatement().execute("DROP SCHEMA PUBLIC CASCADE");
            // The script path is resolved from the basedir system property; if that is unset, File
            // treats the path as relative to the working directory.
            SqlFile sql = new SqlFile(new File(System.getProperty("basedir"), "../sql/issdb.sql"));
            sql.setConnection(con);
            sql.execute();
        }
        // Only cnpj comes from the argument; serie, municipio, servico, tributacao and aliquota
        // are fixed, one key per line.
        Files.write(Paths.get("iss.properties"), ("cnpj=" + cnpj + "\nserie=1\nmunicipio=2304400\nservico=8.02\ntributacao=802\naliquota=0.03\n")
                .getBytes(StandardCharsets.UTF_8));
    }

    static void escola(int id, String cnpj, boolean retido) throws Exception {
        // Every school gets ultimo_lote 4 and ultimo_rps 120, so the next generation starts at lot
        // 5 and RPS 121.
        executar("insert into escolas (id, cnpj, inscricao_municipal, imposto_simples, incentivador_cultural, natureza_operacao, regime_tributacao, ultimo_lote, ultimo_rps, retido, serie)"
                + " values (" + id + ", '" + cnpj + "', '1234567', '1', '2', '1', '6', 4, 120, " + retido + ", 'A')");
    }

    static void servico(int id, int escola, String lote) throws Exception {
        // For id 2 this gives cpf 1112223332, valor 102.50, matricula M2 and chave k2; passing ""
        // as lote leaves the service unbatched.
        executar("insert into servico (id, escola, cpf, nome, endereco, numero, bairro, estado, cep, email, descricao, valor, matricula, data_inicial, data_final, lote, aliquota, item_servico, tributacao, chave)"
                + " values (" + id + ", " + escola + ", '111222333" + id + "', 'Aluno " + id + "', 'Rua A', '10', 'Centro', 'CE', '60000000', 'a@b.c', 'Mensalidade do aluno " + id
                + "', " + (100 + id) + ".50, 'M" + id + "', '20261101', '20261130', '" + lote + "', '0,05', '8.01', '801', 'k" + id + "')");
    }

    static void executar(String comando) throws Exception {
        try (Connection con = DriverManager.getConnection(URL, "sa", SENHA); Statement st = con.createStatement()) {
            st.execute(comando);
        }
    }

    static List<String> consultar(String sql) throws Exception {
        List<String> linhas = new ArrayList<>();
        // getString(1) turns any column into text, so a count(*) of one comes back as "1".
        try (Connection con = DriverManager.getConnection(URL, "sa", SENHA); ResultSet res = con.createStatement().executeQuery(sql)) {
            while (res.next()) {
                linhas.add(res.getString(1));
            }
        }
        return linhas;
    }

    static String ler(String arquivo) throws Exception {
        return new String(Files.readAllBytes(Paths.get(arquivo)), StandardCharsets.UTF_8);
    }
}
