/*
 * Pairs a Request carrying cartao, email and senha with a Response whose Data is a single string
 * beside Result and Message.
 */
package br.coop.unimed.cliente.entity;

import java.io.Serializable;

public class PostCadastrarEntity {

    public static class Request implements Serializable {

        public String cartao;

        public String email;

        public String senha;
    }

    public static class Response implements Serializable {

        public int Result;

        public String Message;

        public String Data;
    }

}
