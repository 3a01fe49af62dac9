/*
 * Value object whose constructor takes cdCidade, telefone, mensagem, servicoId and uf in that
 * order; swapping two of these same-typed string arguments still compiles.
 */
package br.coop.unimed.cliente.entity;

public class PostFormSemIntegracaoEntity {

    public String cdCidade;
    public String telefone;
    public String mensagem;
    public String servicoId;
    public String uf;

    public PostFormSemIntegracaoEntity(String cdCidade, String telefone, String mensagem, String servicoId, String uf) {
        this.cdCidade = cdCidade;
        this.telefone = telefone;
        this.mensagem = mensagem;
        this.servicoId = servicoId;
        this.uf = uf;
    }
}
