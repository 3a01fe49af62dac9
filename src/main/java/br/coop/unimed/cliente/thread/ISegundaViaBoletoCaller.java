/*
 * Callbacks for a SegundaViaBoleto request: a saved file path, an error, a cancellation, or
 * session expiry.
 */
package br.coop.unimed.cliente.thread;

import android.content.Context;

public interface ISegundaViaBoletoCaller {
	Context getContext();
	void segundaViaBoletoOK(String path);
	void segundaViaBoletoError(String msgError);
	void segundaViaBoletoCanceled();
	void onSessionExpired();
}
