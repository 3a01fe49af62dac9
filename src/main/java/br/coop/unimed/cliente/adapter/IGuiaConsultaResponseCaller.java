/*
 * Callback for GuiaMedicoPrestador results with click, see-all-by-position and newPage handlers;
 * onClickFavorito also gets an IGuiaConsultaReturnCaller through which the implementer can send
 * back a boolean favourite state.
 */
package br.coop.unimed.cliente.adapter;

import br.coop.unimed.cliente.entity.GuiaConsultaResponseEntity;

public interface IGuiaConsultaResponseCaller {
    void onClick(GuiaConsultaResponseEntity.Data.GuiaMedicoPrestador item);

    void onClickFavorito(GuiaConsultaResponseEntity.Data.GuiaMedicoPrestador item, IGuiaConsultaReturnCaller caller);

    void onClickVerTodos(int position, GuiaConsultaResponseEntity.Data.GuiaMedicoPrestador item);

    void newPage(int position);

    interface IGuiaConsultaReturnCaller{
        void onReturnFavorito(boolean favorito);
    }
}
