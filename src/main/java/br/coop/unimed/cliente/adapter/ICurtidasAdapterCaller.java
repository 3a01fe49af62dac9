/*
 * Callback with separate click and delete handlers for a NoticiaEntity.Data.Curtidas item.
 */
package br.coop.unimed.cliente.adapter;

import br.coop.unimed.cliente.entity.NoticiaEntity;

public interface ICurtidasAdapterCaller {
    public void onClick(NoticiaEntity.Data.Curtidas item);
    public void onClickDelete(NoticiaEntity.Data.Curtidas item);
}
