/*
 * Callback with separate click and delete handlers for a NoticiaEntity.Data.Comentarios item.
 */
package br.coop.unimed.cliente.adapter;

import br.coop.unimed.cliente.entity.NoticiaEntity;

public interface IComentarAdapterCaller {
    public void onClick(NoticiaEntity.Data.Comentarios item);
    public void onClickDelete(NoticiaEntity.Data.Comentarios item);
}
