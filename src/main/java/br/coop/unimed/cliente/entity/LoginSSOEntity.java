/*
 * Request sends login and senha; the inner Response returns Result, Message and a plain String
 * Data.
 */
package br.coop.unimed.cliente.entity;

import java.io.Serializable;

public class LoginSSOEntity {

    public static class Request implements Serializable {

        public String login;

        public String senha;

    }

    public class Response {

        public int Result;

        public String Message;

        public String Data;

    }
}
