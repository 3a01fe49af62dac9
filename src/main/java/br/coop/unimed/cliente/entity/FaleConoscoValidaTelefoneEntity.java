/*
 * Holds the outcome of a phone number check, a validity flag plus a message, wrapped with a result
 * code and a message.
 */
package br.coop.unimed.cliente.entity;

import java.io.Serializable;

public class FaleConoscoValidaTelefoneEntity implements Serializable {

    public int Result;
    public String Message;
    public Data Data;

    public static class Data implements Serializable {

        public boolean valido;
        public String mensagem;
    }
}
