/*
 * Groups one service taker: a list of IdentificacaoTomador, a RazaoSocial string, and lists of
 * Endereco and Contato beans, each stored by reference through its setter.
 */
package br.com.almelin.issfortaleza.beans;

import java.util.List;

public class Tomador {

    private List<IdentificacaoTomador> IdentificacaoTomador;
    private String RazaoSocial;
    /**
     * Null until setEndereco runs; the list is not copied.
     */
    private List<Endereco> Endereco;
    private List<Contato> Contato;

    public void setIdentificacaoTomador(List<IdentificacaoTomador> IdentificacaoTomador) {
        this.IdentificacaoTomador = IdentificacaoTomador;
    }

    public void setRazaoSocial(String RazaoSocial) {
        this.RazaoSocial = RazaoSocial;
    }

    public void setEndereco(List<Endereco> Endereco) {
        this.Endereco = Endereco;
    }

    public void setContato(List<Contato> Contato) {
        this.Contato = Contato;
    }
}
