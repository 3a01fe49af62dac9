/*
 * Pairs a Request whose codigo, carteira and tipo are set through its constructor with a Response
 * of Result, Message and an untyped Data object.
 */
package br.coop.unimed.cliente.entity;

public class RESInterAllRegistrarEntity {

    /**
     * Response is non-static, so new needs an outer instance.
     */
    public class Response {
        public int Result;
        public String Message;
        public Object Data;
    }

    public static class Request {
        public String codigo;
        public String carteira;
        public String tipo;

        public Request(String codigo, String carteira, String tipo) {
            this.codigo = codigo;
            this.carteira = carteira;
            this.tipo = tipo;
        }
    }

}
