/*
 * Holds one service entry: a list of Valores beans plus item, municipal tax code, description and
 * place strings, each stored by its setter.
 */
package br.com.almelin.issfortaleza.beans;

import java.util.List;

public class Servico {

    /**
     * The list is kept by reference and is null until setValores runs.
     */
    private List<Valores> Valores;
    private String ItemListaServico;
    private String CodigoTributacaoMunicipio;
    private String Discriminacao;
    private String MunicipioPrestacaoServico;

    public void setValores(List<Valores> Valores) {
        this.Valores = Valores;
    }

    public void setItemListaServico(String ItemListaServico) {
        this.ItemListaServico = ItemListaServico;
    }

    public void setCodigoTributacaoMunicipio(String CodigoTributacaoMunicipio) {
        this.CodigoTributacaoMunicipio = CodigoTributacaoMunicipio;
    }

    public void setDiscriminacao(String Discriminacao) {
        this.Discriminacao = Discriminacao;
    }

    public void setMunicipioPrestacaoServico(String MunicipioPrestacaoServico) {
        this.MunicipioPrestacaoServico = MunicipioPrestacaoServico;
    }
}
