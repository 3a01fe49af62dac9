/*
 * Callback that is handed a RESLinkWebViewEntity.Response object.
 */
package br.coop.unimed.cliente.helper;

import br.coop.unimed.cliente.entity.RESLinkWebViewEntity;

public interface IGetUrlRES {
    void onGetUrlRES(RESLinkWebViewEntity.Response response);
}
