/*
 * Runs the GeraLoteRps dialog end to end in a child JVM and checks the lot XML it leaves. The test
 * fills issdb with one school that retains ISS and two unbatched services, shuts the database
 * down, starts the child with the test classpath and waits for a normal exit. In the child,
 * IniciarProcesso loads Principal's static state, then a Swing timer presses the dialog's start
 * button, since no user is there to press it.
 */
package br.com.almelin.issfortaleza.view;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.util.concurrent.TimeUnit;

import javax.swing.JButton;

import org.junit.jupiter.api.Test;

public class GeraLoteRpsTest {

    /* Em outro processo (o diálogo termina com System.exit): carrega como o Principal e clica em "Iniciar Processo" */
    public static class IniciarProcesso {
        /**
         * carregarEscola runs before the dialog so Principal's static fields and service list are
         * filled; the timer is started first so it is already firing once the dialog shows.
         */
        public static void main(String[] args) throws Exception {
            Principal.carregarEscola();
            // Every 300 ms on the Swing event thread, each showing window is searched; the timer
            // repeats until the process exits.
            new javax.swing.Timer(300, e -> {
                for (Window w : Window.getWindows()) {
                    if (w.isShowing()) {
                        clicar(w);
                    }
                }
            }).start();
            new GeraLoteRps().GeraLotesRps();
        }

        /**
         * Depth-first walk of the component tree; a button is clicked only while enabled and
         * titled exactly "Iniciar Processo", so a disabled one is skipped on later ticks.
         */
        static void clicar(Container c) {
            for (Component filho : c.getComponents()) {
                if (filho instanceof JButton && ((JButton) filho).getText().equals("Iniciar Processo") && filho.isEnabled()) {
                    ((JButton) filho).doClick();
                } else if (filho instanceof Container) {
                    clicar((Container) filho);
                }
            }
        }
    }

    @Test
    void iniciarProcessoGravaOLoteComOsCodigosDoIssProperties() throws Exception {
        Banco.criar("12302493000101");
        Banco.escola(1, "12302493000101", true);
        Banco.servico(1, 1, "");
        Banco.servico(2, 1, "");
        // An accented description checks that the XML carries non-ASCII text correctly.
        Banco.executar("update servico set descricao = 'Matrícula do aluno 2' where id = 2");
        // Closing the database releases its files so the child JVM can open the same issdb.
        Banco.executar("SHUTDOWN");

        // Forcing windows-1252 as the child's default charset makes the UTF-8 assertion below
        // independent of the default encoding.
        Process p = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(), "-Dfile.encoding=windows-1252",
                "-cp", System.getProperty("java.class.path"), IniciarProcesso.class.getName()).inheritIO().start();
        // waitFor returns false after 60 seconds without an exit, failing the test instead of
        // hanging.
        assertTrue(p.waitFor(60, TimeUnit.SECONDS));
        assertEquals(0, p.exitValue());

        String lote = Banco.ler(".\\lotes\\lote5.xml");
        assertTrue(lote.contains("<NumeroLote>5</NumeroLote>") && lote.contains("<QuantidadeRps>2</QuantidadeRps>"), lote);
        // RPS numbers continue from ultimo_rps 120: the two services become 121 and 122 in lot 5.
        assertTrue(lote.contains("<ns2:Numero>121</ns2:Numero>") && lote.contains("<ns2:Numero>122</ns2:Numero>"));
        // The services hold 8.01 and 801, so these values show that item and tributação come from
        // iss.properties.
        assertTrue(lote.contains("<ns2:ItemListaServico>8.02</ns2:ItemListaServico>") && lote.contains("<ns2:CodigoTributacaoMunicipio>802</ns2:CodigoTributacaoMunicipio>"));
        assertTrue(lote.contains("<ns2:Aliquota>0.03</ns2:Aliquota>") && lote.contains("<InscricaoMunicipal>12345</InscricaoMunicipal>"));
        assertTrue(lote.contains("<ns2:Discriminacao>Matrícula do aluno 2</ns2:Discriminacao>"), "XML em UTF-8");
    }
}
