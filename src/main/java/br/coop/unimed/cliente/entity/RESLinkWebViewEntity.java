/*
 * Request sends a password; the Response, which extends AbstractEntity, carries a Data record
 * whose url field holds the returned link.
 */
package br.coop.unimed.cliente.entity;

public class RESLinkWebViewEntity {

    public class Response extends AbstractEntity {
        public Data Data;

        public class Data{
            public String url;
        }
    }

    public static class Request {
        public String password;
        public Request(String password){
            this.password = password;
        }

    }

}
