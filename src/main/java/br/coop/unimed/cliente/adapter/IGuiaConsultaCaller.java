/*
 * Callback for GuiaConsultaEntity.Data items with click, favourite and agenda handlers, plus
 * newPage, which carries a position.
 */
package br.coop.unimed.cliente.adapter;

import br.coop.unimed.cliente.entity.GuiaConsultaEntity;

public interface IGuiaConsultaCaller {
    void onClick(GuiaConsultaEntity.Data item);
    void onClickFavorito(GuiaConsultaEntity.Data item);
    void onClickAgenda(GuiaConsultaEntity.Data item);
    void newPage(int position);
}
