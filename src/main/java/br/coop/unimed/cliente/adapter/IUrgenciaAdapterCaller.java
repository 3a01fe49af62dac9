/*
 * Callbacks for distance, map and phone clicks, each passed the clicked
 * UrgenciaEntity.Data.Prestadores entry, plus getContext so the implementer supplies an Android
 * Context.
 */
package br.coop.unimed.cliente.adapter;

import android.content.Context;

import br.coop.unimed.cliente.entity.UrgenciaEntity;

public interface IUrgenciaAdapterCaller {
	void onClickDistancia(UrgenciaEntity.Data.Prestadores prestadores);
	void onClickMapa(UrgenciaEntity.Data.Prestadores prestadores);
	void onClickPhone(UrgenciaEntity.Data.Prestadores prestadores);
	Context getContext();
}
