/*
 * Pairs a hashLogin with an alertaId, both set by the only constructor.
 */
package br.coop.unimed.cliente.entity;

public class NotificacaoResponseEntity {

    public NotificacaoResponseEntity(String hashLogin, long alertaId){
        this.hashLogin = hashLogin;
        this.alertaId = alertaId;
    }

    public String hashLogin;

    public long alertaId;
}
