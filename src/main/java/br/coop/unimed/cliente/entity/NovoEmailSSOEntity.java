/*
 * Request and response bodies for changing an account's email: login, password and new address go
 * in; a result code, message and data string come back.
 */
package br.coop.unimed.cliente.entity;

import java.io.Serializable;

public class NovoEmailSSOEntity {

    public static class Request implements Serializable {

        public String login;

        public String senha;

        public String novoEmail;
    }

    public static class Response implements Serializable {

        public int Result;

        public String Message;

        public String Data;
    }

}
