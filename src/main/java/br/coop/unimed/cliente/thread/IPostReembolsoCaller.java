/*
 * Success, error, cancellation and session-expiry callbacks for a Reembolso post, plus the context
 * used for resources.
 */
package br.coop.unimed.cliente.thread;

import android.content.Context;

public interface IPostReembolsoCaller {
	Context getContext();
	void postReembolsoOK(String message, String numeroReembolso);
	void postReembolsoError(String msgError);
	void postReembolsoCanceled();
	void onSessionExpired();
}
