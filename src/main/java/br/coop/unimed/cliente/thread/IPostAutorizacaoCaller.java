/*
 * Callbacks PostAutorizacaoThread invokes; postAutorizacaoOK gets the server Message as its first
 * argument and an empty second one.
 */
package br.coop.unimed.cliente.thread;

import android.content.Context;

public interface IPostAutorizacaoCaller {
	Context getContext();
	void postAutorizacaoOK(String numeroAutorizacao, String message);
	void postAutorizacaoError(String msgError);
	void postAutorizacaoCanceled();
	void onSessionExpired();
}
