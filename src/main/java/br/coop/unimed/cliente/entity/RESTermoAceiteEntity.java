/*
 * Request carries ip, versaoTermo and mimeTypeTermo; Response returns Result, Message and a list
 * of RESItemEntity items.
 */
package br.coop.unimed.cliente.entity;

import java.util.List;

public class RESTermoAceiteEntity {
    
    public class Response {
        public int Result;
        public String Message;
        public List<RESItemEntity> Data;
    }

    public static class Request {
        public String ip;
        public String versaoTermo;
        public String mimeTypeTermo;

        /**
         * The termo parameter fills versaoTermo, so the field name, not the parameter name, is
         * what the object carries.
         */
        public Request(String ip, String termo, String mimeTypeTermo){
            this.ip = ip;
            this.versaoTermo = termo;
            this.mimeTypeTermo = mimeTypeTermo;
        }

    }
}
