/*
 * Holds one int, NumeroLote, which starts at 0.
 */
package br.com.almelin.issfortaleza.beans;

public class EnviarLoteRpsEnvio {

    private int NumeroLote;
}
