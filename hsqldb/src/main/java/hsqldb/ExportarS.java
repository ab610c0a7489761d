/*
 * Copies rows from a file-based HSQLDB database into text files, and offers two probes that query
 * the servico table one id at a time. Every method connects on its own with the same URL, driver
 * and credentials, and stores the connection, statement and result set in the shared public
 * fields. The export methods write one line per row in a fixed column order, turn each null column
 * into an empty string, and put the three-character separator quote, semicolon, quote after every
 * field, the last one included, then end the line with CRLF. PrincipalS calls
 * exportarDados(int,int) and then exportarCNPJ, which writes to a separate file.
 */
package hsqldb;

import java.io.FileWriter;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Objects;

import javax.swing.JOptionPane;

public class ExportarS {
	
	/**
	 * Shared by all methods: each call reassigns con, stmt and res for its own queries, so after
	 * it returns they still refer to that call's closed connection and its objects.
	 */
	public Connection con = null;
	public String url = "";
	public Statement stmt = null;
	public ResultSet res = null;
	

    public void encontrarPrimeiro() throws ClassNotFoundException, SQLException{
    	int iPrimeiro=0;
    	int maxID =0;
		System.out.println("encontrarPrimeiro");
		
		url = "jdbc:hsqldb:file:C:\\Exemplo\\issSobral\\issdb";
		// Loading the driver class lets DriverManager resolve the jdbc:hsqldb URL on the next
		// line.
		Class.forName("org.hsqldb.jdbcDriver");
		con =
			DriverManager.getConnection( url, "sa", "DB_PASSWORD" );	
		stmt = con.createStatement();
		System.out.println(stmt);
		res = stmt.executeQuery("select max(id) from servico");
		// An aggregate query always returns exactly one row, so this branch runs; on an empty
		// table max(id) is SQL NULL and getInt gives 0, leaving maxID at 0.
		if(res.next()){
			maxID = res.getInt(1);
			System.out.println("maxID:"+maxID);
		}
		// The do-while runs at least once: with maxID 0, iPrimeiro becomes 1, id 1 is probed, and
		// 1<0 ends the loop.
		do{	
		    iPrimeiro++;
		    // Re-executing on the same Statement closes the previous ResultSet, so only the latest
		    // stays open. Printing res shows the object reference, not the row data. Example:
		    // maxID 3 probes ids 1, 2 and 3.
		    res = stmt.executeQuery("select id from servico where id = "+iPrimeiro+"");	
				System.out.println("Ordem:"+iPrimeiro+" res:"+res);
	    }while(iPrimeiro<maxID);
		con.close();
    }

