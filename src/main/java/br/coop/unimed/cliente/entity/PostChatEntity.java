/*
 * Value object set in one constructor call to the given hashLogin, atendimentoId, mensagem and
 * postId strings, stored unchanged in public fields.
 */
package br.coop.unimed.cliente.entity;

public class PostChatEntity {

    public String hashLogin;
    public String atendimentoId;
    public String mensagem;
    public String postId;

    public PostChatEntity(String hashLogin, String atendimentoId, String mensagem, String postId) {
        this.hashLogin = hashLogin;
        this.atendimentoId = atendimentoId;
        this.mensagem = mensagem;
        this.postId = postId;
    }
}
