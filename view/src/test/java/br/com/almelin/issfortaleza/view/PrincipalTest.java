/*
 * Tests Principal's loading and numbering against issdb: which services load, whether a second
 * load continues from the stored numbers, whether write failures reach the caller, and the result
 * for a CNPJ with no school. Fixtures come from Banco, and each test resets the database first.
 */
package br.com.almelin.issfortaleza.view;

import static org.junit.jupiter.api.Assertions.*;

import br.com.almelin.issfortaleza.beans.TomadorServico;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;

public class PrincipalTest {

    @Test
    void carregaSoOsServicosSemLoteEAProximaExecucaoContinua() throws Exception {
        Banco.criar("12302493000101");
        Banco.escola(1, "12302493000101", true);
        Banco.escola(2, "98765432000155", false);
        // Service 1 is already in Lote 3 and service 3 belongs to school 2, so only 2 and 4 should
        // load.
        Banco.servico(1, 1, "Lote 3");
        Banco.servico(2, 1, "");
        Banco.servico(3, 2, "");
        Banco.servico(4, 1, "");

        assertTrue(Principal.carregarEscola());
        assertEquals(List.of("2", "4"), Principal.tomaServico.stream().map(TomadorServico::getIdServico).collect(Collectors.toList()));
        assertEquals("1234567", Principal.inscricao);
        new GerarLotes(new Principal()).Gerar();
        // gravarNumeracao writes only when voltando is set, so the reload below shows whether
        // generation set it.
        Principal.gravarNumeracao();

        assertTrue(Principal.carregarEscola());
        // The stored numbers moved from 4 and 120 to 5 and 122: one new lot holding two RPS.
        assertEquals(5, Principal.ultimoLote);
        assertEquals(122, Principal.ultimoRps);
        // The generated services now carry a lote, so a second load finds none.
        assertTrue(Principal.tomaServico.isEmpty());
        assertEquals(List.of("Lote 3"), Banco.consultar("select lote from servico where id = 1"));
    }

    /* issdb só de leitura: a falha ao marcar os serviços e ao gravar a numeração chega a quem chamou */
    @Test
    void falhaAoGravarNoIssdb() throws Exception {
        Banco.criar("12302493000101");
        Banco.escola(1, "12302493000101", true);
        Banco.servico(1, 1, "");
        // The database is closed so the next connection can reopen it read-only.
        Banco.executar("SHUTDOWN");
        // While this connection holds the read-only instance, the DAOs' connections to the same
        // file URL in this JVM reach that same instance.
        Connection con = DriverManager.getConnection(Banco.URL + ";readonly=true", "sa", Banco.SENHA);
        try {
            assertTrue(Principal.carregarEscola());
            assertThrows(SQLException.class, () -> new GerarLotes(new Principal()).Gerar());
            // Setting voltando makes gravarNumeracao actually attempt the update instead of
            // returning without touching the database.
            Principal.voltando = true;
            assertThrows(SQLException.class, Principal::gravarNumeracao);
        } finally {
            // Shutting down the read-only instance lets later tests open issdb writable again.
            con.createStatement().execute("SHUTDOWN");
        }
    }

    @Test
    void cnpjSemEscola() throws Exception {
        Banco.criar("00000000000000");
        Banco.escola(1, "12302493000101", true);
        // iss.properties names 00000000000000 while the only school has another CNPJ, so
        // getProcuraCnpj is empty and loading reports false.
        assertFalse(Principal.carregarEscola());
    }
}
