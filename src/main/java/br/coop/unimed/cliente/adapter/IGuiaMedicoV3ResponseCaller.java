/*
 * Same shape as IGuiaConsultaResponseCaller but for GuiaMedicoV3 Prestador items; onClickFavorito
 * passes an IGuiaMedicoReturnCaller for sending a boolean favourite state back.
 */
package br.coop.unimed.cliente.adapter;

import br.coop.unimed.cliente.entity.GuiaMedicoV3Entity;

public interface IGuiaMedicoV3ResponseCaller {
    void onClick(GuiaMedicoV3Entity.ResponseV3Entity.Data.Prestador item);

    void onClickFavorito(GuiaMedicoV3Entity.ResponseV3Entity.Data.Prestador item, IGuiaMedicoReturnCaller caller);

    void onClickVerTodos(int position, GuiaMedicoV3Entity.ResponseV3Entity.Data.Prestador item);

    void newPage(int position);

    interface IGuiaMedicoReturnCaller{
        void onReturnFavorito(boolean favorito);
    }
}
