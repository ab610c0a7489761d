/*
 * Imports a text file into the servico table of an HSQLDB file database at a fixed path, one
 * inserted row per line of 26 fields. salvarRegistro connects, stores the connection in the public
 * con field, and reads the file with a UTF-8 reader. For each line it fills the private fields
 * from the split pieces and binds them, in column order, to a freshly prepared insert. The
 * connection is closed once the file is exhausted, or before rethrowing any exception raised along
 * the way.
 */
package hsqldb;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import javax.swing.JOptionPane;

public class inserirServicoS {

    /**
     * Opened at the start of salvarRegistro and closed by it on both the normal and the failing
     * path; null before that.
     */
    public Connection con = null;
    public String url;
    public Statement stmt;
    public ResultSet res;

    /**
     * Per-line values, replaced on every pass of the loop, so they always reflect the most recent
     * line read.
     */
    private String id;
    private String escola;
    private String cpf;
    private String nome;
    private String tipo_endereco;
    private String endereco;
    private String numero;
    private String complemento;
    private String bairro;
    private String codigo_cidade;
    private String cidade;
    private String cep;
    private String email;
    private String ddd;
    private String telefone;
    private String descricao;
    private String quantidade;
    private String valor;
    private String matricula;    
    private String data_inicial;    
    private String data_final;
    private String lote;
    private String aliquota;
    private String item_servico;
    private String tributacao;
    private String chave;
    
    
    /**
     * Only clears the connection fields; the database path and connection are set later by
     * salvarRegistro.
     */
    public inserirServicoS() {
    this.con = null;
    this.url = "";
    this.stmt = null;
    this.res = null;
    }
    
    /**
     * Declares IOException for the file, ClassNotFoundException for the driver class and
     * SQLException for the database. Lines already inserted when an error occurs remain stored,
     * since JDBC connections start in auto-commit mode.
     */
    public void salvarRegistro(String fileName) throws IOException, ClassNotFoundException, SQLException {
    //
    //--- conexão com banco de dados HSQLDB
    //
    this.url = "jdbc:hsqldb:file:C:\\Acme\\issSobral\\issdb";
    
    // Loads the driver so DriverManager can serve the jdbc:hsqldb URL built above.
    Class.forName("org.hsqldb.jdbcDriver");
    // The message boxes are modal and stop the import until dismissed, so it cannot run
    // unattended.
    JOptionPane.showMessageDialog(null, "Identificou o driver");
    this.con = DriverManager.getConnection(this.url, "sa", "DB_PASSWORD");
    JOptionPane.showMessageDialog(null, "Conectou"); 
    this.stmt = con.createStatement();
    System.out.println(this.stmt);
    
    //
    //--- importar dados a partir de um arquivo .csv
    //
    String[] campos; // Array para ser utilizado dentro do while

    InputStreamReader isr;

    int atualizados = 0;
    int inclusos = 0;

    FileInputStream arquivo;

    System.out.println("abertura do arquivo");

    try {
        // abertura do arquivo a ser convertido para banco de dados
        arquivo = new FileInputStream(fileName);
        // leitura do arquivo com codificação UTF-8
        isr = new InputStreamReader(arquivo, "UTF-8");
        // Closing the buffered reader also closes the InputStreamReader and FileInputStream
        // beneath it.
        try (BufferedReader myBuffer = new BufferedReader(isr)) {
            String linha = myBuffer.readLine();
            
            while (linha != null) {
                //
                //---variaveis do array
                //
                String delimitador = "';'"; // inicializo uma variável delimitador.
                // split takes a regex; here it cuts at each quote-semicolon-quote sequence, and
                // trailing empty pieces are dropped, which can leave a line with fewer than 26
                // pieces.
                campos = linha.split(delimitador);

                // Indexes 0 to 25 are read without a length check; a short line throws and ends
                // the whole import through the outer catch.
                this.id = campos[0]; //--- ID
                this.escola = campos[1]; //--- ESCOLA
                this.cpf = campos[2];
                this.nome = campos[3]; //--- NOME 
                this.tipo_endereco = campos[4];
                this.endereco = campos[5]; //--- ENDERECO
                this.numero = campos[6]; //--- NUMERO
                this.complemento = campos[7];
                this.bairro = campos[8]; //--- BAIRRO
                this.codigo_cidade = campos[9];
                this.cidade = campos[10]; //--- CIDADE
                this.cep = campos[11]; //--- cep
                this.email = campos[12];
                this.ddd = campos[13];
                this.telefone = campos[14];
                this.descricao = campos[15];
                this.quantidade = campos[16]; 
                this.valor = campos[17];
                this.matricula = campos[18];
                this.data_inicial = campos[19];
                this.data_final = campos[20];
                this.lote = campos[21];
                this.aliquota = campos[22];
                this.item_servico = campos[23];
                this.tributacao = campos[24];
                this.chave = campos[25];

                
                // Twenty-six columns and twenty-six placeholders; adding a column means adding a
                // field, a split index and a setString call in step.
                String queryInsert = "insert into servico"
                    + " (id, escola, cpf, nome, tipo_endereco, endereco, numero, complemento, bairro, codigo_cidade, cidade, cep, email, ddd, telefone, descricao, quantidade, valor, matricula, data_inicial, data_final, lote, aliquota, item_servico, tributacao, chave)"
                    + " values (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";
                
                // Prepared inside the loop, so each line gets its own statement, and the finally
                // block always releases it.
                PreparedStatement pstmt = this.con.prepareStatement(queryInsert);

                try {
                    pstmt.setString(1, this.id);
                    pstmt.setString(2, this.escola);
                    pstmt.setString(3, this.cpf);
                    pstmt.setString(4, this.nome);
                    pstmt.setString(5, this.tipo_endereco);
                    pstmt.setString(6, this.endereco);
                    pstmt.setString(7, this.numero);
                    pstmt.setString(8, this.complemento);
                    pstmt.setString(9, this.bairro);
                    pstmt.setString(10, this.codigo_cidade);
                    pstmt.setString(11, this.cidade);
                    pstmt.setString(12, this.cep);
                    pstmt.setString(13, this.email);
                    pstmt.setString(14, this.ddd);
                    pstmt.setString(15, this.telefone);
                    pstmt.setString(16, this.descricao);
                    pstmt.setString(17, this.quantidade);
                    pstmt.setString(18, this.valor);
                    pstmt.setString(19, this.matricula);
                    pstmt.setString(20, this.data_inicial);
                    pstmt.setString(21, this.data_final);
                    pstmt.setString(22, this.lote);
                    pstmt.setString(23, this.aliquota);
                    pstmt.setString(24, this.item_servico);
                    pstmt.setString(25, this.tributacao);
                    pstmt.setString(26, this.chave);

                        System.out.println(pstmt);
                        // inclusos rises only after execute returns, so the printed total is the
                        // number of rows actually inserted.
                        pstmt.execute();
                        inclusos++;                        
                        System.out.println("Aluno(s) cadastrado(s):" + inclusos);
                    } finally {
                    if (pstmt != null) {
                        pstmt.close();
                    }
                }

                // Advances to the next line; readLine returns null at end of file, which ends the
                // loop.
                linha = myBuffer.readLine();
            }
            //
            //--- fecha a conexão com o banco de dados
            //
            this.con.close();
        }

    } catch (Exception ex) {
        // problema ao ler arquivo
        System.out.println(ex);
        // Releases the database on any failure inside the try block before passing the exception
        // on unchanged.
        this.con.close();
        throw ex;
    }
}

}