    /*
     * Método para encontrar os últimos registros
     */
    public void encontraMaiores() throws ClassNotFoundException, SQLException{
    	// Walks the ids downward, the mirror of encontrarPrimeiro. The counter starts at maxID+1
    	// and is decremented before each query, so the first probe is maxID and the last is id 1.
    	// Example: maxID 3 probes 3, 2, 1. On an empty table, maxID 0 gives a single probe of id
    	// 0.
    	int iUltimo=0;
    	int maxID =0;
		System.out.println("Maior");
		
		url = "jdbc:hsqldb:file:C:\\Exemplo\\issSobral\\issdb";
		Class.forName("org.hsqldb.jdbcDriver");
		con =
			DriverManager.getConnection( url, "sa", "DB_PASSWORD" );	
		stmt = con.createStatement();
		res = stmt.executeQuery("select max(id) from servico");
		if(res.next()){
			maxID = res.getInt(1);
			System.out.println("maxID:"+maxID);
		}
		// The +1 offsets the decrement at the top of the loop body, so maxID itself is the first
		// id queried.
		iUltimo=maxID+1;
		do{
			iUltimo--;
		    res = stmt.executeQuery("select id from servico where id = "+iUltimo+"");	
				System.out.println("Ordem:"+iUltimo+" res:"+res);
	    }while(iUltimo>1);
		con.close();
    }
    
    
	/**
	 * Writes servico rows to issdb.txt in two passes, each with its own connection. Pass 1
	 * recreates the file and takes ids <= iIni; pass 2 appends ids >= iFim. Rows strictly between
	 * the bounds are skipped: iIni 100 and iFim 200 export ids up to 100 and from 200 on, leaving
	 * out 101 to 199. If iFim <= iIni, the overlapping ids are written twice.
	 */
	public void exportarDados(int iIni,int iFim) throws IOException, ClassNotFoundException, SQLException{
		
		System.out.println("exportarDados");
		
		
		/*
		 * Abrindo a conexão com o banco de dados. Parâmetros: url da conexão, 
		 * usuário e senha do banco de dados.
		 */
		

		
		url = "jdbc:hsqldb:file:C:\\Exemplo\\issSobral\\issdb";
		FileWriter fileWriter = null; 
		
		//para fazer duas vezes
		for(int i=1;i<3;i++){
			System.out.println("Vez:"+i);
			/*
			 * Se for a primeira vez ele cria o arquivo, a partir da segunda concatena
			 */
			try {
				// Only the first pass truncates, so pass 2's rows land after pass 1's in the same
				// file, and each new call starts the file over.
				if(i==1){
					fileWriter = new FileWriter("C:\\Exemplo\\issSobral\\issdb.txt", StandardCharsets.UTF_8);
				}else{
					fileWriter = new FileWriter("C:\\Exemplo\\issSobral\\issdb.txt", StandardCharsets.UTF_8, true);
				}
		
				Class.forName("org.hsqldb.jdbcDriver");
				con =
					DriverManager.getConnection( url, "sa", "DB_PASSWORD" );
				// Modal dialog: each pass blocks here until the user dismisses it. In a headless
				// JVM this throws HeadlessException, which the catch below prints and rethrows.
				JOptionPane.showMessageDialog(null, "Conectou, vez:"+i);	
				stmt = con.createStatement();
				System.out.println(stmt);
				if(i==1){
					// Both bounds are inclusive. Being ints, they add only digits or a minus sign
					// to the SQL text.
					res = stmt.executeQuery("select * from servico where id <= "+iIni+";");
				}else{
					res = stmt.executeQuery("select * from servico where id >= "+iFim+";");
				}
				System.out.println(res);	
				while(res.next() ){	

					System.out.println(res.getString("id"));
					    // Objects.toString with an empty default writes a null column as nothing,
					    // so the field count per line stays fixed at 23 and readers can split by
					    // position.
					    fileWriter.write(Objects.toString(res.getString("id"), ""));
					    fileWriter.write("';'");
					    fileWriter.write(Objects.toString(res.getString("escola"), ""));
					    fileWriter.write("';'");
					    fileWriter.write(Objects.toString(res.getString("cpf"), ""));
					    fileWriter.write("';'");
					    fileWriter.write(Objects.toString(res.getString("nome"), ""));
					    fileWriter.write("';'");
					    fileWriter.write(Objects.toString(res.getString("tipo_endereco"), ""));
					    fileWriter.write("';'");
					    fileWriter.write(Objects.toString(res.getString("endereco"), ""));
					    fileWriter.write("';'");
					    fileWriter.write(Objects.toString(res.getString("numero"), ""));
					    fileWriter.write("';'");
					    fileWriter.write(Objects.toString(res.getString("complemento"), ""));
					    fileWriter.write("';'");
					    fileWriter.write(Objects.toString(res.getString("bairro"), ""));
					    fileWriter.write("';'");
					    fileWriter.write(Objects.toString(res.getString("codigo_cidade"), ""));
					    fileWriter.write("';'");
					    fileWriter.write(Objects.toString(res.getString("cidade"), ""));
					    fileWriter.write("';'");
					    fileWriter.write(Objects.toString(res.getString("cep"), ""));
					    fileWriter.write("';'");
					    fileWriter.write(Objects.toString(res.getString("email"), ""));
					    fileWriter.write("';'");
					    fileWriter.write(Objects.toString(res.getString("ddd"), ""));
					    fileWriter.write("';'");
					    fileWriter.write(Objects.toString(res.getString("telefone"), ""));
					    fileWriter.write("';'");
					    fileWriter.write(Objects.toString(res.getString("descricao"), ""));
					    fileWriter.write("';'");
					    fileWriter.write(Objects.toString(res.getString("quantidade"), ""));
					    fileWriter.write("';'");
					    fileWriter.write(Objects.toString(res.getString("valor"), ""));
					    fileWriter.write("';'");
					    fileWriter.write(Objects.toString(res.getString("matricula"), ""));
					    fileWriter.write("';'");
					    fileWriter.write(Objects.toString(res.getString("data_inicial"), ""));
					    fileWriter.write("';'");
					    fileWriter.write(Objects.toString(res.getString("data_final"), ""));
					    fileWriter.write("';'");
					    fileWriter.write(Objects.toString(res.getString("lote"), ""));
					    fileWriter.write("';'");
					    fileWriter.write(Objects.toString(res.getString("aliquota"), ""));
					    fileWriter.write("';'");
					    fileWriter.write(Objects.toString(res.getString("item_servico"), ""));
					    fileWriter.write("';'");
					    fileWriter.write(Objects.toString(res.getString("tributacao"), ""));
					    fileWriter.write("';'");
					    fileWriter.write(Objects.toString(res.getString("chave"), ""));
					    fileWriter.write("';'");
					    // CRLF is written explicitly, so every line ends the same way whatever the
					    // platform's line separator.
					    fileWriter.write("\r\n");
					}
					
					// Closing here covers the normal path. The finally block closes again, which
					// has no effect on an already closed Connection or FileWriter.
					con.close();
					
					// closing FileWriter
					if(fileWriter !=null){					
						fileWriter.flush();
						fileWriter.close();
					}					
				}
				catch(  Exception e )  {
					System.out.println( "ERROR: failed to load HSQLDB JDBC driver." );
					e.printStackTrace();
					throw e;
					
				}  // end catch
				finally {
					// Runs on every outcome of the pass. If this pass failed before connecting,
					// con still holds the previous, already closed connection, and closing it
					// again does nothing.
					if(con !=null){
						con.close();
					}
					if(fileWriter !=null){
						fileWriter.close();
					}
				}
				
			}//fim for
		
		
		}//fim exportarDados
	
