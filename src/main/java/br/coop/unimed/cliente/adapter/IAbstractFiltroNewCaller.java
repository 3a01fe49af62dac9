/*
 * Same shape as IAbstractFiltroCaller: one GuiaMedicoEntity.Data pick or a selected list, with a
 * type and a position.
 */
package br.coop.unimed.cliente.adapter;

import br.coop.unimed.cliente.entity.GuiaMedicoEntity;

import java.util.List;

public interface IAbstractFiltroNewCaller {
    void onClick(GuiaMedicoEntity.Data item, String tipo, int position);
    void onClickList(List<GuiaMedicoEntity.Data> selecionadosFiltro, String tipo, int position);
}
