/*
 * Callback that receives a GuiaPlanosAtendidosEntity.Data item for onClickLink and a position for
 * newPage.
 */
package br.coop.unimed.cliente.adapter;

import br.coop.unimed.cliente.entity.GuiaPlanosAtendidosEntity;

public interface IGuiaPlanosAtendidosCaller {
    void onClickLink(GuiaPlanosAtendidosEntity.Data item);
    void newPage(int position);
}
