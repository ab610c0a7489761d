package br.com.almelin.issfortaleza.view;

import br.com.almelin.issfortaleza.beans.Escolas;
import br.com.almelin.issfortaleza.beans.TomadorServico;
import br.com.almelin.issfortaleza.dao.EscolaDao;
import br.com.almelin.issfortaleza.dao.ServicoDao;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Properties;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

public class Principal extends JFrame {

    // Dados da escola, lidos do issdb pelo CNPJ do iss.properties
    public static String cnpj;
    public static String inscricao;
    public static int idEscola;
    public static String naturezaOperacao;
    public static String regimeTributacao;
    public static String simplesNacional;
    public static String incentivadorCultural;
    public static boolean issRetido;
    public static String serieRps;
    public static int ultimoLote;
    public static int ultimoRps;
    // Máximo de RPS num lote do GINFES
    public static int maxLote = 50;
    // Serviços da escola que ainda não estão em nenhum lote
    public static ArrayList<TomadorServico> tomaServico = new ArrayList<>();
    // GerarLotes marca quando terminou de gerar
    public static boolean voltando = false;

    public Principal() {
        setTitle("Gestor2NFSe");
        setSize(450, 385);
        setLocationRelativeTo(null);
        setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
    }

    /*
     * Carrega a escola do CNPJ do iss.properties e os seus serviços sem lote.
     * Retorna false quando nenhuma escola tem esse CNPJ.
     */
    public static boolean carregarEscola() throws IOException, SQLException {
        // The file is read from the working directory; only the cnpj key is used here.
        Properties prop = new Properties();
        try (InputStream input = new FileInputStream("iss.properties")) {
            prop.load(input);
        }
        cnpj = prop.getProperty("cnpj");

        // If several schools share the CNPJ, only the first one returned is used.
        ArrayList<Escolas> escolas = new EscolaDao().getProcuraCnpj(cnpj);
        if (escolas.isEmpty()) {
            return false;
        }
        Escolas escola = escolas.get(0);
        idEscola = escola.getId();
        inscricao = escola.getInscricao_municipal();
        naturezaOperacao = escola.getNatureza_operacao();
        regimeTributacao = escola.getRegime_tributacao();
        simplesNacional = escola.getImposto_simples();
        incentivadorCultural = escola.getIncentivador_cultural();
        issRetido = escola.getRetido();
        serieRps = escola.getSerie();
        ultimoLote = escola.getUltimo_lote();
        ultimoRps = escola.getUltimo_rps();

        // Replaces the previous list, so a second load drops services already put in a batch.
        tomaServico = new ServicoDao().getProcuraSemLote(idEscola);

        // Pasta onde GerarLotes grava os lotes
        new File("lotes" + cnpj).mkdir();
        return true;
    }

    /*
     * Depois de gerar, grava o último lote e RPS para a próxima execução
     */
    public static void gravarNumeracao() throws SQLException {
        // Without voltando the last numbers are not written, so the next run reuses them.
        if (voltando) {
            new EscolaDao().atualizarUltimos(idEscola, ultimoLote, ultimoRps);
        }
    }

    public static void main(String[] args) throws IOException, SQLException {
        if (!carregarEscola()) {
            JOptionPane.showMessageDialog(null, "Nenhuma escola com o CNPJ " + cnpj + " no issdb");
            System.exit(0);
        }
        Principal principal = new Principal();
        // gravarNumeracao runs when setVisible returns, so numbering is written only if generation
        // had finished by then.
        new GerarLotes(principal).setVisible(true);
        try {
            gravarNumeracao();
        } catch (SQLException e) {
            // Shows the unsaved numbers so they can be entered by hand; exit status 1 marks the
            // failure.
            JOptionPane.showMessageDialog(null, "<html><body width='400'>Lote " + ultimoLote + " e RPS " + ultimoRps + " não gravados no issdb: " + e.getMessage());
            System.exit(1);
        }
        // Ends the process even while Swing threads are still alive.
        System.exit(0);
    }
}
