/*
 * Checks the menu's import choices against the iss_escola and iss_servico tables of the database
 * named in mysql.properties. Each test writes cnpj.txt or issdb.txt and runs Principal through
 * rodar with a menu choice. It then compares the printed insert and update counts, and the rows
 * read back through mysql. Deletion is driven by calling Escola and Servico directly.
 */
package hsqldb;

import static hsqldb.Ambiente.*;
import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.sql.Connection;
import java.util.List;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/*
 * Opções 5 e 6 e as exclusões, no MySQL (MariaDB) do mysql.properties
 */
public class MySQLTest {

    /**
     * The '4';'120' pair lands in ultimo_lote and ultimo_rps; the first test shows this by
     * replacing it with 5 and 170.
     */
    static final String ESCOLA_1 = "1';'12302493000101';'1234567';'2304400';'1';'2';'1';'6';'Escola Um';'c:\\lotes';'4';'120';'1';'A';'";
    static final String ESCOLA_2 = "2';'98765432000155';'7654321';'2304400';'1';'2';'1';'6';'Escola Dois';'c:\\lotes';'0';'0';'0';'B';'";

    @BeforeEach
    void mysqlVazio() throws Exception {
        // Copies the settings into the working directory, where ConexaoMySQLProperties looks for
        // them, then empties both tables so every test starts with no rows.
        Files.copy(Paths.get(System.getProperty("basedir"), "mysql.properties"), Paths.get("mysql.properties"), StandardCopyOption.REPLACE_EXISTING);
        try (Connection con = ConexaoMySQLProperties.getConnection()) {
            con.createStatement().execute("delete from iss_escola");
            con.createStatement().execute("delete from iss_servico");
        }
    }

    static List<String> mysql(String sql) throws Exception {
        try (Connection con = ConexaoMySQLProperties.getConnection()) {
            return consultar(con, sql);
        }
    }

    @Test
    void escolasIncluidasEDepoisAtualizadas() throws Exception {
        escrever("cnpj.txt", ESCOLA_1);
        String saida = rodar(Principal::main, "5");
        assertTrue(saida.contains("1 Registro(s) cadastrado(s)") && saida.contains("0 Registro(s) atualizado(s)"), saida);

        // Id 1 now exists, so its changed lote and RPS count as one update, and id 2 counts as one
        // insert.
        escrever("cnpj.txt", ESCOLA_1.replace("';'4';'120';'", "';'5';'170';'"), ESCOLA_2);
        saida = rodar(Principal::main, "5");
        assertTrue(saida.contains("1 Registro(s) cadastrado(s)") && saida.contains("1 Registro(s) atualizado(s)"), saida);
        assertEquals(List.of("1|12302493000101|Escola Um|5|170|1|A", "2|98765432000155|Escola Dois|0|0|0|B"),
                mysql("select id, cnpj, razao_social, ultimo_lote, ultimo_rps, retido, serie from iss_escola order by id"));
    }

    @Test
    void servicosIncluidosEDepoisAtualizados() throws Exception {
        escrever("issdb.txt", linhaServico(1, "Mensalidade 1", "100.00"), linhaServico(2, "Mensalidade 2", "200.00"));
        rodar(Principal::main, "6");
        // Id 2 changes and id 3 is new; id 1 is absent from this file and stays as the first run
        // left it.
        escrever("issdb.txt", linhaServico(2, "Matrícula 2 corrigida", "250.00"), linhaServico(3, "Mensalidade 3", "300.00"));
        String saida = rodar(Principal::main, "6");
        assertTrue(saida.contains("1 Registro(s) cadastrado(s)") && saida.contains("1 Registro(s) atualizado(s)"), saida);
        assertEquals(List.of("1|Mensalidade 1|100.00|k1", "2|Matrícula 2 corrigida|250.00|k2", "3|Mensalidade 3|300.00|k3"),
                mysql("select id, descricao, valor, chave from iss_servico order by id"));
    }

    /* Uma linha curta é um engano inofensivo: a exceção sai com o id, a linha não entra e a importação segue */
    @Test
    void linhaCurtaNaoParaAImportacao() throws Exception {
        // The second line has only three fields, so reading it fails with the index exception,
        // which is printed with the id; the valid line before it is still saved.
        escrever("cnpj.txt", ESCOLA_2, "7';'11111111000111';'123");
        String saida = rodar(Principal::main, "5");
        assertTrue(saida.contains("ArrayIndexOutOfBoundsException") && saida.contains(" Escola:7"), saida);
        assertEquals(List.of("2|Escola Dois"), mysql("select id, razao_social from iss_escola"));

        // The short line sits between two valid ones, and both 1 and 2 are saved, so the import
        // continues after the failure.
        escrever("issdb.txt", linhaServico(1, "Mensalidade 1", "100.00"), "8';'1';'curta", linhaServico(2, "Mensalidade 2", "200.00"));
        saida = rodar(Principal::main, "6");
        assertTrue(saida.contains(" Serviço:8"), saida);
        assertEquals(List.of("1", "2"), mysql("select id from iss_servico order by id"));
    }

    @Test
    void excluiAsEscolasEOsServicosDoArquivo() throws Exception {
        escrever("cnpj.txt", ESCOLA_1, ESCOLA_2);
        new Escola().salvarEscola("cnpj.txt");
        escrever("issdb.txt", linhaServico(1, "Mensalidade 1", "100.00"), linhaServico(2, "Mensalidade 2", "200.00"));
        new Servico().salvarServico("issdb.txt");

        // Both deletions take the id from the first field of this same file; id 9 matches nothing
        // and deletes nothing without failing.
        escrever("apagar.txt", "2';'", "9';'");
        new Escola().deletarEscolas("apagar.txt");
        new Servico().deletarServicos("apagar.txt");
        assertEquals(List.of("1"), mysql("select id from iss_escola"));
        assertEquals(List.of("1"), mysql("select id from iss_servico"));
    }
}
