/*
 * Inherits the default fields and nests a Request with an int id and a Response with its own
 * message and status.
 */
package br.coop.unimed.cliente.entity;

public class SolicitacaoConsultaCancelarEntity extends SolicitacaoConsultaDefaultEntity {
    public static class Response {
        public String message;
        public int status;
    }

    public static class Request{
        public int id;
    }
}
