package hsqldb;

import java.io.IOException;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Scanner;

public class Principal {
	
	public class PrincipalInserir{
		
		public Connection con = null;
		public String url = "";
		public Statement stmt = null;
		public ResultSet res = null;
	
		public PrincipalInserir(){
		url = "jdbc:hsqldb:file:issdb";
		}
	}
	public static void main(String[] args) throws IOException, ClassNotFoundException, SQLException {
		
		/*
		 * Nome do arquivo criado.
		 */
		String FILENAME="issdb.txt";
		
		
	    Scanner scan=new Scanner(System.in);

		System.out.println("0-Exporta 1-Importar 3-Primeiro 4-Segundo 5-Importar Escola SQL 6-Importar Serviço SQL 7-Limpar Escola 8-Limpar Serviço:");
		int iOpcao =  scan.nextInt();
		

	if (iOpcao ==0){	
		
		
		System.out.println("Após exportar, peque área zerada e use a opção de 1-Importar");	
		
		System.out.println("Exportar do Início até: ");
		int iRegistro1 = scan.nextInt();
		System.out.println("Exportar a partir do: ");
		int iRegistro2 = scan.nextInt();
		System.out.println(iRegistro1+"-"+iRegistro2);
		
		Exportar	exp = new Exportar();
		exp.exportarDados( iRegistro1,  iRegistro2);	
		exp.exportarCNPJ();
	}
	
	/*
	 * Aqui está a importação na sua totalidade
	 */

	if (iOpcao==1){
			inserirServico inserir= new inserirServico();
			inserir.salvarRegistro(FILENAME);
			
			/*
			 * Essa é a segunda ligada à primeira
			 * 
			 */
			FILENAME="cnpj.txt";
			
			inserirEscola inserirEsc = new inserirEscola();					
			inserirEsc.salvarRegistro(FILENAME);	
			
		}//fim da importação Importando escola e serviço SQL 
	
	if(iOpcao==3){
		Exportar	expPri = new Exportar();
		expPri.encontrarPrimeiro();
		
	}


if(iOpcao==4){
	Exportar	expSeg = new Exportar();
	expSeg.encontraMaiores();
	
}


if(iOpcao==5){	
	Escola escola = new Escola();
	escola.salvarEscola("cnpj.txt");	
}

if(iOpcao==6){	
	Servico servico = new Servico();
	servico.salvarServico(FILENAME);	
}

if(iOpcao==7){		
	/*
	 * Use essa opção somente para limpar a pequena tabela
	 * que fica intermediando os dados
	 * 
	 */
	Exportar limpar = new Exportar();
	limpar.limparEscola();
	
}
if(iOpcao==8){		
	/*
	 * Use essa opção somente para limpar a pequena tabela
	 * que fica intermediando os dados
	 * 
	 */
	Exportar limpar = new Exportar();
	limpar.limparServico();
	
}
}// fim main
}//fim Classe
