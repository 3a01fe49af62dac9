/*
 * Pairs a Request carrying cartao and email with a Response whose Data holds only a status string,
 * next to Result and Message.
 */
package br.coop.unimed.cliente.entity;

import java.io.Serializable;

public class PostValidaEmailEntity {

    public static class Request implements Serializable {

        public String cartao;

        public String email;
    }

    public static class Response implements Serializable {

        public int Result;

        public String Message;

        public Data Data;

        public static class Data implements Serializable {

            public String status;
        }
    }

}