	/**
	 * The same two-pass export with fixed bounds: ids <= 41346, then ids >= 42000. Two dialogs
	 * appear per pass, one after loading the driver and one after connecting.
	 */
	public void exportarDados() throws IOException, ClassNotFoundException, SQLException{
		
		System.out.println("exportarDados");
		
		
		/*
		 * Abrindo a conexão com o banco de dados. Parâmetros: url da conexão, 
		 * usuário e senha do banco de dados.
		 */
		

		
		url = "jdbc:hsqldb:file:C:\\Exemplo\\issSobral\\issdb";
		FileWriter fileWriter = null; 
		
		//para fazer duas vezes
		for(int i=1;i<3;i++){
			System.out.println("Vez:"+i);
			try {
				// Both branches open in append mode, so unlike exportarDados(int,int) this never
				// truncates: each run adds its rows after whatever issdb.txt already holds, and
				// the file is created only if absent.
				if(i==1){
					fileWriter = new FileWriter("C:\\Exemplo\\issSobral\\issdb.txt", StandardCharsets.UTF_8, true);
				}else{
					fileWriter = new FileWriter("C:\\Exemplo\\issSobral\\issdb.txt", StandardCharsets.UTF_8, true);
				}
				Class.forName("org.hsqldb.jdbcDriver");
				JOptionPane.showMessageDialog(null, "Identificou o driver");
				con =
						DriverManager.getConnection( url, "sa", "DB_PASSWORD" );
					JOptionPane.showMessageDialog(null, "Conectou");	
				stmt = con.createStatement();
				System.out.println(stmt);
				if(i==1){
					res = stmt.executeQuery("select * from servico where id <= 41346");
						
				}else{
					res = stmt.executeQuery("select * from servico where id >= 42000 ");
				}
				// Same column order, null handling, separator and CRLF ending as the bounded
				// version, so files from either method share one line layout.
				while(res.next() ){	

					System.out.println(res.getString("id"));
				    fileWriter.write(Objects.toString(res.getString("id"), ""));
				    fileWriter.write("';'");
				    fileWriter.write(Objects.toString(res.getString("escola"), ""));
				    fileWriter.write("';'");
				    fileWriter.write(Objects.toString(res.getString("cpf"), ""));
				    fileWriter.write("';'");
				    fileWriter.write(Objects.toString(res.getString("nome"), ""));
				    fileWriter.write("';'");
				    fileWriter.write(Objects.toString(res.getString("tipo_endereco"), ""));
				    fileWriter.write("';'");
				    fileWriter.write(Objects.toString(res.getString("endereco"), ""));
				    fileWriter.write("';'");
				    fileWriter.write(Objects.toString(res.getString("numero"), ""));
				    fileWriter.write("';'");
				    fileWriter.write(Objects.toString(res.getString("complemento"), ""));
				    fileWriter.write("';'");
				    fileWriter.write(Objects.toString(res.getString("bairro"), ""));
				    fileWriter.write("';'");
				    fileWriter.write(Objects.toString(res.getString("codigo_cidade"), ""));
				    fileWriter.write("';'");
				    fileWriter.write(Objects.toString(res.getString("cidade"), ""));
				    fileWriter.write("';'");
				    fileWriter.write(Objects.toString(res.getString("cep"), ""));
				    fileWriter.write("';'");
				    fileWriter.write(Objects.toString(res.getString("email"), ""));
				    fileWriter.write("';'");
				    fileWriter.write(Objects.toString(res.getString("ddd"), ""));
				    fileWriter.write("';'");
				    fileWriter.write(Objects.toString(res.getString("telefone"), ""));
				    fileWriter.write("';'");
				    fileWriter.write(Objects.toString(res.getString("descricao"), ""));
				    fileWriter.write("';'");
				    fileWriter.write(Objects.toString(res.getString("quantidade"), ""));
				    fileWriter.write("';'");
				    fileWriter.write(Objects.toString(res.getString("valor"), ""));
				    fileWriter.write("';'");
				    fileWriter.write(Objects.toString(res.getString("matricula"), ""));
				    fileWriter.write("';'");
				    fileWriter.write(Objects.toString(res.getString("data_inicial"), ""));
				    fileWriter.write("';'");
				    fileWriter.write(Objects.toString(res.getString("data_final"), ""));
				    fileWriter.write("';'");
				    fileWriter.write(Objects.toString(res.getString("lote"), ""));
				    fileWriter.write("';'");
				    fileWriter.write(Objects.toString(res.getString("aliquota"), ""));
				    fileWriter.write("';'");
				    fileWriter.write(Objects.toString(res.getString("item_servico"), ""));
				    fileWriter.write("';'");
				    fileWriter.write(Objects.toString(res.getString("tributacao"), ""));
				    fileWriter.write("';'");
				    fileWriter.write(Objects.toString(res.getString("chave"), ""));
				    fileWriter.write("';'");
				    fileWriter.write("\r\n");
					}
					
					con.close();

					// closing FileWriter
					if(fileWriter !=null){					
						fileWriter.flush();
						fileWriter.close();
					}

				}
				catch(  Exception e )  {
					System.out.println( "ERROR: failed to load HSQLDB JDBC driver." );
					e.printStackTrace();
					throw e;
					
				}  // end catch
				finally {
					if(con !=null){
						con.close();
					}
					if(fileWriter !=null){
						fileWriter.close();
					}
				}
				
			}//fim for
		
		
		}//fim exportarDados

