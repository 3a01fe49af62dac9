/*
 * Groups the request and response shapes for sharing a card: Request carries carteira, cpf and
 * nome, and Response holds a result code, a message and a Data with codigo, cpf, nome, data and a
 * long id.
 */
package br.coop.unimed.cliente.entity;

public class CompartilharCarteiraEntity {

    public static class Request {
        public String carteira;
        public String cpf;
        public String nome;

        public Request(String carteira, String cpf, String nome) {
            this.carteira = carteira;
            this.cpf = cpf;
            this.nome = nome;
        }
    }


    /**
     * Response and its Data are inner classes, so building them in code needs enclosing instances,
     * unlike the static Request.
     */
    public class Response {

        public int Result;
        public String Message;
        public  Data Data;

        public class Data {
            public String codigo;
            public String cpf;
            public String nome;
            public String data;
            public long id;
        }
    }

}
