/*
 * Mutable holder for the amounts of one NFS-e: service value, deductions, IR, other withholdings,
 * calculation base, net value and the conditional and unconditional discounts. Each setter stores
 * its argument as given, including null, with no check, scaling or rounding. IssRetido and
 * Aliquota are kept as strings, so a rate such as "0.03" or "0,05" is held without being parsed
 * into a number.
 */
package br.com.almelin.issfortaleza.beans;

import java.math.BigDecimal;

public class Valores {

    private BigDecimal ValorServicos;
    private BigDecimal ValorDeducoes;
    private BigDecimal ValorIr;
    private String IssRetido;
    private BigDecimal OutrasRetencoes;
    private BigDecimal BaseCalculo;
    private String Aliquota;
    private BigDecimal ValorLiquidoNfse;
    private BigDecimal DescontoCondicionado;
    private BigDecimal DescontoIncondicionado;

    public void setValorServicos(BigDecimal ValorServicos) {
        this.ValorServicos = ValorServicos;
    }

    public void setValorDeducoes(BigDecimal ValorDeducoes) {
        this.ValorDeducoes = ValorDeducoes;
    }

    public void setValorIr(BigDecimal ValorIr) {
        this.ValorIr = ValorIr;
    }

    public void setIssRetido(String IssRetido) {
        this.IssRetido = IssRetido;
    }

    public void setOutrasRetencoes(BigDecimal OutrasRetencoes) {
        this.OutrasRetencoes = OutrasRetencoes;
    }

    public void setBaseCalculo(BigDecimal BaseCalculo) {
        this.BaseCalculo = BaseCalculo;
    }

    public void setAliquota(String Aliquota) {
        this.Aliquota = Aliquota;
    }

    public void setValorLiquidoNfse(BigDecimal ValorLiquidoNfse) {
        this.ValorLiquidoNfse = ValorLiquidoNfse;
    }

    public void setDescontoCondicionado(BigDecimal DescontoCondicionado) {
        this.DescontoCondicionado = DescontoCondicionado;
    }

    public void setDescontoIncondicionado(BigDecimal DescontoIncondicionado) {
        this.DescontoIncondicionado = DescontoIncondicionado;
    }
}
