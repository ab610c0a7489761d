/*
 * Tests the Principal menu on the issdb database in the working directory. Before each test the
 * schema is rebuilt with five services of escola 1 and two schools. The tests then check the
 * export files, import into a second, empty database and the key scans. The two clearing choices
 * are run in a child JVM.
 */
package hsqldb;

import static hsqldb.Ambiente.*;
import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.List;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

public class PrincipalTest {

    /**
     * Password used with user sa for every issdb connection in this class.
     */
    static final String SENHA = "<db-password>";

    @BeforeEach
    void issdbComDados() throws Exception {
        criarBanco(ISSDB, SENHA);
        for (int id = 1; id <= 5; id++) {
            executar(ISSDB, SENHA, "insert into servico (id, escola, cpf, nome, descricao, valor, data_inicial, data_final, aliquota, item_servico, tributacao, chave)"
                    + " values (" + id + ", 1, '11122233344', 'Aluno " + id + "', 'Mensalidade " + id + "', 100, '20261101', '20261130', '0,05', '8.01', '801', 'k" + id + "')");
        }
        executar(ISSDB, SENHA,
                "insert into escolas (id, cnpj, inscricao_municipal, ultimo_lote, ultimo_rps, retido, serie) values (1, '12302493000101', '1234567', 4, 120, true, 'A')",
                "insert into escolas (id, cnpj, inscricao_municipal, ultimo_lote, ultimo_rps, retido, serie) values (2, '98765432000155', '7654321', 0, 0, false, 'B')");
    }

    @Test
    void exportaAsDuasFaixasEAsEscolas() throws Exception {
        // The four lines are ids 1, 2, 4 and 5, so id 3 falls outside this export; the last answer
        // 0 writes retido as TRUE or FALSE.
        rodar(Principal::main, "0", "2", "4", "0");
        String[] linhas = ler("issdb.txt").split("\r\n");
        assertEquals(4, linhas.length);
        assertTrue(linhas[0].startsWith("1';'1';'11122233344';'Aluno 1';'"));
        assertTrue(linhas[1].startsWith("2';'") && linhas[2].startsWith("4';'") && linhas[3].startsWith("5';'"));
        assertTrue(linhas[3].endsWith("';'Mensalidade 5';'1';'100.00';'';'20261101';'20261130';'';'0,05';'8.01';'801';'k5';'"));
        // 26 pieces, the same count linhaServico produces.
        assertEquals(26, linhas[3].split("';'").length);
        String cnpj = ler("cnpj.txt");
        assertTrue(cnpj.contains("1';'12302493000101';'1234567';'") && cnpj.contains("';'4';'120';'TRUE';'A';'\r\n"), cnpj);
        assertTrue(cnpj.contains("';'0';'0';'FALSE';'B';'\r\n"), cnpj);

        // With last answer 1, retido is written as 1 or 0 instead.
        rodar(Principal::main, "0", "2", "4", "1");
        cnpj = ler("cnpj.txt");
        assertTrue(cnpj.contains("';'4';'120';'1';'A';'\r\n") && cnpj.contains("';'0';'0';'0';'B';'\r\n"), cnpj);
    }

    @Test
    void importaServicosEEscolasNoMesmoBancoZerado() throws Exception {
        criarBanco(ZERADA, "DB_PASSWORD");
        // The accented description checks that text survives export and import unchanged.
        executar(ISSDB, SENHA, "update servico set descricao = 'Matrícula 1' where id = 1");
        // The first run writes the files and option 1 loads them, so the empty database ends up
        // with all five services and both schools.
        rodar(Principal::main, "0", "5", "6", "0");
        rodar(Principal::main, "1");
        assertEquals(List.of("1|1|Matrícula 1|100.00|k1", "2|1|Mensalidade 2|100.00|k2", "3|1|Mensalidade 3|100.00|k3",
                "4|1|Mensalidade 4|100.00|k4", "5|1|Mensalidade 5|100.00|k5"),
                consultar(ZERADA, "DB_PASSWORD", "select id, escola, descricao, valor, chave from servico order by id"));
        assertEquals(List.of("1|12302493000101|4|120|TRUE|A", "2|98765432000155|0|0|FALSE|B"),
                consultar(ZERADA, "DB_PASSWORD", "select id, cnpj, ultimo_lote, ultimo_rps, retido, serie from escolas order by id"));
        // importação incompleta chega a quem chamou
        escrever("issdb.txt", "9';'1';'curta");
        // Unlike options 5 and 6, option 1 lets the exception from a short line escape main.
        assertThrows(ArrayIndexOutOfBoundsException.class, () -> rodar(Principal::main, "1"));
    }

    @Test
    void varreAsChavesParaCimaEParaBaixo() throws Exception {
        // maxID:5 is the highest id inserted, and the upward scan prints an Ordem line for each id
        // from 1 to 5.
        String saida = rodar(Principal::main, "3");
        assertTrue(saida.contains("maxID:5"));
        for (int id = 1; id <= 5; id++) {
            assertTrue(saida.contains("Ordem:" + id + " res:"), saida);
        }
        saida = rodar(Principal::main, "4");
        assertTrue(saida.contains("maxID:5") && saida.contains("Ordem:4 res:") && saida.contains("Ordem:1 res:"), saida);
    }

    /* Roda o programa em outro processo, como o usuário: o que ele apaga tem que ficar apagado */
    @Test
    void limpaEscolasEServicos() throws Exception {
        // SHUTDOWN closes the database and releases its files so the child JVM can open them. It
        // is repeated before option 8 because consultar reopened the database in this process.
        executar(ISSDB, SENHA, "SHUTDOWN");
        assertEquals(0, processo("7"));
        // Option 7 removes the schools and leaves the five services.
        assertEquals(List.of("5"), consultar(ISSDB, SENHA, "select count(*) from servico"));
        assertEquals(List.of("0"), consultar(ISSDB, SENHA, "select count(*) from escolas"));
        executar(ISSDB, SENHA, "SHUTDOWN");
        assertEquals(0, processo("8"));
        assertEquals(List.of("0"), consultar(ISSDB, SENHA, "select count(*) from servico"));
    }

    /**
     * Starts the same java binary with this classpath; inheritIO sends output to this console,
     * then only stdin is switched to a pipe. Closing the pipe after the answer gives the child end
     * of input, and waitFor returns its exit code.
     */
    static int processo(String opcao) throws Exception {
        Process p = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(),
                "-cp", System.getProperty("java.class.path"), "hsqldb.Principal").inheritIO()
                .redirectInput(ProcessBuilder.Redirect.PIPE).start();
        p.getOutputStream().write((opcao + "\n").getBytes(StandardCharsets.UTF_8));
        p.getOutputStream().close();
        return p.waitFor();
    }
}
