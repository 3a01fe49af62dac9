/*
 * Callback with onClickLida and onClickNaoLida handlers for a NotificacoesEntity.Data item.
 */
package br.coop.unimed.cliente.adapter;

import br.coop.unimed.cliente.entity.NotificacoesEntity;

public interface INotificacoesCaller {
    public void onClickLida(NotificacoesEntity.Data item);
    public void onClickNaoLida(NotificacoesEntity.Data item);
}
