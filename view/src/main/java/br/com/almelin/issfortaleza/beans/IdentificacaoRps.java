/*
 * Holds the strings Numero, Serie and Tipo of an RPS identification, each set unchanged by its
 * setter.
 */
package br.com.almelin.issfortaleza.beans;

public class IdentificacaoRps {

    private String Numero;
    private String Serie;
    private String Tipo;

    public void setNumero(String Numero) {
        this.Numero = Numero;
    }

    public void setSerie(String Serie) {
        this.Serie = Serie;
    }

    public void setTipo(String Tipo) {
        this.Tipo = Tipo;
    }
}
