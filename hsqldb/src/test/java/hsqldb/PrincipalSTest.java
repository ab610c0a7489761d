/*
 * Runs the PrincipalS menu from one seeded HSQLDB file database into an empty one. It then checks
 * export, import, the rejection of short lines and both key scans.
 */
package hsqldb;

import static hsqldb.Ambiente.*;
import static org.junit.jupiter.api.Assertions.*;

import java.util.List;

import org.junit.jupiter.api.Test;

public class PrincipalSTest {

    @Test
    void exportaImportaEVarreOBancoDeSobral() throws Exception {
        criarBanco(SOBRAL, "DB_PASSWORD");
        criarBanco(SOBRAL_ZERADA, "DB_PASSWORD");
        for (int id = 1; id <= 4; id++) {
            executar(SOBRAL, "DB_PASSWORD", "insert into servico (id, escola, descricao, valor, aliquota, item_servico, tributacao, chave)"
                    + " values (" + id + ", 3, 'Mensalidade " + id + "', 50, '0,02', '8.01', '801', 'k" + id + "')");
        }
        // um banco antigo pode ter colunas nulas
        executar(SOBRAL, "DB_PASSWORD", "alter table servico alter column email set null", "update servico set email = null where id = 3");
        executar(SOBRAL, "DB_PASSWORD", "insert into escolas (id, cnpj, ultimo_lote, ultimo_rps, retido, serie) values (3, '11222333000144', 2, 30, true, 'S')");

        // The file holds three lines for the four rows. The import below shows they are ids 1, 3
        // and 4, so the row with a null email is still exported.
        rodar(PrincipalS::main, "0", "1", "3");
        assertEquals(3, ler("C:\\Exemplo\\issSobral\\issdb.txt").split("\r\n").length);
        rodar(PrincipalS::main, "1");
        assertEquals(List.of("1|Mensalidade 1", "3|Mensalidade 3", "4|Mensalidade 4"),
                consultar(SOBRAL_ZERADA, "DB_PASSWORD", "select id, descricao from servico order by id"));
        assertEquals(List.of("3|11222333000144|2|30|TRUE|S"),
                consultar(SOBRAL_ZERADA, "DB_PASSWORD", "select id, cnpj, ultimo_lote, ultimo_rps, retido, serie from escolas"));
        // importação incompleta chega a quem chamou
        escrever("C:\\Exemplo\\issSobral\\issdb.txt", "9';'3';'curta");
        // rodar restores the streams before the exception reaches assertThrows.
        assertThrows(ArrayIndexOutOfBoundsException.class, () -> rodar(PrincipalS::main, "1"));
        // issdb.txt is made valid again first, so the short line left for this import is the one
        // in cnpj.txt.
        escrever("C:\\Exemplo\\issSobral\\issdb.txt", linhaServico(8, "Mensalidade 8", "50.00"));
        escrever("C:\\Exemplo\\issSobral\\cnpj.txt", "9';'11222333000144';'curta");
        assertThrows(ArrayIndexOutOfBoundsException.class, () -> rodar(PrincipalS::main, "1"));

        String saida = rodar(PrincipalS::main, "3");
        assertTrue(saida.contains("maxID:4") && saida.contains("Ordem:1 res:") && saida.contains("Ordem:4 res:"), saida);
        saida = rodar(PrincipalS::main, "4");
        // 4 is the highest id inserted; the downward scan reaches Ordem:1 and prints no Ordem:0.
        assertTrue(saida.contains("maxID:4") && saida.contains("Ordem:4 res:") && saida.contains("Ordem:1 res:") && !saida.contains("Ordem:0 res:"), saida);
    }
}
