/*
 * Callback that is handed a single PesquisaSatisfacaoEntity.Get object.
 */
package br.coop.unimed.cliente.helper;

import br.coop.unimed.cliente.entity.PesquisaSatisfacaoEntity;

public interface IGetPesquisaSatisfacao {
    void onGetPesquisaSatisfacao(PesquisaSatisfacaoEntity.Get pesquisa);
}
