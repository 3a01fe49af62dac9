/*
 * Value object filled by its constructor. canalId is its only numeric field, a long; hashLogin,
 * solicitacao, mensagem, nome and contato are strings assigned unchanged.
 */
package br.coop.unimed.cliente.entity;

public class PostChatOfflineEntity {

    public String hashLogin;
    public long canalId;
    public String solicitacao;
    public String mensagem;
    public String nome;
    public String contato;

    public PostChatOfflineEntity(String hashLogin, long canalId, String solicitacao, String mensagem, String nome, String contato) {
        this.hashLogin = hashLogin;
        this.canalId = canalId;
        this.solicitacao = solicitacao;
        this.mensagem = mensagem;
        this.nome = nome;
        this.contato = contato;
    }
}
