/*
 * Test helpers for console programs and HSQLDB databases. rodar swaps System.in and System.out for
 * a scripted Terminal and a capture buffer around one main call. criarBanco, executar and
 * consultar each open their own connection as sa, so they share nothing but the database files.
 * escrever and ler handle CRLF, UTF-8 text files, and linhaServico builds sample lines in their
 * ';'-separated layout; a static Swing timer closes visible dialogs so runs never block.
 */
package hsqldb;

import java.awt.Window;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JDialog;

import org.hsqldb.cmdline.SqlFile;

/*
 * Ajuda dos testes: a pasta de trabalho é target/work (o surefire roda lá).
 */
public class Ambiente {

    /**
     * A relative file URL, so this database lives under the working directory; the three below are
     * absolute Windows paths.
     */
    public static final String ISSDB = "jdbc:hsqldb:file:issdb";
    public static final String ZERADA = "jdbc:hsqldb:file:C:\\Acme\\issFortaleza\\issdb";
    public static final String SOBRAL = "jdbc:hsqldb:file:C:\\Exemplo\\issSobral\\issdb";
    public static final String SOBRAL_ZERADA = "jdbc:hsqldb:file:C:\\Acme\\issSobral\\issdb";

    static {
        // Fecha os diálogos de mensagem (JOptionPane) como o usuário faria
        new javax.swing.Timer(200, e -> {
            // Fires every 200 ms because Swing timers repeat by default; isShowing skips windows
            // that are already disposed but still listed.
            for (Window w : Window.getWindows()) {
                if (w instanceof JDialog && w.isShowing()) {
                    w.dispose();
                }
            }
        }).start();
    }

    /* Entrega uma linha por read, como um terminal */
    static class Terminal extends InputStream {
        private final byte[] dados;
        private int pos;

        Terminal(String... linhas) {
            // Example: Terminal("0", "1") holds the four bytes 0, \n, 1, \n, and the added newline
            // ends the last line too.
            dados = (String.join("\n", linhas) + "\n").getBytes(StandardCharsets.UTF_8);
        }

        @Override
        public int read() {
            // Masking with 0xff keeps each byte in 0..255, as InputStream requires, leaving -1
            // only for end of stream.
            return pos < dados.length ? dados[pos++] & 0xff : -1;
        }

        @Override
        public int read(byte[] b, int off, int len) {
            if (pos >= dados.length) {
                return -1;
            }
            int n = 0;
            // Copies up to and including the next newline, so with "0\n1\n" and len 8 the first
            // call returns 2 and the second returns 2. With len 0 it returns 0 unless it is
            // already at the end.
            while (n < len && pos < dados.length) {
                b[off + n++] = dados[pos];
                if (dados[pos++] == '\n') {
                    break;
                }
            }
            return n;
        }
    }

    /* Roda o main com as linhas digitadas; devolve o que ele imprimiu */
    public interface Main {
        void main(String[] args) throws Exception;
    }

    /**
     * System streams are process-wide, so tests using rodar must not run in parallel. The finally
     * restores them even when main throws; that exception then reaches the caller, and the
     * captured text is not echoed.
     */
    public static String rodar(Main main, String... linhas) throws Exception {
        InputStream in = System.in;
        PrintStream out = System.out;
        ByteArrayOutputStream saida = new ByteArrayOutputStream();
        System.setIn(new Terminal(linhas));
        System.setOut(new PrintStream(saida, true, "UTF-8"));
        try {
            main.main(new String[0]);
        } finally {
            System.setIn(in);
            System.setOut(out);
        }
        // Echoes the captured output to the real console so it still appears in the test log.
        out.print(saida.toString("UTF-8"));
        return saida.toString("UTF-8");
    }

    /* Banco zerado com as tabelas de sql/issdb.sql */
    public static void criarBanco(String url, String senha) throws Exception {
        // DROP SCHEMA PUBLIC CASCADE removes every table first, so the script recreates them
        // empty. The script path needs the basedir property; when it is unset, File treats the
        // name as relative to the working directory.
        try (Connection con = DriverManager.getConnection(url, "sa", senha)) {
            con.createStatement().execute("DROP SCHEMA PUBLIC CASCADE");
            SqlFile sql = new SqlFile(new File(System.getProperty("basedir"), "../sql/issdb.sql"));
            sql.setConnection(con);
            sql.execute();
        }
    }

    /**
     * Runs the commands in order on one statement; the first failure stops the rest, and earlier
     * ones stay applied under JDBC's default auto-commit.
     */
    public static void executar(String url, String senha, String... comandos) throws Exception {
        try (Connection con = DriverManager.getConnection(url, "sa", senha); Statement st = con.createStatement()) {
            for (String comando : comandos) {
                st.execute(comando);
            }
        }
    }

    /* Linhas da consulta, colunas separadas por | */
    public static List<String> consultar(Connection con, String sql) throws Exception {
        // The first column goes to the StringBuilder constructor, which rejects null, so it must
        // be non-null; later null columns append as null. Example: a row (3, Mensalidade 3)
        // becomes "3|Mensalidade 3", and no rows give an empty list.
        List<String> linhas = new ArrayList<>();
        try (ResultSet res = con.createStatement().executeQuery(sql)) {
            while (res.next()) {
                StringBuilder linha = new StringBuilder(res.getString(1));
                for (int i = 2; i <= res.getMetaData().getColumnCount(); i++) {
                    linha.append('|').append(res.getString(i));
                }
                linhas.add(linha.toString());
            }
        }
        return linhas;
    }

    public static List<String> consultar(String url, String senha, String sql) throws Exception {
        try (Connection con = DriverManager.getConnection(url, "sa", senha)) {
            return consultar(con, sql);
        }
    }

    /* Uma linha de serviço como Exportar grava */
    public static String linhaServico(int id, String descricao, String valor) {
        // Splitting the result on ';' gives 26 pieces, because the trailing separator leaves only
        // an empty piece, which String.split drops. The id also goes into the name, M and k
        // fields: id 1 gives Aluno 1, M1 and k1.
        return id + "';'1';'11122233344';'Aluno " + id + "';'Rua';'Rua A';'10';'';'Centro';'2304400';'Fortaleza';'60000000';'a@b.c';'85';'99999999';'"
                + descricao + "';'1';'" + valor + "';'M" + id + "';'20261101';'20261130';'';'0,05';'8.01';'801';'k" + id + "';'";
    }

    public static void escrever(String arquivo, String... linhas) throws Exception {
        // Every line ends with CRLF, the last one included, and an existing file is overwritten.
        Files.write(Paths.get(arquivo), (String.join("\r\n", linhas) + "\r\n").getBytes(StandardCharsets.UTF_8));
    }

    public static String ler(String arquivo) throws Exception {
        return new String(Files.readAllBytes(Paths.get(arquivo)), StandardCharsets.UTF_8);
    }
}
