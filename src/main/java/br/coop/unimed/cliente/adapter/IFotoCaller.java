/*
 * Callback with onClickFoto and onClickExcluir, each given a position and a
 * SolicitacaoAutorizacaoActivity.FotoHolder.
 */
package br.coop.unimed.cliente.adapter;

import br.coop.unimed.cliente.SolicitacaoAutorizacaoActivity;

public interface IFotoCaller {
    void onClickFoto(int position, SolicitacaoAutorizacaoActivity.FotoHolder item);
    void onClickExcluir(int position, SolicitacaoAutorizacaoActivity.FotoHolder item);
}
