/*
 * Callback for HistoricoBiometriaPeriodoEntity history rows: item and filter clicks by position,
 * previous and next handlers that carry a date string, and delete and reference-value handlers on
 * one entry.
 */
package br.coop.unimed.cliente.adapter;

import br.coop.unimed.cliente.entity.HistoricoBiometriaPeriodoEntity;

public interface IBiometriaHistoricoPeriodoAdapterCaller {
    void onClick(int position, HistoricoBiometriaPeriodoEntity.Data.Historico item);
    void onClickFiltros(int position);
    void onClickPrevious(String data);
    void onClickNext(String data);
    void onClickDelete(HistoricoBiometriaPeriodoEntity.Data.Historico item);
    void onClickValorReferencia(HistoricoBiometriaPeriodoEntity.Data.Historico item);
}
