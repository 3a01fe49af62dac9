/*
 * Callback that receives a GuiaMedicoV3Entity list response together with an error string.
 */
package br.coop.unimed.cliente.helper;

import br.coop.unimed.cliente.entity.GuiaMedicoV3Entity;

public interface IGetGuiaMedicoV3Response {
    void onGetGuiaMedicoV3Response(GuiaMedicoV3Entity.ResponseV3Entity response, String error);
}
