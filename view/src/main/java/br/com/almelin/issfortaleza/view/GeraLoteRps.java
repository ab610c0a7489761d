/*
 * Shows a small modal Swing dialog whose button turns the service takers in Principal.tomaServico
 * into RPS beans and writes them as XML files under the lotes folder, in lots of at most
 * Principal.maxLote. The dialog instance reads tax settings from iss.properties and copies them
 * into every RPS. A second, fresh instance of the same class stands for the lot being written: its
 * NumeroLote, Cnpj, InscricaoMunicipal, QuantidadeRps and ListaRps become the XML content through
 * XStream in geraXml. Callers must invoke GeraLotesRps, not just the constructor, to open the
 * dialog, and the JVM exits after the last lot is written.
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
import br.com.almelin.issfortaleza.beans.Servico;
import br.com.almelin.issfortaleza.beans.Tomador;
import br.com.almelin.issfortaleza.beans.TomadorServico;
import br.com.almelin.issfortaleza.beans.Valores;
import br.com.almelin.issfortaleza.dao.EscolaDao;
import br.com.almelin.issfortaleza.util.Biblioteca;

import com.thoughtworks.xstream.XStream;

import java.awt.Container;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedWriter;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

public class GeraLoteRps {

    /**
     * Set from Principal.ultimoLote when the object is built, so every new instance starts at the
     * lot after the last one recorded there. On the dialog instance it also names each output file
     * and is advanced after every full lot.
     */
    private int NumeroLote = Principal.ultimoLote + 1;
    private String Cnpj;
    private String InscricaoMunicipal;
    /**
     * Written into the XML as the lot's RPS count. It is set from the running per-lot counter just
     * before each serialisation, so it counts only the RPS of the current lot, not the whole run.
     */
    private int QuantidadeRps;
    /**
     * Package-private so the click handler can add to the lot instance's list directly. It has no
     * implicit-collection rule in geraXml, so it is serialised as a ListaRps element wrapping the
     * Rps entries.
     */
    List<RPS> ListaRps = new ArrayList<>();
    private JButton btIniciar;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JLabel jLabel4;
    private JLabel lbStatus;
    private JProgressBar pbProgresso;
    private String cnpjRps;   
    /**
     * Filled by loadParams on the dialog instance only. They stay null if the file or a key is
     * missing, and the same values go into every RPS of every lot.
     */
    private String servico;
    private String tributacao;
    private String aliquota;    
    private String municipio;
    
    /**
     * Despite its name this is an ordinary void method, not a constructor, so creating the object
     * does not open the dialog and callers must call this afterwards. Because the dialog is modal,
     * the call blocks until the dialog closes or the process exits.
     */
    public void GeraLotesRps() {
        initComponents();
    }

    private void initComponents() {
        // Loaded before the dialog appears so the service settings are ready by the time the
        // button can be pressed.
        loadParams();
        JDialog principal = new JDialog();

        principal.setModal(true);
        principal.setResizable(false);
        // At this point the dialog has no size yet, so this centering has little effect. The
        // second call after setSize below is the one that places it correctly.
        principal.setLocationRelativeTo(null);        
        // With null layouts every component is placed by the absolute bounds set below, so moving
        // or resizing one means changing its numbers by hand.
        principal.setLayout(null);
        principal.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
        principal.setTitle("Gestor2NFSe");

        jLabel1 = new JLabel();
        jLabel1.setFont(new java.awt.Font("Tahoma", java.awt.Font.BOLD, 18));
        jLabel1.setForeground(new java.awt.Color(102, 102, 102));
        jLabel1.setText("Gestor2NFSe");
        jLabel2 = new JLabel();
        jLabel3 = new JLabel();
        btIniciar = new JButton();
        jLabel4 = new JLabel();
        lbStatus = new JLabel();
        pbProgresso = new JProgressBar();
        Container container = principal.getContentPane();
        principal.setSize(450, 385);
        principal.setLocationRelativeTo(null);
        JPanel painel1 = new JPanel();
        painel1.setLayout(null);
        painel1.setBounds(new Rectangle(5, 10, 485, 500));
        container.add(painel1);
        // getResource returns null when the image is missing from the classpath, and ImageIcon
        // then throws, so the dialog cannot be built without these image resources.
        jLabel4.setIcon(new ImageIcon(getClass().getResource("/br/com/almelin/issfortaleza/imagens/gestor.png")));

        jLabel4.setBounds(180, 0, 95, 95);
        painel1.add(jLabel4);

        jLabel1.setBounds(167, 90, 116, 22);
        painel1.add(jLabel1);

        btIniciar.setFont(new java.awt.Font("Tahoma", java.awt.Font.BOLD, 14));
        btIniciar.setText("Iniciar Processo");
        btIniciar.setBounds(151, 150, 143, 50);
        painel1.add(btIniciar);

        lbStatus.setText("");
        lbStatus.setBounds(151, 250, 140, 15);
        painel1.add(lbStatus);

        jLabel3.setIcon(new ImageIcon(getClass().getResource("/br/com/almelin/issfortaleza/imagens/computex.png")));

        jLabel3.setBounds(72, 300, 306, 14);
        painel1.add(jLabel3);
        
        // Every checked failure from lot generation is only logged at SEVERE. The button stays
        // disabled, and any lot files written before the failure remain on disk.
        btIniciar.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                try {
                    btIniciarActionPerformed(evt);
                } catch (IllegalAccessException ex) {
                    Logger.getLogger(GeraLoteRps.class.getName()).log(Level.SEVERE, null, ex);
                } catch (ParserConfigurationException | SAXException ex) {
                    Logger.getLogger(GeraLoteRps.class.getName()).log(Level.SEVERE, null, ex);
                } catch (SQLException ex) {
                    Logger.getLogger(GeraLoteRps.class.getName()).log(Level.SEVERE, null, ex);
                } catch (FileNotFoundException ex) {
                    Logger.getLogger(GeraLoteRps.class.getName()).log(Level.SEVERE, null, ex);
                } catch (IOException ex) {
                    Logger.getLogger(GeraLoteRps.class.getName()).log(Level.SEVERE, null, ex);
                }
            }
        });
        principal.setVisible(true);
    }
    /**
     * Builds one RPS per service taker, adds them to the lot object envio and writes each lot as
     * soon as it fills. Example with 120 takers and Principal.maxLote 50: the lots hold 50, 50 and
     * 20 RPS and go to files lote(N), lote(N+1) and lote(N+2), where N is Principal.ultimoLote +
     * 1. The RPS numbers run on from Principal.ultimoRps across all three files.
     */
    private void btIniciarActionPerformed(java.awt.event.ActionEvent evt) throws FileNotFoundException, IOException, SQLException, ParserConfigurationException, SAXException, IllegalAccessException {
        Biblioteca bb = new Biblioteca();
        br.com.almelin.issfortaleza.beans.Remetente re = new br.com.almelin.issfortaleza.beans.Remetente();
        // Disabled first so a second click cannot start another run while this one works. Nothing
        // in this code enables it again.
        btIniciar.setEnabled(false);
        EscolaDao escolaDAO = new EscolaDao();
        ArrayList<Escolas> remetentes =  escolaDAO.getProcuraCnpj(Principal.cnpj);
        // When no school matches Principal.cnpj, nothing is generated and the dialog stays open
        // with the button disabled.
        if (remetentes.size() > 0) {
            String cnpjEscola = remetentes.get(0).getCnpj();
            String imPrestador = remetentes.get(0).getInscricao_municipal();    
            // Remove o último caractere da Inscrição Municipal
            StringBuilder inscXml = new StringBuilder(imPrestador);
            // Example: "123456" reverses to "654321", loses its first character to become "54321",
            // and reverses back to "12345". An empty value would make substring(1) throw.
            imPrestador = inscXml.reverse().substring(1);
            StringBuilder inscXml2 = new StringBuilder(imPrestador) ;
            imPrestador = inscXml2.reverse().toString();
            System.out.println(imPrestador);
            String idServico;
            // Incremented before each use, so the first RPS gets Principal.ultimoRps + 1 and
            // numbering carries on across lot boundaries without a reset.
            int numeroRps = Principal.ultimoRps;
            // One timestamp is taken for the whole run, so every RPS in every lot gets the same
            // DataEmissao.
            Date data = new Date(System.currentTimeMillis());
            SimpleDateFormat formatarDate = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
            // A separate instance holds the lot being built. Its UI and settings fields stay null,
            // and XStream leaves null fields out, so only the lot data and the RPS list reach the
            // XML.
            GeraLoteRps envio = new GeraLoteRps();
            envio.setNumeroLote(NumeroLote);
            envio.setCnpj(Principal.cnpj);
            // The lot's InscricaoMunicipal is the first five characters of Principal.inscricao,
            // which must be at least that long. The Prestador in each RPS instead uses the
            // school's value with its last character removed.
            envio.setInscricaoMunicipal(Principal.inscricao.substring(0, 5));
            int quantidadeRps = 0;
            int quantidadeRpsLote = 0;
            int i = 0;
            for (TomadorServico toma2 : Principal.tomaServico) {
                int idTomador = toma2.getIdTomador();
                String nome = toma2.getNome();
                String cpf = toma2.getCpf();
                String endereco = toma2.getEndereco();
                String numero = toma2.getNumero();
                String bairro = toma2.getBairro();
                String cidade = toma2.getCidade();
                String estado = toma2.getEstado();
                String email = toma2.getEmail();
                String cep = toma2.getCep();
                numeroRps++;
                RPS rps = new RPS();
                idServico = toma2.getIdServico();
                String Matricula = toma2.getMatricula();
                String descricao = toma2.getDescricao();
                String dtInicial = toma2.getDtInicial().substring(6,8)+"/"+toma2.getDtInicial().substring(4,6)+"/"+toma2.getDtInicial().substring(0,4);
                String dtFinal = toma2.getDtFinal().substring(6,8)+"/"+toma2.getDtFinal().substring(4,6)+"/"+toma2.getDtFinal().substring(0,4);
                BigDecimal valor = toma2.getValor();
                BigDecimal descontoCondicionado = toma2.getDescontoCondicionado();
                BigDecimal descontoIncondicionado = toma2.getDescontoIncondicionado();               
                
                rps.setDataEmissao(formatarDate.format(data));
                rps.setNaturezaOperacao(String.valueOf(Principal.naturezaOperacao));
                rps.setRegimeTributacao(String.valueOf(Principal.regimeTributacao));
                rps.setSimplesNacional(String.valueOf(Principal.simplesNacional));
                rps.setIncentivadorCultural(String.valueOf(Principal.incentivadorCultural));
                rps.setStatus("1");

                List<IdentificacaoRps> dadosIdRps = new ArrayList<>();
                IdentificacaoRps idRps = new IdentificacaoRps();
                idRps.setNumero(String.valueOf(numeroRps));
                // Series and type are fixed literals; only the number changes from one RPS to the
                // next.
                idRps.setSerie("2015");
                idRps.setTipo("1");
                dadosIdRps.add(idRps);
                rps.setIdentificacaoRps(dadosIdRps);

                List<Servico> itemRps = new ArrayList<>();

                List<Valores> val = new ArrayList<>();
                Valores valores = new Valores();
                // The gross value also serves as the calculation base, and deductions, IR and
                // other retentions are written as zero. The two discounts come unchanged from the
                // taker record.
                valores.setValorServicos(valor);
                valores.setValorDeducoes(new BigDecimal("0.00"));
                valores.setValorIr(new BigDecimal("0.00"));
                valores.setIssRetido("2");
                valores.setOutrasRetencoes(new BigDecimal("0.00"));
                valores.setBaseCalculo(valor);
                valores.setAliquota(aliquota);
                valores.setValorLiquidoNfse(new BigDecimal("0.00"));
                valores.setDescontoCondicionado(descontoCondicionado);
                valores.setDescontoIncondicionado(descontoIncondicionado);
                val.add(valores);
                Servico item = new Servico();
                item.setValores(val);
                item.setItemListaServico(servico);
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
                // The taker's document goes into the field named Cnpj whatever its kind. geraXml
                // decides whether that field is written as ns2:Cnpj or ns2:Cpf.
                dadosCpfCnpj.setCnpj(cpf);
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
                endTomador.setCidade(cidade);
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

                // The Prestador is rebuilt for each RPS with the same CNPJ and the same trimmed
                // inscription.
                Prestador prestador = new Prestador(Principal.cnpj, imPrestador);
                dadosPrestador.add(prestador);

                rps.setPrestador(dadosPrestador);

                // Added to the lot object's list, not to this dialog instance's list.
                envio.ListaRps.add(rps);
                quantidadeRpsLote++;
                quantidadeRps++;
                // maxLote is one below Principal.maxLote, so the test quantidadeRpsLote > maxLote
                // fires when the lot holds exactly Principal.maxLote RPS. With Principal.maxLote
                // 50, the 50th RPS closes the lot.
                int maxLote = Principal.maxLote - 1;
                // Grava o lote quando ele enche ou quando acabam os tomadores
                if (quantidadeRpsLote > maxLote || quantidadeRps == Principal.tomaServico.size()) {
                    envio.setQuantidadeRps(quantidadeRpsLote);
                    String xml = envio.geraXml();
                    // geraXml writes the root as a bare EnviarLoteRpsEnvio opening tag.
                    // replaceFirst swaps that first occurrence for an XML declaration plus the
                    // same tag carrying the default namespace and the ns2 and ns3 prefixes that
                    // the element aliases depend on. If the root tag gained attributes, the match
                    // would fail and the ns2 prefixes would stay undeclared.
                    String xml2 = xml.replaceFirst("<EnviarLoteRpsEnvio>","<?xml version=\"1.0\" encoding=\"UTF-8\" standalone=\"yes\"?>"
                    + "<EnviarLoteRpsEnvio xmlns:ns2=\"http://www.ginfes.com.br/tipos\" "
                    + "xmlns=\"http://www.ginfes.com.br/servico_enviar_lote_rps_envio\" "
                    + "xmlns:ns3=\"http://www.w3.org/2000/09/xmldsig#\">");                    
                    // The file is written relative to the working directory, and the lotes folder
                    // must already exist. try-with-resources closes both writers, flushing the
                    // buffered text, even when the write fails.
                    try (FileWriter fstream = new FileWriter(".\\lotes\\lote" + NumeroLote + ".xml", StandardCharsets.UTF_8); BufferedWriter out = new BufferedWriter(fstream)) {
                        out.write(xml2);
                    }
                    // Only a full lot advances the number; a final partial lot leaves it
                    // unchanged. The outer NumeroLote names the file and envio's copy goes into
                    // the XML, so both are updated together here.
                    if(quantidadeRpsLote > maxLote){
                        NumeroLote ++;
                        envio.setNumeroLote(NumeroLote);
                        envio.setCnpj(Principal.cnpj);
                        envio.setInscricaoMunicipal(Principal.inscricao.substring(0, 5));
                        quantidadeRpsLote = 0;
                        i = 0;
                    }                   
                    // Cleared after every write, whether the lot was full or final, so the next
                    // lot does not repeat RPS already written.
                    envio.ListaRps.clear();
                }
            }
            // Ends the whole JVM once every taker has been processed, including when the list was
            // empty and no file was written, so the modal dialog's caller does not get control
            // back.
            System.exit(0);
        }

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
     * Returns the live list rather than a copy, so changes made through it affect the lot being
     * built. setLote replaces the reference.
     */
    public List<RPS> getLote() {
        return ListaRps;
    }

    public void setLote(List<RPS> lote) {
        this.ListaRps = lote;
    }

    public String getCnpjRps() {
        return cnpjRps;
    }

    public void setCnpjRps(String cnpj) {
        this.cnpjRps = cnpj;
    }

    /**
     * Configures a new XStream on each call and serialises this object with the root named
     * EnviarLoteRpsEnvio. The ns2 prefixes in the aliases are only declared by the caller's text
     * replacement. Field aliases apply per class, so Numero becomes ns2:Numero in both
     * IdentificacaoRps and Endereco.
     */
    String geraXml() {
        XStream xstream = new XStream();
        xstream.alias("EnviarLoteRpsEnvio", this.getClass());
        xstream.aliasField("NumeroLote", EnviarLoteRpsEnvio.class, "NumeroLote");
        xstream.alias("EnviarLoteRpsEnvio", EnviarLoteRpsEnvio.class);
        xstream.alias("Rps", RPS.class);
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
        xstream.aliasField("ns2:IndicacaoCpfCnpj", CpfCnpj.class, "IndicacaoCpfCnpj");
        // When Principal.cnpj contains this fixed number, a taker's document is emitted as
        // ns2:Cnpj. For every other provider the same field is emitted as ns2:Cpf.
        if (Principal.cnpj.contains("12302493000101")){
                xstream.aliasField("ns2:Cnpj", CpfCnpj.class, "Cnpj");
            }else{
                xstream.aliasField("ns2:Cpf", CpfCnpj.class, "Cnpj");
            }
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
        // Implicit collections place each list's items directly inside the parent element, with no
        // wrapper named after the list. So an Rps element holds its ns2:Servico, ns2:Prestador and
        // ns2:Tomador children directly.
        xstream.addImplicitCollection(RPS.class, "IdentificacaoRps");
        xstream.addImplicitCollection(RPS.class, "Servico");
        xstream.addImplicitCollection(Servico.class, "Valores");
        xstream.addImplicitCollection(RPS.class, "Prestador");
        xstream.addImplicitCollection(RPS.class, "Tomador");
        xstream.addImplicitCollection(Tomador.class, "IdentificacaoTomador");
        xstream.addImplicitCollection(Tomador.class, "Endereco");
        xstream.addImplicitCollection(Tomador.class, "Contato");
        xstream.addImplicitCollection(IdentificacaoTomador.class, "CpfCnpj");
        
    return xstream.toXML(this);
    }   

    /**
     * Encodes to UTF-8 and decodes the bytes back with the same charset. For a well-formed string
     * the result equals the input.
     */
    static String toUTF8(String s) throws UnsupportedEncodingException {
        byte[] utf8 = s.getBytes("UTF-8");
        return new String(utf8, "UTF-8");
    }
    /**
     * Reads iss.properties from the working directory. Any IOException, including a missing file,
     * is swallowed and leaves the four fields unchanged (null on a new object), and a missing key
     * likewise yields null.
     */
    public void loadParams(){
      Properties prop = new Properties();
      InputStream input = null;
      try {             
         input = new FileInputStream("iss.properties");
         prop.load(input);
         servico = prop.getProperty("servico");
         tributacao = prop.getProperty("tributacao");
         aliquota = prop.getProperty("aliquota");         
         municipio = prop.getProperty("municipio");
      } catch (IOException ex) {} 
      finally {
        // input stays null when the file could not be opened, so close is attempted only on a
        // stream that was actually created. A failure while closing is ignored.
        if (input != null) {
          try {
            input.close();
          } catch (IOException e) {}
        }
      }
    }    
}
