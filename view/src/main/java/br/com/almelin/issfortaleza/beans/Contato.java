/*
 * Holds one contact e-mail string, stored unchanged by setEmail.
 */
package br.com.almelin.issfortaleza.beans;

public class Contato {

    private String Email;

    public void setEmail(String Email) {
        this.Email = Email;
    }
}
