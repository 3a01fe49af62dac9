/*
 * Callback with phone and map handlers for a ContatoEntity.Data.CONTATOS item, an expand handler
 * by group position, and a Context supplier.
 */
package br.coop.unimed.cliente.adapter;

import android.content.Context;

import br.coop.unimed.cliente.entity.ContatoEntity;

public interface IContatoAdapterCaller {
    public void onClickPhone(ContatoEntity.Data.CONTATOS item);
    public void onClickMapa(ContatoEntity.Data.CONTATOS item, String gruposNomes);
    public void onClickExpanable(int groupPosition);
    public Context getContext();
}
