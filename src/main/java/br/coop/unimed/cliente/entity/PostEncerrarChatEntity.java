/*
 * Value object set by its constructor. rating is a string like the other fields, beside hashLogin,
 * atendimentoId and comentario, all assigned unchanged.
 */
package br.coop.unimed.cliente.entity;

public class PostEncerrarChatEntity {

    public String hashLogin;
    public String atendimentoId;
    public String rating;
    public String comentario;

    public PostEncerrarChatEntity(String hashLogin, String atendimentoId, String rating, String comentario) {
        this.hashLogin = hashLogin;
        this.atendimentoId = atendimentoId;
        this.rating = rating;
        this.comentario = comentario;
    }
}
