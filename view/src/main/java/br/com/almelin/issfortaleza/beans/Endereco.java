/*
 * Holds six address parts as strings, each stored unchanged by its setter, so Cep and Numero keep
 * any leading zeros or letters.
 */
package br.com.almelin.issfortaleza.beans;

public class Endereco {

    /**
     * This field shares the class name, which Java allows, and setEndereco assigns it.
     */
    private String Endereco;
    private String Numero;
    private String Bairro;
    private String Cidade;
    private String Estado;
    private String Cep;

    public void setEndereco(String Endereco) {
        this.Endereco = Endereco;
    }

    public void setNumero(String Numero) {
        this.Numero = Numero;
    }

    public void setBairro(String Bairro) {
        this.Bairro = Bairro;
    }

    public void setCidade(String Cidade) {
        this.Cidade = Cidade;
    }

    public void setEstado(String Estado) {
        this.Estado = Estado;
    }

    public void setCep(String Cep) {
        this.Cep = Cep;
    }
}
