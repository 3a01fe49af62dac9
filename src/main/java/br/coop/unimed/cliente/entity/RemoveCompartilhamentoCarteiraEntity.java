/*
 * Request sends a carteira and a cpf, set through its constructor; Response returns Result,
 * Message and an untyped Data object.
 */
package br.coop.unimed.cliente.entity;

public class RemoveCompartilhamentoCarteiraEntity {

    public class Response {
        public int Result;
        public String Message;
        public Object Data;
    }

    public static class Request {
        public String carteira;
        public String cpf;

        public Request(String carteira, String cpf) {
            this.carteira = carteira;
            this.cpf = cpf;
        }
    }

}
