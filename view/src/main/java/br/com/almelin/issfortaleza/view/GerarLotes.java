/*
 * A modal dialog that turns the pending service records in Principal.tomaServico into batches
 * (lots) of RPS receipts. For each batch it writes an XML file and a plain-text summary into a
 * folder named after Principal.cnpj. Pressing the button runs Gerar on a separate thread. Gerar
 * looks up the issuing school by CNPJ, builds one RPS per record inside a GeraLoteRps envelope,
 * updates the stored service rows, and closes a batch when it reaches Principal.maxLote or the
 * last record. Lot and RPS numbers continue from the static counters in Principal and are written
 * back as they are used. Principal.voltando is set when the run finishes or fails.
 */
package br.com.almelin.issfortaleza.view;

import br.com.almelin.issfortaleza.beans.Contato;
import br.com.almelin.issfortaleza.beans.CpfCnpj;
import br.com.almelin.issfortaleza.beans.Endereco;
import br.com.almelin.issfortaleza.beans.EnviarLoteRpsEnvio;
import br.com.almelin.issfortaleza.beans.Escolas;
import br.com.almelin.issfortaleza.beans.IdentificacaoRps;
import br.com.almelin.issfortaleza.beans.IdentificacaoTomador;
import br.com.almelin.issfortaleza.beans.Prestador;
import br.com.almelin.issfortaleza.beans.RPS;
import br.com.almelin.issfortaleza.beans.Remetente;
import br.com.almelin.issfortaleza.beans.Servico;
import br.com.almelin.issfortaleza.beans.Servicos;
import br.com.almelin.issfortaleza.beans.Tomador;
import br.com.almelin.issfortaleza.beans.TomadorServico;
import br.com.almelin.issfortaleza.beans.Valores;
import br.com.almelin.issfortaleza.dao.EscolaDao;
import br.com.almelin.issfortaleza.dao.ServicoDao;
import br.com.almelin.issfortaleza.util.Biblioteca;

import com.thoughtworks.xstream.XStream;

import java.awt.Color;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.sql.SQLException;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.GroupLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.LayoutStyle;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;

/**
 * Besides being the window, the dialog object carries lot fields (number, CNPJ, municipal
 * registration, RPS count, RPS list) that geraXml can serialize under the EnviarLoteRpsEnvio root
 * alias.
 */
public class GerarLotes extends JDialog {

    private Principal janelaPrincipal;
    
    /**
     * Both counters are read from Principal's static fields once, when the dialog is constructed.
     * If Principal.ultimoLote is 7, the first lot written is 8.
     */
    private int NumeroLote = Principal.ultimoLote + 1;
    /**
     * This is the RPS number given to the next record. Gerar increments it once per record and
     * copies the last value used back to Principal.ultimoRps.
     */
    private int NumeroRps = Principal.ultimoRps + 1;
    
    private String Cnpj;
    private String InscricaoMunicipal;
    /**
     * This is the provider's municipal registration with its last character removed. Gerar reuses
     * it whenever it sets up the envelope for a new lot.
     */
    private String inscricaoXml;
    private int QuantidadeRps;   
    /**
     * These are the RPS entries serialized by geraXml when this dialog is the serialized object.
     * getLote and setLote expose and replace this list directly.
     */
    private List<RPS> ListaRps = new ArrayList<>();
    private JButton btIniciar;
    private JLabel jLabel4;
    private JLabel lbStatus;
    private JProgressBar pbProgresso;
    private String cnpjRps;
    /**
     * This is the id of the first school record matching Principal.cnpj. It becomes part of every
     * output file name, as in "e<escola>lote<n>".
     */
    private int escola;
    /**
     * loadParams fills these from iss.properties. Both stay null if the file cannot be read, and
     * municipio then goes into every service as a null MunicipioPrestacaoServico.
     */
    private String serie;
    private String municipio;
    private JProgressBar barra;
    private JButton btnIniciar;
    private JLabel jLabel1;
    private JPanel jPanel1;
    private JLabel labComputex;
    private JLabel labTexto;

    /**
     * The order matters here. The widgets are built and packed before setLocationRelativeTo(null),
     * which centres the dialog using its packed size. loadParams runs last.
     */
    public GerarLotes(java.awt.Frame parent, boolean modal) {
        super(parent, modal);
        initComponents();
        setLocationRelativeTo(null);
        loadParams();
    }

    /**
     * This constructor owns the dialog through a fresh hidden JFrame and is always modal. It keeps
     * a reference to the main window so that formWindowActivated can show it again.
     */
    public GerarLotes(Principal janelaPrincipal){
        this(new JFrame(), true);
        this.janelaPrincipal = janelaPrincipal;
    }    
    
