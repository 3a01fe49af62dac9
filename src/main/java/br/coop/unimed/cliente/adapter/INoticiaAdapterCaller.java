/*
 * Callback for news rows: click, comment and like handlers for a NoticiaEntity.Data item, a URL
 * link handler, and a Context supplier.
 */
package br.coop.unimed.cliente.adapter;

import android.content.Context;

import br.coop.unimed.cliente.entity.NoticiaEntity;

public interface INoticiaAdapterCaller {
    public void onClickNoticia(NoticiaEntity.Data item);
    public void onClickComentar(NoticiaEntity.Data item);
    public void onClickCurtir(NoticiaEntity.Data item);
    public void onClickLink(String url);
    public Context getContext();
}
