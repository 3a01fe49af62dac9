/*
 * Callback that receives an autocomplete response from GuiaMedicoEntity.
 */
package br.coop.unimed.cliente.helper;

import br.coop.unimed.cliente.entity.GuiaMedicoEntity;

public interface IGetAutoComplete {
    void onGetAutoComplete(GuiaMedicoEntity.AutoCompleteResponse response);
}
