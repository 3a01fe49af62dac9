/*
 * Request carries login, senha and novaSenha; the inner Response returns Result, Message and a
 * plain String Data.
 */
package br.coop.unimed.cliente.entity;

import java.io.Serializable;

public class NovaSenhaSSOEntity {

    public static class Request implements Serializable {

        public String login;

        public String senha;

        public String novaSenha;
    }

    public class Response {

        public int Result;

        public String Message;

        public String Data;

    }

}
