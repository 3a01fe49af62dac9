/*
 * Receives a single GuiaMedicoEntity.Data pick or a selected list, each with a type string and a
 * position.
 */
package br.coop.unimed.cliente.adapter;

import br.coop.unimed.cliente.entity.GuiaMedicoEntity;

import java.util.List;

public interface IAbstractFiltroCaller {
    void onClick(GuiaMedicoEntity.Data item, String tipo, int position);
    void onClickList(List<GuiaMedicoEntity.Data> selecionadosFiltro, String tipo, int position);
}
