/*
 * Callback that supplies a Context and receives a long id through onPrivateConversation.
 */
package br.coop.unimed.cliente.adapter;

import android.content.Context;

public interface IChatAdapterCaller {
    Context getContext();

    void onPrivateConversation(long id);
}
