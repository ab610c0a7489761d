/*
 * An empty class with no fields or methods.
 */
package br.com.almelin.issfortaleza.beans;

public class Remetente {
}
