package hsqldb;

import java.io.FileWriter;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import javax.swing.JOptionPane;

public class ExportarS {
	
	public Connection con = null;
	public String url = "";
	public Statement stmt = null;
	public ResultSet res = null;
	

    public void encontrarPrimeiro() throws ClassNotFoundException, SQLException{
    	int iPrimeiro=0;
    	int maxID =0;
		String USER;
		USER = "sa";
		System.out.println("encontrarPrimeiro");
		
		url = "jdbc:hsqldb:file:C:\\Exemplo\\issSobral\\issdb";
		Class.forName("org.hsqldb.jdbcDriver");
		con =
			DriverManager.getConnection( url, USER, "DB_PASSWORD" );	
		stmt = con.createStatement();
		System.out.println(stmt);
		res = stmt.executeQuery("select max(id) from servico");
		if(res.next()){
			maxID = res.getInt(1);
			System.out.println("maxID:"+maxID);
		}
		do{	
		    iPrimeiro++;
		    res = stmt.executeQuery("select id from servico where id = "+iPrimeiro+"");	
				System.out.println("Ordem:"+iPrimeiro+" res:"+res);
	    }while(iPrimeiro<maxID);
    }

    /*
     * Método para encontrar os últimos registros
     */
    public void encontraMaiores() throws ClassNotFoundException, SQLException{
    	int iUltimo=0;
    	int maxID =0;
		String USER;
		USER = "sa";
		System.out.println("Maior");
		
		url = "jdbc:hsqldb:file:C:\\Exemplo\\issSobral\\issdb";
		Class.forName("org.hsqldb.jdbcDriver");
		con =
			DriverManager.getConnection( url, USER, "DB_PASSWORD" );	
		stmt = con.createStatement();
		res = stmt.executeQuery("select max(id) from servico");
		if(res.next()){
			maxID = res.getInt(1);
			System.out.println("maxID:"+maxID);
		}
		iUltimo=maxID;
		do{
			iUltimo--;
		    res = stmt.executeQuery("select id from servico where id = "+iUltimo+"");	
				System.out.println("Ordem:"+iUltimo+" res:"+res);
	    }while(iUltimo>0);    	
    }
    
    
	public void exportarDados(int iIni,int iFim){
		
		String USER;
		USER = "sa";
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
				if(i==1){
					fileWriter = new FileWriter("C:\\Exemplo\\issSobral\\issdb.txt");
				}else{
					fileWriter = new FileWriter("C:\\Exemplo\\issSobral\\issdb.txt", true);
				}
		
				Class.forName("org.hsqldb.jdbcDriver");
				con =
					DriverManager.getConnection( url, USER, "DB_PASSWORD" );
				JOptionPane.showMessageDialog(null, "Conectou, vez:"+i);	
				stmt = con.createStatement();
				System.out.println(stmt);
				if(i==1){
					res = stmt.executeQuery("select * from servico where id <= "+iIni+";");
				}else{
					res = stmt.executeQuery("select * from servico where id >= "+iFim+";");
				}
				System.out.println(res);	
				while(res.next() ){	

					System.out.println(res.getString("id"));
					    fileWriter.write(res.getString("id"));
					    fileWriter.write("';'");
					    fileWriter.write(res.getString("escola"));
					    fileWriter.write("';'");
					    fileWriter.write(res.getString("cpf"));
					    fileWriter.write("';'");
					    fileWriter.write(res.getString("nome"));
					    fileWriter.write("';'");
					    fileWriter.write(res.getString("tipo_endereco"));
					    fileWriter.write("';'");
					    fileWriter.write(res.getString("endereco"));
					    fileWriter.write("';'");
					    fileWriter.write(res.getString("numero"));
					    fileWriter.write("';'");
					    fileWriter.write(res.getString("complemento"));
					    fileWriter.write("';'");
					    fileWriter.write(res.getString("bairro"));
					    fileWriter.write("';'");
					    fileWriter.write(res.getString("codigo_cidade"));
					    fileWriter.write("';'");
					    fileWriter.write(res.getString("cidade"));
					    fileWriter.write("';'");
					    fileWriter.write(res.getString("cep"));
					    fileWriter.write("';'");
					    fileWriter.write(res.getString("email"));
					    fileWriter.write("';'");
					    fileWriter.write(res.getString("ddd"));
					    fileWriter.write("';'");
					    fileWriter.write(res.getString("telefone"));
					    fileWriter.write("';'");
					    fileWriter.write(res.getString("descricao"));
					    fileWriter.write("';'");
					    fileWriter.write(res.getString("quantidade"));
					    fileWriter.write("';'");
					    fileWriter.write(res.getString("valor"));
					    fileWriter.write("';'");
					    fileWriter.write(res.getString("matricula"));
					    fileWriter.write("';'");
					    fileWriter.write(res.getString("data_inicial"));
					    fileWriter.write("';'");
					    fileWriter.write(res.getString("data_final"));
					    fileWriter.write("';'");
					    fileWriter.write(res.getString("lote"));
					    fileWriter.write("';'");
					    fileWriter.write(res.getString("aliquota"));
					    fileWriter.write("';'");
					    fileWriter.write(res.getString("item_servico"));
					    fileWriter.write("';'");
					    fileWriter.write(res.getString("tributacao"));
					    fileWriter.write("';'");
					    fileWriter.write(res.getString("chave"));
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
					return;
					
				}  // end catch
				
			}//fim for
		
		
		}//fim exportarDados
	
	public void exportarDados(){
		
		String USER;
		USER = "sa";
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
				if(i==1){
					fileWriter = new FileWriter("C:\\Exemplo\\issSobral\\issdb.txt", true);
				}else{
					fileWriter = new FileWriter("C:\\Exemplo\\issSobral\\issdb.txt", true);
				}
				Class.forName("org.hsqldb.jdbcDriver");
				JOptionPane.showMessageDialog(null, "Identificou o driver");
				con =
						DriverManager.getConnection( url, USER, "DB_PASSWORD" );
					JOptionPane.showMessageDialog(null, "Conectou");	
				stmt = con.createStatement();
				System.out.println(stmt);
				if(i==1){
					res = stmt.executeQuery("select * from servico where id <= 41346");
						
				}else{
					res = stmt.executeQuery("select * from servico where id >= 42000 ");
				}
				while(res.next() ){	

					System.out.println(res.getString("id"));
				    fileWriter.write(res.getString("id"));
				    fileWriter.write("';'");
				    fileWriter.write(res.getString("escola"));
				    fileWriter.write("';'");
				    fileWriter.write(res.getString("cpf"));
				    fileWriter.write("';'");
				    fileWriter.write(res.getString("nome"));
				    fileWriter.write("';'");
				    fileWriter.write(res.getString("tipo_endereco"));
				    fileWriter.write("';'");
				    fileWriter.write(res.getString("endereco"));
				    fileWriter.write("';'");
				    fileWriter.write(res.getString("numero"));
				    fileWriter.write("';'");
				    fileWriter.write(res.getString("complemento"));
				    fileWriter.write("';'");
				    fileWriter.write(res.getString("bairro"));
				    fileWriter.write("';'");
				    fileWriter.write(res.getString("codigo_cidade"));
				    fileWriter.write("';'");
				    fileWriter.write(res.getString("cidade"));
				    fileWriter.write("';'");
				    fileWriter.write(res.getString("cep"));
				    fileWriter.write("';'");
				    fileWriter.write(res.getString("email"));
				    fileWriter.write("';'");
				    fileWriter.write(res.getString("ddd"));
				    fileWriter.write("';'");
				    fileWriter.write(res.getString("telefone"));
				    fileWriter.write("';'");
				    fileWriter.write(res.getString("descricao"));
				    fileWriter.write("';'");
				    fileWriter.write(res.getString("quantidade"));
				    fileWriter.write("';'");
				    fileWriter.write(res.getString("valor"));
				    fileWriter.write("';'");
				    fileWriter.write(res.getString("matricula"));
				    fileWriter.write("';'");
				    fileWriter.write(res.getString("data_inicial"));
				    fileWriter.write("';'");
				    fileWriter.write(res.getString("data_final"));
				    fileWriter.write("';'");
				    fileWriter.write(res.getString("lote"));
				    fileWriter.write("';'");
				    fileWriter.write(res.getString("aliquota"));
				    fileWriter.write("';'");
				    fileWriter.write(res.getString("item_servico"));
				    fileWriter.write("';'");
				    fileWriter.write(res.getString("tributacao"));
				    fileWriter.write("';'");
				    fileWriter.write(res.getString("chave"));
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
					return;
					
				}  // end catch
				
			}//fim for
		
		
		}//fim exportarDados

	public void exportarCNPJ(){
		
		String USER;
		USER = "sa";
		System.out.println("exportarCNPJ");
		
		
		/*
		 * Abrindo a conexão com o banco de dados. Parâmetros: url da conexão, 
		 * usuário e senha do banco de dados.
		 */
		

		
		url = "jdbc:hsqldb:file:C:\\Exemplo\\issSobral\\issdb";
		FileWriter fileWriter = null; 
		
			try {
				fileWriter = new FileWriter("C:\\Exemplo\\issSobral\\cnpj.txt");
		
				Class.forName("org.hsqldb.jdbcDriver");
				con =
					DriverManager.getConnection( url, USER, "DB_PASSWORD" );
				stmt = con.createStatement();
				System.out.println(stmt);
				res = stmt.executeQuery("select * from escolas");
				 
				while(res.next() ){	

					System.out.println(res.getString("id"));
					    fileWriter.write(res.getString("id"));
					    fileWriter.write("';'");
					    fileWriter.write(res.getString("cnpj"));
					    fileWriter.write("';'");
					    fileWriter.write(res.getString("inscricao_municipal"));
					    fileWriter.write("';'");
					    fileWriter.write(res.getString("codigo_municipio"));
					    fileWriter.write("';'");
					    fileWriter.write(res.getString("imposto_simples"));
					    fileWriter.write("';'");
					    fileWriter.write(res.getString("incentivador_cultural"));
					    fileWriter.write("';'");
					    fileWriter.write(res.getString("natureza_operacao"));
					    fileWriter.write("';'");
					    fileWriter.write(res.getString("regime_tributacao"));
					    fileWriter.write("';'");
					    fileWriter.write(res.getString("razao_social"));
					    fileWriter.write("';'");
					    fileWriter.write(res.getString("caminho"));
					    fileWriter.write("';'");
					    fileWriter.write(res.getString("ultimo_lote"));
					    fileWriter.write("';'");
					    fileWriter.write(res.getString("ultimo_rps"));
					    fileWriter.write("';'");
					    fileWriter.write(res.getString("retido"));
					    fileWriter.write("';'");
					    fileWriter.write(res.getString("serie"));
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
					return;
					
				}  // end catch
				
	}//fim método
}//fim classe
