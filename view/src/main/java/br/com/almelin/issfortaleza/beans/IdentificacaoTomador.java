/*
 * Wraps a list of CpfCnpj; setCpfCnpj stores the caller's list itself, not a copy.
 */
package br.com.almelin.issfortaleza.beans;

import java.util.List;

public class IdentificacaoTomador {

    private List<CpfCnpj> CpfCnpj;

    public void setCpfCnpj(List<CpfCnpj> CpfCnpj) {
        this.CpfCnpj = CpfCnpj;
    }
}
