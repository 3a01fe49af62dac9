/*
 * Callbacks for GetLocationAddressThread: a found LatLng or an error, plus the context its
 * Geocoder needs.
 */
package br.coop.unimed.cliente.thread;

import android.content.Context;

import com.google.android.gms.maps.model.LatLng;

public interface IGetLocationAddressCaller {
	Context getContext();
	void getLocationAddressOK(LatLng latLngAddress);
	void getLocationAddressError(String messageError);
}
