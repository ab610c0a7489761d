/*
 * Groups the parts of one RPS: its identification, issue details as strings, and lists of Servico,
 * Prestador and Tomador beans. Every setter stores the reference it gets, so later changes to a
 * passed list show through here.
 */
package br.com.almelin.issfortaleza.beans;

import java.util.List;

public class RPS {

    /**
     * Each list field stays null until its setter runs.
     */
    private List<IdentificacaoRps> IdentificacaoRps;
    /**
     * The date is kept as text; nothing here parses or checks its format.
     */
    private String DataEmissao;
    private String NaturezaOperacao;
    private String RegimeTributacao;
    private String SimplesNacional;
    private String IncentivadorCultural;
    private String Status;
    /**
     * Servico is the bean of this package, not hsqldb.Servico.
     */
    private List<Servico> Servico;
    private List<Prestador> Prestador;
    private List<Tomador> Tomador;

    public void setIdentificacaoRps(List<IdentificacaoRps> IdentificacaoRps) {
        this.IdentificacaoRps = IdentificacaoRps;
    }

    public void setDataEmissao(String DataEmissao) {
        this.DataEmissao = DataEmissao;
    }

    public void setNaturezaOperacao(String NaturezaOperacao) {
        this.NaturezaOperacao = NaturezaOperacao;
    }

    public void setRegimeTributacao(String RegimeTributacao) {
        this.RegimeTributacao = RegimeTributacao;
    }

    public void setSimplesNacional(String SimplesNacional) {
        this.SimplesNacional = SimplesNacional;
    }

    public void setIncentivadorCultural(String IncentivadorCultural) {
        this.IncentivadorCultural = IncentivadorCultural;
    }

    public void setStatus(String Status) {
        this.Status = Status;
    }

    public void setServico(List<Servico> Servico) {
        this.Servico = Servico;
    }

    public void setPrestador(List<Prestador> Prestador) {
        this.Prestador = Prestador;
    }

    public void setTomador(List<Tomador> Tomador) {
        this.Tomador = Tomador;
    }
}
