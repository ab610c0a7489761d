/*
 * A console menu that reads an option number and runs the matching export, import or id probe
 * against the issdb files. Option 0 reads two bounds, passes them to ExportarS.exportarDados, then
 * writes the escolas file. Option 1 passes issdb.txt to inserirServicoS, then cnpj.txt to
 * inserirEscolaS, in that order. Options 3 and 4 run the upward and downward id probes, and any
 * other number does nothing.
 */
package hsqldb;

import java.io.IOException;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Scanner;

public class PrincipalS {
	
	public class PrincipalInserir{
		
		public Connection con = null;
		public String url = "";
		public Statement stmt = null;
		public ResultSet res = null;
		
		public PrincipalInserir(){
		url = "jdbc:hsqldb:file:C:\\Exemplo\\issSobral\\issdb";
			
		}
	}
	public static void main(String[] args) throws IOException, ClassNotFoundException, SQLException {
		
		/*
		 * Nome do arquivo criado.
		 */
		String FILENAME="C:\\Exemplo\\issSobral\\issdb.txt";
		
		
	    Scanner scan=new Scanner(System.in);

		System.out.println("0-Exporta  1-Importar  3-Primeiro   4-Segundo :");
		// Non-numeric input makes nextInt throw InputMismatchException, ending main before any
		// option runs.
		int iOpcao =  scan.nextInt();
		

	if (iOpcao ==0){	
		
		
		System.out.println("Após exportar, peque área zerada e use a opção de 1-Importar");	
		
		// The first number is the inclusive upper bound of the first pass and the second the
		// inclusive lower bound of the second; ids between them are not exported.
		System.out.println("Digite o registro  <= N.Correto: ");
		int iRegistro1 = scan.nextInt();
		System.out.println("Digite o registro >= N.Correto: ");
		int iRegistro2 = scan.nextInt();
		System.out.println(iRegistro1+"-"+iRegistro2);
		
		ExportarS	exp = new ExportarS();
		exp.exportarDados( iRegistro1,  iRegistro2);	
		exp.exportarCNPJ();
	}
	
	/*
	 * Aqui está a importação na sua totalidade
	 */

	if (iOpcao==1){
			inserirServicoS inserir= new inserirServicoS();
			inserir.salvarRegistro(FILENAME);
			
			/*
			 * Essa é a segunda ligada à primeira
			 * 
			 */
			FILENAME="C:\\Exemplo\\issSobral\\cnpj.txt";
			
			inserirEscolaS inserirEsc = new inserirEscolaS();					
			inserirEsc.salvarRegistro(FILENAME);	
			
		}//fim da importação Importando escola e serviço SQL 
					
		if(iOpcao==3){
			ExportarS	expPri = new ExportarS();
			expPri.encontrarPrimeiro();
			
		}


	if(iOpcao==4){
		ExportarS	expSeg = new ExportarS();
		expSeg.encontraMaiores();
		
	}


}// fim main
}//fim Classe
