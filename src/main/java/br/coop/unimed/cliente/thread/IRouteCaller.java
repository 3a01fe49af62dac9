/*
 * Callbacks for a route request: PolylineOptions on success, or an error message.
 */
package br.coop.unimed.cliente.thread;

import android.content.Context;

import com.google.android.gms.maps.model.PolylineOptions;

public interface IRouteCaller {
	Context getContext();
	void routeOK(PolylineOptions coords);
	void routeError(String msgError);
}
