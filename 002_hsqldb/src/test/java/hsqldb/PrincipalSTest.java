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
        executar(SOBRAL, "DB_PASSWORD", "insert into escolas (id, cnpj, ultimo_lote, ultimo_rps, retido, serie) values (3, '11222333000144', 2, 30, true, 'S')");

        rodar(PrincipalS::main, "0", "1", "3");
        assertEquals(3, ler("C:\\Exemplo\\issSobral\\issdb.txt").split("\r\n").length);
        rodar(PrincipalS::main, "1");
        assertEquals(List.of("1|Mensalidade 1", "3|Mensalidade 3", "4|Mensalidade 4"),
                consultar(SOBRAL_ZERADA, "DB_PASSWORD", "select id, descricao from servico order by id"));
        assertEquals(List.of("3|11222333000144|2|30|TRUE|S"),
                consultar(SOBRAL_ZERADA, "DB_PASSWORD", "select id, cnpj, ultimo_lote, ultimo_rps, retido, serie from escolas"));

        String saida = rodar(PrincipalS::main, "3");
        assertTrue(saida.contains("maxID:4") && saida.contains("Ordem:1 res:") && saida.contains("Ordem:4 res:"), saida);
        saida = rodar(PrincipalS::main, "4");
        assertTrue(saida.contains("maxID:4") && saida.contains("Ordem:3 res:") && saida.contains("Ordem:0 res:"), saida);
    }
}
