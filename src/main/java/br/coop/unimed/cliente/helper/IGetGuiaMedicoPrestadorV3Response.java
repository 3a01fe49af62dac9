/*
 * Callback that receives a GuiaMedicoV3Entity detail response together with an error string.
 */
package br.coop.unimed.cliente.helper;

import br.coop.unimed.cliente.entity.GuiaMedicoV3Entity;

public interface IGetGuiaMedicoPrestadorV3Response {
    void onGetGuiaMedicoV3DetalheResponse(GuiaMedicoV3Entity.ResponseV3DetalheEntity response, String error);
}
