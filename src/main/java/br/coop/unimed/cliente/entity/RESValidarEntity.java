/*
 * Request sends a senha; Response returns Result, Message and a Data record with termo text, a
 * RESItemEntity list in itens and a termoAceito string.
 */
package br.coop.unimed.cliente.entity;

import java.io.Serializable;
import java.util.List;

public class RESValidarEntity {

    public class Response {
        public int Result;
        public String Message;
        public Data Data;

        /**
         * Data is nested non-static inside Response, so new needs a Response instance.
         */
        public class Data  implements Serializable {
            public String termo;
            public List<RESItemEntity> itens;
            public String termoAceito;
        }
    }

    public static class Request {
        public String senha;

        public Request(String senha){
            this.senha = senha;
        }

    }
}
