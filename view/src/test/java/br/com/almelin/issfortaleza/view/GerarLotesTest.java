/*
 * Drives the same load-then-generate path as Principal.main and the "Gerar Lotes" button, without
 * a window, then inspects the files and rows it leaves. The checks cover splitting services into
 * lots of maxLote, continuing lot and RPS numbers, identifying the tomador by CNPJ or CPF
 * according to the school's retido flag, UTF-8 XML, the per-lot list file, and the lote marks
 * written to servico. Tests share Principal's static fields within one JVM, so the numbering read
 * at the end comes from this run.
 */
package br.com.almelin.issfortaleza.view;

import static org.junit.jupiter.api.Assertions.*;

import java.math.BigDecimal;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;

import org.junit.jupiter.api.Test;

public class GerarLotesTest {

    /* Carrega como o Principal.main e gera como o botão "Gerar Lotes" */
    static void gerar() throws Exception {
        // carregarEscola fills Principal's static fields and tomaServico first; assertTrue fails
        // the test early if no school has the CNPJ.
        assertTrue(Principal.carregarEscola());
        new GerarLotes(new Principal()).Gerar();
    }

    @Test
    void geraUmLotePorMaxLoteContinuandoANumeracao() throws Exception {
        Banco.criar("12302493000101");
        Banco.escola(1, "12302493000101", true);
        BigDecimal total = BigDecimal.ZERO;
        // 51 services, one more than maxLote 50, forces a second lot.
        for (int id = 1; id <= 51; id++) {
            Banco.servico(id, 1, "");
            // Only ids 1 to 50 go into lot 5, so total = 5000 + (1+…+50) + 50 × 0.50 = 5000 + 1275
            // + 25 = 6300.00.
            total = id <= 50 ? total.add(new BigDecimal((100 + id) + ".50")) : total;
        }
        Banco.executar("update servico set descricao = 'Matrícula do aluno 2' where id = 2");
        gerar();

        // The file name is built from the school id and lot number: e1 for school 1, lote5 for the
        // first new lot.
        String lote5 = Banco.ler(".\\lotes12302493000101\\e1lote5protocolo_.xml");
        assertTrue(lote5.startsWith("<?xml version=\"1.0\" encoding=\"UTF-8\" standalone=\"yes\"?><EnviarLoteRpsEnvio xmlns:ns2=\"http://www.ginfes.com.br/tipos\""));
        assertTrue(lote5.contains("<NumeroLote>5</NumeroLote>") && lote5.contains("<QuantidadeRps>50</QuantidadeRps>"));
        // 50 RPS numbered from ultimo_rps 120 + 1 = 121 to 170.
        assertTrue(lote5.contains("<ns2:Numero>121</ns2:Numero>") && lote5.contains("<ns2:Numero>170</ns2:Numero>"));
        // Splitting on "<Rps>" gives one more piece than there are tags, so 50 tags yield 51
        // pieces.
        assertEquals(50, lote5.split("<Rps>").length - 1);
        // With retido true, the 10-digit document from Banco is sent as Cnpj with IndicacaoCpfCnpj
        // 2.
        assertTrue(lote5.contains("<ns2:Cnpj>1112223331</ns2:Cnpj>") && lote5.contains("<ns2:IndicacaoCpfCnpj>2</ns2:IndicacaoCpfCnpj>"));
        assertTrue(lote5.contains("<ns2:IssRetido>1</ns2:IssRetido>") && !lote5.contains("<ns2:IssRetido>2"));
        assertTrue(lote5.contains("<ns2:InscricaoMunicipal>123456</ns2:InscricaoMunicipal>"));
        assertTrue(lote5.contains("<ns2:Discriminacao>Matrícula do aluno 2</ns2:Discriminacao>"), "XML em UTF-8");

        String lote6 = Banco.ler(".\\lotes12302493000101\\e1lote6protocolo_.xml");
        assertTrue(lote6.contains("<NumeroLote>6</NumeroLote>") && lote6.contains("<QuantidadeRps>1</QuantidadeRps>"));
        // Lot 6 continues numbering at 171 and does not repeat 170.
        assertTrue(lote6.contains("<ns2:Numero>171</ns2:Numero>") && !lote6.contains("<ns2:Numero>170</ns2:Numero>"));

        // a lista fica no charset da máquina
        String conteudo = new String(Files.readAllBytes(Paths.get(".\\lotes12302493000101\\e1lote5conteudo.txt")));
        // The expected line uses currencyFormat itself, so it follows that method's locale
        // formatting; entries end with CRLF and two spaces precede CPF.
        assertTrue(conteudo.startsWith("Valor: " + GerarLotes.currencyFormat(new BigDecimal("101.50")) + "  CPF: 1112223331 Descrição: Mensalidade do aluno 1\r\n"));
        // The total covers only lot 5's 50 services, 6300.00, not service 51.
        assertTrue(conteudo.endsWith("\r\nTotal: " + GerarLotes.currencyFormat(total)), conteudo);

        // Every service is marked with its lot name, so none keeps the empty lote that would make
        // it load again.
        assertEquals(List.of("Lote 5", "Lote 6"), Banco.consultar("select distinct lote from servico order by lote"));
        assertEquals(List.of("1"), Banco.consultar("select count(*) from servico where lote = 'Lote 6' and id = 51"));
        // After two lots the static numbering ends at lot 6 and RPS 171.
        assertEquals(6, Principal.ultimoLote);
        assertEquals(171, Principal.ultimoRps);
    }

    @Test
    void tomadorPorCpfEIssNaoRetido() throws Exception {
        Banco.criar("98765432000155");
        Banco.escola(2, "98765432000155", false);
        Banco.servico(1, 2, "");
        gerar();

        String lote = Banco.ler(".\\lotes98765432000155\\e2lote5protocolo_.xml");
        assertTrue(lote.contains("<ns2:Cpf>1112223331</ns2:Cpf>") && lote.contains("<ns2:IndicacaoCpfCnpj>1</ns2:IndicacaoCpfCnpj>"), lote);
        assertTrue(lote.contains("<ns2:IssRetido>2</ns2:IssRetido>"));
    }
}
