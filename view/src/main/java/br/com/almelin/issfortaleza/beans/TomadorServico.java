/*
 * Mutable record that pairs a service taker's identity, address and contact with the service
 * charged, as plain fields with getters and setters. Values pass through unchanged, with no checks
 * or conversions.
 */
package br.com.almelin.issfortaleza.beans;

import java.math.BigDecimal;

public class TomadorServico {

    /**
     * An int, so it reads 0 until assigned.
     */
    private int idTomador;
    /**
     * idServico is a String here, while idTomador is an int.
     */
    private String idServico;
    private String nome;
    /**
     * Kept as text so any leading zeros of the number survive.
     */
    private String cpf;
    /**
     * These address and contact fields use the same names and String types as in Servicos.
     */
    private String tipo_endereco;
    private String endereco;
    private String numero;
    private String complemento;
    private String bairro;
    private String codigo_cidade;
    private String cidade;
    private String estado;
    private String cep;
    private String email;
    private String ddd;
    private String telefone;
    private String matricula;
    private String descricao;
    /**
     * quantidade starts at 0 when it is never set.
     */
    private int quantidade;
    /**
     * Dates are kept as text in camelCase fields, where Servicos uses data_inicial and data_final.
     */
    private String dtInicial;
    private String dtFinal;
    /**
     * BigDecimal keeps amounts exact; valor and both discounts start null, so check them before
     * doing arithmetic.
     */
    private BigDecimal valor;
    private BigDecimal descontoCondicionado;
    private BigDecimal descontoIncondicionado;
    /**
     * Text, so a comma-decimal value such as 0,05 stays as written.
     */
    private String aliquota;
    /**
     * A code text such as 8.01, named in camelCase where Servicos uses item_servico.
     */
    private String itemServico;
    private String tributacao;
    /**
     * A text key, such as k1 in the tests.
     */
    private String chave;

    public int getIdTomador() {
        return idTomador;
    }

    public String getIdServico() {
        return idServico;
    }

    public void setIdServico(String idServico) {
        this.idServico = idServico;
    }

    public String getNome() {
        return nome;
    }

    public void setNome(String nome) {
        this.nome = nome;
    }

    public String getCpf() {
        return cpf;
    }

    public void setCpf(String cpf) {
        this.cpf = cpf;
    }

    public String getTipo_endereco() {
        return tipo_endereco;
    }

    public void setTipo_endereco(String tipo_endereco) {
        this.tipo_endereco = tipo_endereco;
    }

    public String getEndereco() {
        return endereco;
    }

    public void setEndereco(String endereco) {
        this.endereco = endereco;
    }

    public String getNumero() {
        return numero;
    }

    public void setNumero(String numero) {
        this.numero = numero;
    }

    public String getComplemento() {
        return complemento;
    }

    public void setComplemento(String complemento) {
        this.complemento = complemento;
    }

    public String getBairro() {
        return bairro;
    }

    public void setBairro(String bairro) {
        this.bairro = bairro;
    }

    public String getCodigo_cidade() {
        return codigo_cidade;
    }

    public void setCodigo_cidade(String codigo_cidade) {
        this.codigo_cidade = codigo_cidade;
    }

    public String getCidade() {
        return cidade;
    }

    public void setCidade(String cidade) {
        this.cidade = cidade;
    }

    public String getEstado() {
        return estado;
    }

    public void setEstado(String estado) {
        this.estado = estado;
    }

    public String getCep() {
        return cep;
    }

    public void setCep(String cep) {
        this.cep = cep;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getDdd() {
        return ddd;
    }

    public void setDdd(String ddd) {
        this.ddd = ddd;
    }

    public String getTelefone() {
        return telefone;
    }

    public void setTelefone(String telefone) {
        this.telefone = telefone;
    }

    public String getMatricula() {
        return matricula;
    }

    public void setMatricula(String matricula) {
        this.matricula = matricula;
    }

    public String getDescricao() {
        return descricao;
    }

    public void setDescricao(String descricao) {
        this.descricao = descricao;
    }

    public int getQuantidade() {
        return quantidade;
    }

    public void setQuantidade(int quantidade) {
        this.quantidade = quantidade;
    }

    public String getDtInicial() {
        return dtInicial;
    }

    public void setDtInicial(String dtInicial) {
        this.dtInicial = dtInicial;
    }

    public String getDtFinal() {
        return dtFinal;
    }

    public void setDtFinal(String dtFinal) {
        this.dtFinal = dtFinal;
    }

    public BigDecimal getValor() {
        return valor;
    }

    /**
     * BigDecimal is immutable, so keeping the caller's reference ties this object to no later
     * change.
     */
    public void setValor(BigDecimal valor) {
        this.valor = valor;
    }

    public BigDecimal getDescontoCondicionado() {
        return descontoCondicionado;
    }

    public void setDescontoCondicionado(BigDecimal descontoCondicionado) {
        this.descontoCondicionado = descontoCondicionado;
    }

    public BigDecimal getDescontoIncondicionado() {
        return descontoIncondicionado;
    }

    public void setDescontoIncondicionado(BigDecimal descontoIncondicionado) {
        this.descontoIncondicionado = descontoIncondicionado;
    }

    public String getAliquota() {
        return aliquota;
    }

    public void setAliquota(String aliquota) {
        this.aliquota = aliquota;
    }

    public String getItemServico() {
        return itemServico;
    }

    public void setItemServico(String itemServico) {
        this.itemServico = itemServico;
    }

    public String getTributacao() {
        return tributacao;
    }

    public void setTributacao(String tributacao) {
        this.tributacao = tributacao;
    }

    public String getChave() {
        return chave;
    }

    public void setChave(String chave) {
        this.chave = chave;
    }
}