    /**
     * This method builds a single panel holding two logo images, a centred HTML description, the
     * start button and a progress bar. The panel fills the content pane, and pack() sizes the
     * dialog to the preferred sizes set by the GroupLayout.
     */
    private void initComponents() {

        jPanel1 = new JPanel();
        labTexto = new JLabel();
        btnIniciar = new JButton();
        labComputex = new JLabel();
        jLabel1 = new JLabel();
        barra = new JProgressBar();
        // With DISPOSE_ON_CLOSE, closing the dialog frees it without ending the JVM. Only main
        // adds a listener that exits.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        // Every time this dialog is activated, the listener forwards to formWindowActivated, which
        // re-shows the main window.
        addWindowListener(new WindowAdapter() {
            public void windowActivated(WindowEvent evt) {
                formWindowActivated(evt);
            }
        });
        labTexto.setFont(new Font("Verdana", Font.PLAIN, 14));
        labTexto.setHorizontalAlignment(SwingConstants.CENTER);
        labTexto.setText("<html><div align=\"center\">Este programa tem por finalidade gerar lotes de<br>RPS(Recibo Provisório de Serviços) em<br>arquivos XML a serem enviados para<br> SEFIN-Secretaria de Finanças do Município,<br>através do site iss.fortaleza.ce.gov.br</div></html>");
        labTexto.setHorizontalTextPosition(SwingConstants.LEADING);
        btnIniciar.setFont(new Font("Verdana", Font.BOLD, 18));
        btnIniciar.setForeground(new Color(102, 102, 102));
        btnIniciar.setText("Gerar Lotes");
        btnIniciar.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnIniciarActionPerformed(evt);
            }
        });
        // Both images are loaded from the classpath, so these resource paths must exist inside the
        // packaged jar for construction to succeed.
        labComputex.setIcon(new ImageIcon(getClass().getResource("/br/com/almelin/issfortaleza/imagens/computex.png")));
        jLabel1.setIcon(new ImageIcon(getClass().getResource("/br/com/almelin/issfortaleza/imagens/gestor.png")));
        // The horizontal group gives each row a fixed left gap (145, 137, 117, 24) and lets the
        // text and bar share a column whose preferred width is 341. The vertical group stacks the
        // rows with 18-pixel gaps, the button fixed at 51 pixels high and the bar at a preferred
        // 28.
        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            		.addGroup(jPanel1Layout.createSequentialGroup().addGap(145).addComponent(jLabel1))
            		.addGroup(jPanel1Layout.createSequentialGroup().addGap(137).addComponent(labComputex))
            		.addGroup(jPanel1Layout.createSequentialGroup().addGap(117).addComponent(btnIniciar))
                    .addGroup(jPanel1Layout.createSequentialGroup().addGap(24)
            			.addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
            				.addComponent(labTexto, GroupLayout.DEFAULT_SIZE, 341, Short.MAX_VALUE)
            				.addComponent(barra, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)))).addContainerGap(33, Short.MAX_VALUE)));
        jPanel1Layout.setVerticalGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup().addGap(22).addComponent(jLabel1)
            	.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(labTexto, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
            	.addGap(18).addComponent(btnIniciar, GroupLayout.PREFERRED_SIZE, 51, GroupLayout.PREFERRED_SIZE).addGap(18)
                .addComponent(barra, GroupLayout.DEFAULT_SIZE, 28, Short.MAX_VALUE).addGap(18).addComponent(labComputex).addContainerGap()));
        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
        	.addGroup(layout.createSequentialGroup().addComponent(jPanel1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
            	.addGap(0, 0, Short.MAX_VALUE)));
        layout.setVerticalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(jPanel1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE));
        pack();
    }

    /**
     * The button is disabled first, so a second click cannot start a second run while one is in
     * progress. Gerar disables it again on its own thread.
     */
    private void btnIniciarActionPerformed(ActionEvent evt) {
        btnIniciar.setEnabled(false);
        new Thread(new Runnable() {
            public void run() {
            }
        }).start();
        // Gerar runs on this worker thread rather than the event dispatch thread. A SQLException
        // or IOException from it is logged and shown in a message dialog that names the lot number
        // current at the time of failure.
        new Thread(new Runnable() {
            public void run() {
                try {
                    Gerar();
                } catch (SQLException | IOException ex) {
                    Logger.getLogger(GerarLotes.class.getName()).log(Level.SEVERE, null, ex);
                    JOptionPane.showMessageDialog(GerarLotes.this, "<html><body width='400'>Erro no lote " + NumeroLote + ": " + ex.getMessage());
                    // grava a numeração dos lotes já gerados
                    Principal.voltando = true;
                }
            }
        }).start();
    }

    /**
     * The main window is re-shown only when the dialog was created through the Principal
     * constructor. Otherwise janelaPrincipal is null and nothing happens.
     */
    private void formWindowActivated(WindowEvent evt) {
        if (janelaPrincipal != null) {
            janelaPrincipal.setVisible(true);
        }
    }
    

    /**
     * This is a stand-alone launcher. It switches to the Nimbus look and feel when that one is
     * installed and keeps the default look otherwise. Any failure to switch is only logged.
     */
    public static void main(String args[]) {
        try {
            for (UIManager.LookAndFeelInfo info : UIManager.getInstalledLookAndFeels()) {
                if ("Nimbus".equals(info.getName())) {
                    UIManager.setLookAndFeel(info.getClassName());
                    break;
                }
            }
        } catch (ClassNotFoundException ex) {
            java.util.logging.Logger.getLogger(GerarLotes.class.getName()).log(java.util.logging.Level.SEVERE, null, ex);
        } catch (InstantiationException ex) {
            java.util.logging.Logger.getLogger(GerarLotes.class.getName()).log(java.util.logging.Level.SEVERE, null, ex);
        } catch (IllegalAccessException ex) {
            java.util.logging.Logger.getLogger(GerarLotes.class.getName()).log(java.util.logging.Level.SEVERE, null, ex);
        } catch (UnsupportedLookAndFeelException ex) {
            java.util.logging.Logger.getLogger(GerarLotes.class.getName()).log(java.util.logging.Level.SEVERE, null, ex);
        }
        java.awt.EventQueue.invokeLater(new Runnable() {
            public void run() {
                GerarLotes dialog = new GerarLotes(new javax.swing.JFrame(), true);
                // The launcher adds its own window listener, so closing the dialog started this
                // way ends the whole JVM with status 0.
                dialog.addWindowListener(new java.awt.event.WindowAdapter() {
                    public void windowClosing(java.awt.event.WindowEvent e) {
                        System.exit(0);
                    }
                });
                dialog.setVisible(true);
            }
        });
    }
        
    public int getNumeroLote() {
        return NumeroLote;
    }

    public void setNumeroLote(int NumeroLote) {
        this.NumeroLote = NumeroLote;
    }

    public String getCnpj() {
        return Cnpj;
    }

    public void setCnpj(String Cnpj) {
        this.Cnpj = Cnpj;
    }

    public String getInscricaoMunicipal() {
        return InscricaoMunicipal;
    }

    public void setInscricaoMunicipal(String InscricaoMunicipal) {
        this.InscricaoMunicipal = InscricaoMunicipal;
    }

    public int getQuantidadeRps() {
        return QuantidadeRps;
    }

    public void setQuantidadeRps(int QuantidadeRps) {
        this.QuantidadeRps = QuantidadeRps;
    }

    /**
     * This returns the live list, so callers that add to it change what geraXml serializes.
     */
    public List<RPS> getLote() {
        return ListaRps;
    }

    public void setLote(List<RPS> lote) {
        this.ListaRps = lote;
    }
    
    /**
     * These accessors only store the value. No shown code reads cnpjRps.
     */
    public String getCnpjRps(){
        return cnpjRps;
    }
    
    public void setCnpjRps(String cnpj){
        this.cnpjRps = cnpj;
    }

    /**
     * @return XML adaptado para o uso do serviço xStream
     */
    private String geraXml() {
        XStream xstream = new XStream();
        // The root alias gives the serialized object the element name EnviarLoteRpsEnvio. Gerar
        // later depends on the first "<EnviarLoteRpsEnvio>" tag appearing exactly like that,
        // without attributes, so it can replace it with the namespaced root.
        xstream.alias("EnviarLoteRpsEnvio", this.getClass());

        xstream.aliasField("NumeroLote", EnviarLoteRpsEnvio.class, "NumeroLote");
        
        xstream.alias("EnviarLoteRpsEnvio", EnviarLoteRpsEnvio.class);
        
        xstream.alias("Rps", RPS.class);

        // The aliasField calls map each bean field to an element name with the ns2 prefix. The
        // prefix becomes meaningful only after Gerar adds the xmlns:ns2 declaration to the root.
        // Each mapping applies per class, which is why ns2:Numero can serve both IdentificacaoRps
        // and Endereco.
        xstream.aliasField("ns2:Numero", IdentificacaoRps.class, "Numero");
        xstream.aliasField("ns2:Serie", IdentificacaoRps.class, "Serie");
        xstream.aliasField("ns2:Tipo", IdentificacaoRps.class, "Tipo");
        xstream.alias("ns2:IdentificacaoRps", IdentificacaoRps.class);
        xstream.aliasField("ns2:DataEmissao", RPS.class, "DataEmissao");
        xstream.aliasField("ns2:NaturezaOperacao", RPS.class, "NaturezaOperacao");
        xstream.aliasField("ns2:RegimeEspecialTributacao", RPS.class, "RegimeTributacao");
        xstream.aliasField("ns2:OptanteSimplesNacional", RPS.class, "SimplesNacional");
        xstream.aliasField("ns2:IncentivadorCultural", RPS.class, "IncentivadorCultural");
        xstream.aliasField("ns2:Status", RPS.class, "Status");

        xstream.alias("ns2:Servico", Servico.class);
        xstream.aliasField("ns2:ValorServicos", Valores.class, "ValorServicos");
        xstream.aliasField("ns2:ValorDeducoes", Valores.class, "ValorDeducoes");
        xstream.aliasField("ns2:ValorIr", Valores.class, "ValorIr");
        xstream.aliasField("ns2:IssRetido", Valores.class, "IssRetido");
        xstream.aliasField("ns2:OutrasRetencoes", Valores.class, "OutrasRetencoes");
        xstream.aliasField("ns2:BaseCalculo", Valores.class, "BaseCalculo");
        xstream.aliasField("ns2:Aliquota", Valores.class, "Aliquota");
        xstream.aliasField("ns2:ValorLiquidoNfse", Valores.class, "ValorLiquidoNfse");
        xstream.aliasField("ns2:DescontoCondicionado", Valores.class, "DescontoCondicionado");
        xstream.aliasField("ns2:DescontoIncondicionado", Valores.class, "DescontoIncondicionado");
        xstream.alias("ns2:Valores", Valores.class);
        xstream.aliasField("ns2:ItemListaServico", Servico.class, "ItemListaServico");
        xstream.aliasField("ns2:CodigoTributacaoMunicipio", Servico.class, "CodigoTributacaoMunicipio");
        xstream.aliasField("ns2:Discriminacao", Servico.class, "Discriminacao");
        xstream.aliasField("ns2:MunicipioPrestacaoServico", Servico.class, "MunicipioPrestacaoServico");

        xstream.alias("Rps", RPS.class);
        xstream.aliasField("ns2:Cnpj", Prestador.class, "Cnpj");
        xstream.aliasField("ns2:InscricaoMunicipal", Prestador.class, "InscricaoMunicipal");
        xstream.alias("ns2:Prestador", Prestador.class);

        xstream.alias("ns2:Tomador", Tomador.class);
        xstream.alias("ns2:IdentificacaoTomador", IdentificacaoTomador.class);
        // When Principal.cnpj contains this fixed CNPJ string, the taker's number is written as
        // ns2:Cnpj; for any other value it is written as ns2:Cpf. Gerar applies the same test to
        // choose the IndicacaoCpfCnpj value, so the two choices must change together.
        if (Principal.cnpj.contains("12302493000101")) {
            xstream.aliasField("ns2:Cnpj", CpfCnpj.class, "Cnpj");
        } else {
            xstream.aliasField("ns2:Cpf", CpfCnpj.class, "Cnpj");
        }
        xstream.aliasField("ns2:IndicacaoCpfCnpj", CpfCnpj.class, "IndicacaoCpfCnpj");
        xstream.alias("ns2:CpfCnpj", CpfCnpj.class);
        xstream.aliasField("ns2:RazaoSocial", Tomador.class, "RazaoSocial");
        xstream.aliasField("ns2:Endereco", Endereco.class, "Endereco");
        xstream.aliasField("ns2:Numero", Endereco.class, "Numero");
        xstream.aliasField("ns2:Bairro", Endereco.class, "Bairro");
        xstream.aliasField("ns2:Cidade", Endereco.class, "Cidade");
        xstream.aliasField("ns2:Estado", Endereco.class, "Estado");
        xstream.aliasField("ns2:Cep", Endereco.class, "Cep");
        xstream.alias("ns2:Endereco", Endereco.class);

        xstream.aliasField("ns2:Email", Contato.class, "Email");
        xstream.alias("ns2:Contato", Contato.class);

        // Implicit collections write each list's items directly under the parent element, with no
        // wrapper element for the list. A Tomador therefore holds IdentificacaoTomador, Endereco
        // and Contato children directly.
        xstream.addImplicitCollection(RPS.class, "IdentificacaoRps");
        xstream.addImplicitCollection(RPS.class, "Servico");
        xstream.addImplicitCollection(Servico.class, "Valores");
        xstream.addImplicitCollection(RPS.class, "Prestador");
        xstream.addImplicitCollection(RPS.class, "Tomador");
        xstream.addImplicitCollection(Tomador.class, "IdentificacaoTomador");
        xstream.addImplicitCollection(Tomador.class, "Endereco");
        xstream.addImplicitCollection(Tomador.class, "Contato");
        xstream.addImplicitCollection(IdentificacaoTomador.class, "CpfCnpj");

        // Serialization starts from this dialog object, so the output shows this object's fields
        // under the aliases registered above.
        return xstream.toXML(this);
    }
    
    /**
     * This encodes s to UTF-8 bytes and decodes those bytes back with UTF-8. A null s throws
     * NullPointerException.
     */
    static String toUTF8(String s) throws UnsupportedEncodingException {
    byte[] utf8 = s.getBytes("UTF-8");
    return new String(utf8, "UTF-8");
 }
 
    
    /**
     * The method is declared final, so subclasses cannot override a method that the constructor
     * calls. The file iss.properties is resolved against the process working directory.
     */
    public final void loadParams() {
        Properties prop = new Properties();
        InputStream input = null;
 
        try {
            // Any IOException, including a missing file, is swallowed. Fields not yet assigned
            // keep their previous values.
            input = new FileInputStream("iss.properties");
            // carrega um arquivo properties
            prop.load(input);
            // Obtem as propriedades
            serie = prop.getProperty("serie");
            municipio = prop.getProperty("municipio");
        } catch (IOException ex) {

        } finally {
            // The stream is closed whether or not loading succeeded. A failure while closing is
            // ignored.
            if (input != null) {
                try {
                    input.close();
                } catch (IOException e) {

                }
            }
        }
    }  
    
    /**
     * This formats with the currency instance of the JVM's default locale, so the symbol and
     * separators follow that locale.
     */
    public static String currencyFormat(BigDecimal n) {
        return NumberFormat.getCurrencyInstance().format(n);
    }    

    /**
     * The method throws SQLException from the DAO lookups and IOException from file writing. In
     * both cases lots already written stay on disk, and Principal.ultimoLote and ultimoRps keep
     * the last values set before the failure.
     */
    public void Gerar() throws SQLException, IOException {
        // The bar's maximum is the number of pending records. It advances once per record and is
        // forced to the maximum at the end.
        barra.setValue(0);
        barra.setStringPainted(true);
        barra.setMaximum(Principal.tomaServico.size());
        Biblioteca bb = new Biblioteca();
        Remetente r = new Remetente();

        btnIniciar.setEnabled(false);

        // Acessa os dados do configurador -------------------------------------
        EscolaDao escolaDAO = new EscolaDao();
        // Only the first school whose CNPJ matches is used. If none matches, the method returns
        // without writing anything. The bar then stays at 0, the button stays disabled and the
        // dialog stays open.
        ArrayList<Escolas> remetentes = escolaDAO.getProcuraCnpj(Principal.cnpj);
        if (remetentes.size() > 0) {               
            escola = remetentes.get(0).getId();
            String cnpjPrestador = remetentes.get(0).getCnpj();
            String imPrestador = remetentes.get(0).getInscricao_municipal();
            
            // Remove o último caractere da inscrição municipal
            StringBuilder inscXml0 = new StringBuilder(imPrestador);
            // Reversing, dropping the first character and reversing back removes the last
            // character, so "1234567" becomes "123456". The registration must have at least one
            // character, otherwise substring(1) throws.
            imPrestador = inscXml0.reverse().substring(1);
            StringBuilder inscXml1 = new StringBuilder(imPrestador);
            imPrestador = inscXml1.reverse().toString();
            
            int numeroRps = Principal.ultimoRps;     
            Date d = new Date(System.currentTimeMillis());
            SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");

            // One envelope object is reused for every lot. Its RPS list is cleared after each lot
            // is written, and its number is advanced only when a lot closes because it is full.
            GeraLoteRps envio = new GeraLoteRps();
            envio.setNumeroLote(NumeroLote);
            envio.setCnpj(Principal.cnpj);
            // Principal.inscricao loses its last character in the same way as the provider
            // registration above. The result is kept in inscricaoXml so it can be reapplied when
            // the next lot starts.
            StringBuilder inscXml = new StringBuilder(Principal.inscricao);
            inscricaoXml = inscXml.reverse().substring(1);
            StringBuilder inscXml2 = new StringBuilder(inscricaoXml);
            inscricaoXml = inscXml2.reverse().toString();
            envio.setInscricaoMunicipal(inscricaoXml);

            // Gera o XML do lote ------------------------------------------------------------
            int quantidadeRpsLote=0;            
            // quantidadeRpsLote counts records in the open lot and is reset when a full lot
            // closes. quantidadeRps counts all records processed and is compared with the total to
            // detect the last one.
            int quantidadeRps = 0;
            // The summary list and the running total cover only the open lot. Both are cleared
            // after that lot's text file is written.
            ArrayList<TomadorServico> tomaServicoTxt = new ArrayList<>();
            BigDecimal valorTotal = new BigDecimal("0.00");       
            int r1 = 0;
            for (TomadorServico toma2 : Principal.tomaServico) {
                           
              // The bar shows the count of records finished before this one, so the first record
              // displays 0.
              barra.setValue(r1++);  
                
              TomadorServico tomadorServicoTxt = new TomadorServico();
                
              String nome = toma2.getNome();
              String cpf = toma2.getCpf();                  
              tomadorServicoTxt.setCpf(cpf);
              String tipoEndereco = toma2.getTipo_endereco();
              String endereco = toma2.getEndereco();
              String numero = toma2.getNumero();
              String complemento = toma2.getComplemento();
              String bairro = toma2.getBairro();
              String cidade = toma2.getCidade();
              String codigoCidade = toma2.getCodigo_cidade();
              String estado = toma2.getEstado();
              String email = toma2.getEmail();
              String cep = toma2.getCep();
              String ddd = toma2.getDdd();
              String telefone = toma2.getTelefone();

              numeroRps++;
                RPS rps = new RPS();  
                String idServico = toma2.getIdServico();
                String matricula = toma2.getMatricula();
                String descricao = toma2.getDescricao();   
                tomadorServicoTxt.setDescricao(descricao);
                int quantidade = toma2.getQuantidade();
                String dtInicial = toma2.getDtInicial();
                String dtFinal = toma2.getDtFinal();
                BigDecimal valor = toma2.getValor();
                tomadorServicoTxt.setValor(valor);
                // Each record's value must be non-null, because BigDecimal.add would throw and end
                // the run.
                valorTotal = valorTotal.add(valor);
                BigDecimal descontoCondicionado = toma2.getDescontoCondicionado();               
                BigDecimal descontoIncondicionado = toma2.getDescontoIncondicionado();               
                tomaServicoTxt.add(tomadorServicoTxt);
                // Decimal commas become dots, so an aliquota of "2,5" is written as "2.5". Both
                // getters must return non-null strings.
                String aliquota = toma2.getAliquota().replaceAll(",", ".");
                String itemServico = toma2.getItemServico().replaceAll(",", ".");
                String tributacao = toma2.getTributacao();
                String chave = toma2.getChave();
                
                // dtInicial must be at least 8 characters long, laid out as yyyyMMdd. Characters
                // 0–3, 4–5 and 6–7 are joined with hyphens, and a fixed T09:00:00 time is
                // appended.
                String dataCompetencia = dtInicial.substring(0, 4) + "-" + dtInicial.substring(4, 6)+ "-" + dtInicial.substring(6, 8) + "T09:00:00";
                rps.setDataEmissao(dataCompetencia);
                rps.setNaturezaOperacao(String.valueOf(Principal.naturezaOperacao));
                rps.setRegimeTributacao(String.valueOf(Principal.regimeTributacao));
                rps.setSimplesNacional(String.valueOf(Principal.simplesNacional));
                rps.setIncentivadorCultural(String.valueOf(Principal.incentivadorCultural));
                rps.setStatus("1");                    

                List<IdentificacaoRps> dadosIdRps = new ArrayList<>();
                IdentificacaoRps idRps = new IdentificacaoRps();
                // The RPS number comes from the NumeroRps field, which is incremented at the end
                // of every record. Numbers therefore run consecutively across lots.
                idRps.setNumero(String.valueOf(NumeroRps));
                idRps.setSerie(Principal.serieRps);
                idRps.setTipo("1");
                dadosIdRps.add(idRps);
                rps.setIdentificacaoRps(dadosIdRps); 
               
                // Each RPS holds single-element lists for Servico, Valores, Tomador and Prestador.
                // Deductions, IR, other retentions and the net value are fixed at 0.00, and the
                // calculation base equals the service value.
                List<Servico> itemRps = new ArrayList<>();
                List<Valores> val = new ArrayList<>();
                Valores valores = new Valores();                    
                valores.setValorServicos(valor);
                valores.setValorDeducoes(new BigDecimal("0.00"));
                valores.setValorIr(new BigDecimal("0.00"));
                // The ISS-withheld flag is "1" when Principal.issRetido is true and "2" otherwise.
                // The same value is used for every RPS in the run.
                if (Principal.issRetido) {
                   valores.setIssRetido("1");
                } else {
                  valores.setIssRetido("2");
                }
                valores.setOutrasRetencoes(new BigDecimal("0.00"));
                valores.setBaseCalculo(valor);
                valores.setAliquota(aliquota);
                valores.setValorLiquidoNfse(new BigDecimal("0.00"));
                valores.setDescontoCondicionado(descontoCondicionado);
                valores.setDescontoIncondicionado(descontoIncondicionado);
                val.add(valores);
                Servico item = new Servico();
                item.setValores(val);
                item.setItemListaServico(itemServico);
                item.setCodigoTributacaoMunicipio(tributacao);
                item.setDiscriminacao(descricao);
                item.setMunicipioPrestacaoServico(municipio);
                itemRps.add(item); 
                rps.setServico(itemRps);
                                   
                List<Tomador> dadosTomador = new ArrayList<>();
                Tomador tomador = new Tomador();
                List<IdentificacaoTomador> identificacaoTomador = new ArrayList<>();
                List<CpfCnpj> cpfCnpj = new ArrayList<>();    
                CpfCnpj dadosCpfCnpj = new CpfCnpj();
                // The taker's CPF string is stored in the field named Cnpj. The element name and
                // the indication code both depend on Principal.cnpj.
                dadosCpfCnpj.setCnpj(cpf);
                if (Principal.cnpj.contains("12302493000101")) {
                    dadosCpfCnpj.setIndicacaoCpfCnpj("2");
                } else {
                  dadosCpfCnpj.setIndicacaoCpfCnpj("1");
                }
                cpfCnpj.add(dadosCpfCnpj);
                List<Endereco> enderecoTomador = new ArrayList<>();
                List<Contato> contatoTomador = new ArrayList<>();                   

                IdentificacaoTomador iddTomador = new IdentificacaoTomador();
                iddTomador.setCpfCnpj(cpfCnpj);
                identificacaoTomador.add(iddTomador);
                Endereco endTomador = new Endereco();
                endTomador.setEndereco(endereco);
                endTomador.setNumero(numero);
                endTomador.setBairro(bairro);
                // The city is set to this fixed code for every taker, whatever city the record
                // carries. The record's own city and city code are stored only in the Servicos
                // row.
                endTomador.setCidade("2304400");
                endTomador.setEstado(estado);
                endTomador.setCep(cep);
                enderecoTomador.add(endTomador);
                Contato contactoTomador = new Contato();
                contactoTomador.setEmail(email);
                contatoTomador.add(contactoTomador);
               
                tomador.setIdentificacaoTomador(identificacaoTomador);
                tomador.setRazaoSocial(nome);
                tomador.setEndereco(enderecoTomador);
                tomador.setContato(contatoTomador);
                dadosTomador.add(tomador);
                rps.setTomador(dadosTomador);
              
                List<Prestador> dadosPrestador = new ArrayList<>();
                // Every RPS gets a provider built from Principal.cnpj and the school's
                // registration with its last character removed.
                Prestador prestador = new Prestador(Principal.cnpj, imPrestador);
                dadosPrestador.add(prestador);
                rps.setPrestador(dadosPrestador);                    
                
                // The RPS is added to the open lot's envelope here. It is serialized when the lot
                // closes.
                envio.ListaRps.add(rps);
               // Finalizar o XML do lote -------------------------------------------------------                     
               
                Servicos servico = new Servicos();
                servico.setEscola(Principal.idEscola);
                servico.setDescricao(descricao);
                servico.setQuantidade(quantidade);
                servico.setValor(valor);
                servico.setMatricula(matricula);
                servico.setData_inicial(dtInicial);
                servico.setData_final(dtFinal);
                // Each record is tagged with the lot it went into, for example "Lote 8".
                servico.setLote("Lote " + String.valueOf(NumeroLote));                   
                servico.setAliquota(aliquota);
                servico.setItem_servico(itemServico);
                servico.setTributacao(tributacao);
                servico.setChave(chave);
                servico.setNome(nome);
                servico.setCpf(cpf);
                servico.setTipo_endereco(tipoEndereco);
                servico.setEndereco(endereco);
                servico.setNumero(numero);
                servico.setComplemento(complemento);
                servico.setBairro(bairro);
                servico.setCidade(cidade);
                servico.setCodigo_cidade(codigoCidade);
                servico.setEstado(estado);
                servico.setEmail(email);
                servico.setCep(cep);
                servico.setDdd(ddd);
                servico.setTelefone(telefone);
                servico.setDesconto_condicionado(descontoCondicionado);
                servico.setDesconto_incondicionado(descontoIncondicionado);                   

                // The service rows are looked up by description. Every row found is overwritten
                // with this record's data, and the rows differ only in id. When no row matches,
                // nothing is stored for the record.
                ServicoDao servicosDAO = new ServicoDao();
                ArrayList<Servicos> servDAO = servicosDAO.getProcuraDescricao(descricao);
                if (servDAO.size() > 0) {
                    for (Servicos serv : servDAO) {
                        int id = serv.getId();
                        servico.setId(id);
                        servicosDAO.atualizar(servico);
                    }
                } 
                
              // A lot closes once it holds Principal.maxLote records, or when the last record has
              // been processed. With maxLote 50 and 120 records, lots close after records 50, 100
              // and 120, giving three XML files.
              quantidadeRpsLote++;
              quantidadeRps++;
              // Fecha o lote ao atingir o limite ou no último RPS
              if (quantidadeRpsLote > (Principal.maxLote-1) || quantidadeRps == Principal.tomaServico.size()) {

                // fstream is opened before the text summary is written. If writing the summary
                // throws, the finally block still closes it and the IOException propagates out of
                // Gerar.
                FileWriter fstream = null;
                try {
                    envio.setQuantidadeRps(quantidadeRpsLote);
                    String xml = envio.geraXml();
                    // The XStream output carries no XML declaration or namespaces. Replacing the
                    // first bare root tag adds the UTF-8 declaration and binds the default
                    // namespace plus the ns2 and ns3 prefixes used by the aliased elements.
                    xml = xml.replaceFirst("<EnviarLoteRpsEnvio>", "<?xml version=\"1.0\" encoding=\"UTF-8\" standalone=\"yes\"?>"
                            + "<EnviarLoteRpsEnvio xmlns:ns2=\"http://www.ginfes.com.br/tipos\" xmlns=\"http://www.ginfes.com.br/servico_enviar_lote_rps_envio\" xmlns:ns3=\"http://www.w3.org/2000/09/xmldsig#\">");
                    

                    // Output paths use Windows backslash separators relative to the working
                    // directory, inside a folder named "lotes" followed by the CNPJ. That folder
                    // must already exist, or the FileWriter throws.
                    fstream = new FileWriter(".\\lotes" + Principal.cnpj + "\\e" + escola + "lote" + NumeroLote + "protocolo_.xml", StandardCharsets.UTF_8);
                    // The text summary uses FileWriter's default charset, while the XML file is
                    // written as UTF-8.
                    try (FileWriter arquivo = new FileWriter(new File(".\\lotes" + Principal.cnpj + "\\e" + escola + "lote" + NumeroLote + "conteudo.txt"))) {
                        for(TomadorServico tomaTxt: tomaServicoTxt){
                            arquivo.write("Valor: " + currencyFormat(tomaTxt.getValor())+ "  CPF: " + tomaTxt.getCpf() + " Descrição: " + tomaTxt.getDescricao() + "\r\n"); 
                        }
                        // The total is the sum of this lot's values only, because valorTotal is
                        // reset after each lot.
                        arquivo.write("\r\nTotal: " + currencyFormat(valorTotal));
                    }
                    tomaServicoTxt.clear();
                    valorTotal = new BigDecimal("0.00");
                    // The lot counter in Principal is updated before the XML is written. A failure
                    // while writing the XML therefore leaves it pointing at this lot.
                    Principal.ultimoLote = NumeroLote;
                        
                    // Closing the BufferedWriter also closes fstream. The later close in finally
                    // then acts on a writer that is already closed.
                    try (BufferedWriter out = new BufferedWriter(fstream)) {
                        out.write(xml);
                    }
                     
                    // Only a full lot moves the envelope to the next lot number. After the final
                    // partial lot, NumeroLote remains the number of the last lot written.
                    if (quantidadeRpsLote > (Principal.maxLote-1)) {
                        NumeroLote++;                          
                        envio.setNumeroLote(NumeroLote);
                        envio.setCnpj(Principal.cnpj);
                        envio.setInscricaoMunicipal(inscricaoXml);

                        quantidadeRpsLote = 0;
                    }
                    // The envelope's list is emptied after every lot, whether the lot was full or
                    // final, so no RPS appears in two files.
                    envio.ListaRps.clear();   
                    
                } catch (IOException ex) {
                    // The exception is logged and rethrown, so the button handler reports it with
                    // the current lot number.
                    Logger.getLogger(GerarLotes.class.getName()).log(Level.SEVERE, null, ex);
                    throw ex;
                } finally {
                    try {
                        if (fstream != null) {
                            fstream.close();
                        }
                    } catch (IOException ex) {
                        Logger.getLogger(GerarLotes.class.getName()).log(Level.SEVERE, null, ex);
                    }
                }                                                                                            
              }  
              // The counter is copied to Principal before the increment, so Principal.ultimoRps
              // always holds the last RPS number actually assigned.
              Principal.ultimoRps = NumeroRps;
              NumeroRps++;                  
            }                 

            // After the loop the bar is set to its maximum and Principal.voltando is set. The
            // dialog then disposes itself.
            barra.setValue(Principal.tomaServico.size());
            Principal.voltando = true;
            GerarLotes.this.dispose();
        }
    }
}
