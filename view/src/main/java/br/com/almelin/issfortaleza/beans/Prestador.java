/*
 * Holds Cnpj and InscricaoMunicipal; only the constructor sets them, and the class has no setters.
 */
package br.com.almelin.issfortaleza.beans;

public class Prestador {

    private String Cnpj;
    private String InscricaoMunicipal;

    public Prestador(String Cnpj, String InscricaoMunicipal) {
        this.Cnpj = Cnpj;
        this.InscricaoMunicipal = InscricaoMunicipal;
    }
}
