/*
 * Holds the strings Cnpj and IndicacaoCpfCnpj; each setter stores its value unchanged, and both
 * start null.
 */
package br.com.almelin.issfortaleza.beans;

public class CpfCnpj {

    private String Cnpj;
    private String IndicacaoCpfCnpj;

    public void setCnpj(String Cnpj) {
        this.Cnpj = Cnpj;
    }

    public void setIndicacaoCpfCnpj(String IndicacaoCpfCnpj) {
        this.IndicacaoCpfCnpj = IndicacaoCpfCnpj;
    }
}
