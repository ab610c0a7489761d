/*
 * Mutable record of one service row, with a getter and a setter for every field. The names follow
 * the servico columns that the tests insert, such as descricao, valor, aliquota and chave. Values
 * pass through unchanged; nothing here converts or validates them.
 */
package br.com.almelin.issfortaleza.beans;

import java.math.BigDecimal;

public class Servicos {

    /**
     * id and escola are ints and start at 0, so an unset school reference reads as 0 rather than
     * null.
     */
    private int id;
    private int escola;
    /**
     * Kept as text so any leading zeros of the number survive.
     */
    private String cpf;
    private String nome;
    private String tipo_endereco;
    private String endereco;
    private String numero;
    private String complemento;
    private String bairro;
    /**
     * codigo_cidade is a text code held apart from the cidade name.
     */
    private String codigo_cidade;
    private String cidade;
    private String estado;
    private String cep;
    /**
     * Like every reference field here, it starts null until its setter runs.
     */
    private String email;
    private String ddd;
    private String telefone;
    private String descricao;
    /**
     * quantidade starts at 0, not 1, when it is never set.
     */
    private int quantidade;
    /**
     * BigDecimal keeps money amounts exact; the tests carry values with two decimals, such as
     * 100.00. It starts null.
     */
    private BigDecimal valor;
    private String matricula;
    /**
     * Both dates are kept as text, and no parsing happens here, so any format is accepted.
     */
    private String data_inicial;
    private String data_final;
    /**
     * lote is a String here, unlike the int lote counter in Escolas.
     */
    private String lote;
    /**
     * aliquota is text, so a comma-decimal value such as 0,05 is kept as written instead of being
     * parsed.
     */
    private String aliquota;
    /**
     * item_servico and tributacao are text codes, such as 8.01 and 801 in the tests.
     */
    private String item_servico;
    private String tributacao;
    /**
     * chave is a text key; the tests give each row its own, such as k1.
     */
    private String chave;
    /**
     * Both discounts are BigDecimal and start null, so callers must check them before doing
     * arithmetic.
     */
    private BigDecimal desconto_condicionado;
    private BigDecimal desconto_incondicionado;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getEscola() {
        return escola;
    }

    public void setEscola(int escola) {
        this.escola = escola;
    }

    public String getCpf() {
        return cpf;
    }

    public void setCpf(String cpf) {
        this.cpf = cpf;
    }

    public String getNome() {
        return nome;
    }

    public void setNome(String nome) {
        this.nome = nome;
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

    public BigDecimal getValor() {
        return valor;
    }

    public void setValor(BigDecimal valor) {
        this.valor = valor;
    }

    public String getMatricula() {
        return matricula;
    }

    public void setMatricula(String matricula) {
        this.matricula = matricula;
    }

    public String getData_inicial() {
        return data_inicial;
    }

    public void setData_inicial(String data_inicial) {
        this.data_inicial = data_inicial;
    }

    public String getData_final() {
        return data_final;
    }

    public void setData_final(String data_final) {
        this.data_final = data_final;
    }

    public String getLote() {
        return lote;
    }

    public void setLote(String lote) {
        this.lote = lote;
    }

    public String getAliquota() {
        return aliquota;
    }

    public void setAliquota(String aliquota) {
        this.aliquota = aliquota;
    }

    public String getItem_servico() {
        return item_servico;
    }

    public void setItem_servico(String item_servico) {
        this.item_servico = item_servico;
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

    public BigDecimal getDesconto_condicionado() {
        return desconto_condicionado;
    }

    public void setDesconto_condicionado(BigDecimal desconto_condicionado) {
        this.desconto_condicionado = desconto_condicionado;
    }

    public BigDecimal getDesconto_incondicionado() {
        return desconto_incondicionado;
    }

    public void setDesconto_incondicionado(BigDecimal desconto_incondicionado) {
        this.desconto_incondicionado = desconto_incondicionado;
    }
}
