/*
 * Mutable record of one school, with a getter and a setter for each field. The names match the
 * escolas table columns that the tests query, such as ultimo_lote, retido and serie.
 */
package br.com.almelin.issfortaleza.beans;

public class Escolas {

    private int id;
    private String cnpj;
    /**
     * Stored as a String, so a number such as 1234567 is kept exactly as given, leading zeros
     * included.
     */
    private String inscricao_municipal;
    /**
     * These four settings are plain strings, stored as passed with no checks.
     */
    private String imposto_simples;
    private String incentivador_cultural;
    private String natureza_operacao;
    private String regime_tributacao;
    /**
     * Both counters are ints and start at 0, so a school that was never set reads as lote 0 and
     * RPS 0, not null.
     */
    private int ultimo_lote;
    private int ultimo_rps;
    /**
     * Starts false until setRetido is called; its getter is named getRetido.
     */
    private boolean retido;
    private String serie;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getCnpj() {
        return cnpj;
    }

    public void setCnpj(String cnpj) {
        this.cnpj = cnpj;
    }

    public String getInscricao_municipal() {
        return inscricao_municipal;
    }

    public void setInscricao_municipal(String inscricao_municipal) {
        this.inscricao_municipal = inscricao_municipal;
    }

    public String getImposto_simples() {
        return imposto_simples;
    }

    public void setImposto_simples(String imposto_simples) {
        this.imposto_simples = imposto_simples;
    }

    public String getIncentivador_cultural() {
        return incentivador_cultural;
    }

    public void setIncentivador_cultural(String incentivador_cultural) {
        this.incentivador_cultural = incentivador_cultural;
    }

    public String getNatureza_operacao() {
        return natureza_operacao;
    }

    public void setNatureza_operacao(String natureza_operacao) {
        this.natureza_operacao = natureza_operacao;
    }

    public String getRegime_tributacao() {
        return regime_tributacao;
    }

    public void setRegime_tributacao(String regime_tributacao) {
        this.regime_tributacao = regime_tributacao;
    }

    public int getUltimo_lote() {
        return ultimo_lote;
    }

    public void setUltimo_lote(int ultimo_lote) {
        this.ultimo_lote = ultimo_lote;
    }

    public int getUltimo_rps() {
        return ultimo_rps;
    }

    public void setUltimo_rps(int ultimo_rps) {
        this.ultimo_rps = ultimo_rps;
    }

    public boolean getRetido() {
        return retido;
    }

    public void setRetido(boolean retido) {
        this.retido = retido;
    }

    public String getSerie() {
        return serie;
    }

    public void setSerie(String serie) {
        this.serie = serie;
    }
}
