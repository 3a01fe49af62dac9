/*
 * Nests a Request with ip, versaoTermo and mimeTypeTermo and a Response with a RESItemEntity list;
 * the outer class also holds Result, Message and a Data record of versaoTermo, mimeTypeTermo and
 * termo.
 */
package br.coop.unimed.cliente.entity;

import java.util.List;

public class RESRevogacaoTermoEntity {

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
         * The termo argument is stored in versaoTermo.
         */
        public Request(String ip, String termo, String mimeTypeTermo){
            this.ip = ip;
            this.versaoTermo = termo;
            this.mimeTypeTermo = mimeTypeTermo;
        }

    }


    public int Result;
    public String Message;
    public Data Data;

    public static class Data {
        public String versaoTermo;
        public String mimeTypeTermo;
        public String termo;
    }

}
