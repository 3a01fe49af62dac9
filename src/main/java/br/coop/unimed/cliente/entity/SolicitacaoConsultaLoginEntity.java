/*
 * Login exchange: Request sends username and password, and Response returns an access_token with
 * its token_type.
 */
package br.coop.unimed.cliente.entity;

public class SolicitacaoConsultaLoginEntity {
    public static class Request {
        public String username;
        public String password;
    }

    public static class Response {
        public String access_token;
        public String token_type;
    }
}