	/**
	 * Dumps the escolas table into cnpj.txt in one pass, recreating the file each call. It follows
	 * the same separator, null and CRLF rules as the servico export, with 14 fields per line and
	 * no dialogs.
	 */
	public void exportarCNPJ() throws IOException, ClassNotFoundException, SQLException{
		
		System.out.println("exportarCNPJ");
		
		
		/*
		 * Abrindo a conexão com o banco de dados. Parâmetros: url da conexão, 
		 * usuário e senha do banco de dados.
		 */
		

		
		url = "jdbc:hsqldb:file:C:\\Exemplo\\issSobral\\issdb";
		FileWriter fileWriter = null; 
		
			try {
				fileWriter = new FileWriter("C:\\Exemplo\\issSobral\\cnpj.txt", StandardCharsets.UTF_8);
		
				Class.forName("org.hsqldb.jdbcDriver");
				con =
					DriverManager.getConnection( url, "sa", "DB_PASSWORD" );
				stmt = con.createStatement();
				System.out.println(stmt);
				// With no WHERE or ORDER BY, every row is exported in whatever order the database
				// returns them.
				res = stmt.executeQuery("select * from escolas");
				 
				while(res.next() ){	

					System.out.println(res.getString("id"));
					    fileWriter.write(Objects.toString(res.getString("id"), ""));
					    fileWriter.write("';'");
					    fileWriter.write(Objects.toString(res.getString("cnpj"), ""));
					    fileWriter.write("';'");
					    fileWriter.write(Objects.toString(res.getString("inscricao_municipal"), ""));
					    fileWriter.write("';'");
					    fileWriter.write(Objects.toString(res.getString("codigo_municipio"), ""));
					    fileWriter.write("';'");
					    fileWriter.write(Objects.toString(res.getString("imposto_simples"), ""));
					    fileWriter.write("';'");
					    fileWriter.write(Objects.toString(res.getString("incentivador_cultural"), ""));
					    fileWriter.write("';'");
					    fileWriter.write(Objects.toString(res.getString("natureza_operacao"), ""));
					    fileWriter.write("';'");
					    fileWriter.write(Objects.toString(res.getString("regime_tributacao"), ""));
					    fileWriter.write("';'");
					    fileWriter.write(Objects.toString(res.getString("razao_social"), ""));
					    fileWriter.write("';'");
					    fileWriter.write(Objects.toString(res.getString("caminho"), ""));
					    fileWriter.write("';'");
					    fileWriter.write(Objects.toString(res.getString("ultimo_lote"), ""));
					    fileWriter.write("';'");
					    fileWriter.write(Objects.toString(res.getString("ultimo_rps"), ""));
					    fileWriter.write("';'");
					    fileWriter.write(Objects.toString(res.getString("retido"), ""));
					    fileWriter.write("';'");
					    fileWriter.write(Objects.toString(res.getString("serie"), ""));
					    fileWriter.write("';'");
					    fileWriter.write("\r\n");
					}
					
					con.close();
					
					// closing FileWriter
					if(fileWriter !=null){					
						fileWriter.flush();
						fileWriter.close();
					}
					
					}
				catch(  Exception e )  {
					System.out.println( "ERROR: failed to load HSQLDB JDBC driver." );
					e.printStackTrace();
					throw e;
					
				}  // end catch
				finally {
					// Closing in finally also covers a failure after the connection opened. After
					// the normal path, both closes here have no effect.
					if(con !=null){
						con.close();
					}
					if(fileWriter !=null){
						fileWriter.close();
					}
				}
				
	}//fim método
}//fim classe
