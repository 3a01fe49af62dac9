/*
 * Runs on the IntentService worker thread, turns the request in the received intent into at most
 * one geocoded Address, and posts it inside a MessageEB on the default EventBus. The intent's
 * "type" extra chooses the input: 3 reads "latitude" and "longitude" doubles, 2 reads a parcelable
 * "location", and any other value reads an "address" string for a name lookup. An I/O or argument
 * failure from the Geocoder is printed and swallowed, so it still ends in a posted message whose
 * address is null.
 */
package br.coop.unimed.cliente.services;

import android.app.IntentService;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;

import br.coop.unimed.cliente.domain.MessageEB;

import de.greenrobot.event.EventBus;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class LocationIntentService extends IntentService {

	/**
	 * onHandleIntent compares "type" against the literals 3 and 2, which hold the same numbers as
	 * these constants.
	 */
	public static int TIPO_ENDERECO = 1, TIPO_LOCALIZACAO = 2, TIPO_LAT_LONG = 3;

	public LocationIntentService() {
		super("worker_thread");
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		// When the "type" extra is missing it defaults to 1, which falls through to the
		// address-string branch.
		int type = intent.getIntExtra("type", 1);

		String address = null;
		double latitude = 0, longitude = 0;
		Location location = null;

		if      ( type == 3 ) {
			latitude	=	intent.getDoubleExtra("latitude", 0);
			longitude	=	intent.getDoubleExtra("longitude", 0);
		}
		else if ( type == 2 )
			location	=	(Location) intent.getParcelableExtra("location");
		else
			address = intent.getStringExtra("address");

		// The list starts empty, so if the lookup throws, the size check below finds nothing and
		// result stays null.
		List<Address> locationAddress = new ArrayList<Address>();
		Address result = null;

		Geocoder geocoder = new Geocoder(this, Locale.getDefault());

		try {
			if      ( type == 3 ) {
				locationAddress = (ArrayList<Address>) geocoder.getFromLocation(latitude, longitude, 1);
			}
			else if ( type == 2 )
				locationAddress = (ArrayList<Address>) geocoder.getFromLocation(location.getLatitude(), location.getLongitude(), 1);
			else if ( address != null )
				locationAddress = (ArrayList<Address>) geocoder.getFromLocationName(address, 1);
			else if ( location != null )
				locationAddress = (ArrayList<Address>) geocoder.getFromLocation(location.getLatitude(), location.getLongitude(), 1);

		}
		catch (IOException e) {
			// Catch network or other I/O problems.
			e.printStackTrace();
		}
		catch (IllegalArgumentException e) {
			// Catch invalid coordinates or other arguments.
			e.printStackTrace();
		}

		// Let's say the first address is the "real" one and use this one
		if (locationAddress != null && locationAddress.size() > 0) {
			// Each lookup asks for at most one result, so index 0 is the only candidate.
			result = locationAddress.get(0);
		}

		MessageEB message = new MessageEB();
		message.setResultAddress(result);

		// The message is posted even when result is null, so subscribers must handle a null
		// address.
		EventBus.getDefault().post(message);
	}
}
