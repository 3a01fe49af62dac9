/*
 * Serializable Request with token, senha and senha2, filled field by field because it has no
 * constructor; Response returns Result, Message and a String Data.
 */
package br.coop.unimed.cliente.entity;

import java.io.Serializable;

public class ResetarSenhaEntity {

    public class Response {
        public int Result;
        public String Message; 
        public String Data; 
    }

    public static class Request implements Serializable {
        public String token;
        public String senha;
        public String senha2;

    }

}
