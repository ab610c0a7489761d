/*
 * Declares an empty public class with no fields or methods.
 */
package br.com.almelin.issfortaleza.util;

public class Biblioteca {
}
