/*
 * Declares a main entry point whose body does nothing when run.
 */
package hsqldb;

public class HSQLDB {
	
	public static void main(String[] args) {
    }  

}
