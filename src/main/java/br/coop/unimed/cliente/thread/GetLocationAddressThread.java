/*
 * Resolves a free-text address to a LatLng on an AsyncTask and reports it to an
 * IGetLocationAddressCaller. The background step first tries the platform Geocoder with the
 * English locale. Only when that yields null does it call getLocationInfo, which starts an
 * asynchronous Retrofit geocode request and then reads coordinates from a JSON object. Each
 * instance runs one lookup at a time: requests are ignored while the task field is set, and
 * onPostExecute clears it.
 */
package br.coop.unimed.cliente.thread;

import android.location.Address;
import android.location.Geocoder;
import android.os.AsyncTask;

import br.coop.unimed.cliente.entity.GeocodeEntity;
import br.coop.unimed.cliente.helper.Globals;
import br.coop.unimed.cliente.helper.MyLocationBusiness;
import br.coop.unimed.cliente.sync.ServiceInterface;

import com.google.android.gms.maps.model.LatLng;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit.Callback;
import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class GetLocationAddressThread {

	private IGetLocationAddressCaller mCaller;
	private ReadTask mTask;
	/**
	 * The Retrofit success callback fills this list, not the task, so it can change after
	 * onPostExecute has already reported.
	 */
	public List<Address> addresses;
	
	/**
	 * Ignored with no callback while a lookup is running; the caller is stored before the task
	 * starts because getGeocoder reads its context.
	 */
	public void getLocationAddress(IGetLocationAddressCaller caller, String urlQuery) {
		if (mTask != null) {
			return;
		}
		mCaller	=	caller;
		mTask	=	new ReadTask();
		mTask.execute(urlQuery);
	}	
	
    private class ReadTask extends AsyncTask<String, Void, LatLng> {
        
    	@Override
        protected LatLng doInBackground(String... urls) {
    		
    		LatLng address = getGeocoder(urls[0]);
    		
    		if (address == null)
    			return getLocationInfo(urls[0]);
    		else
    			return address; 
        }

        @Override
        protected void onPostExecute(LatLng result) {
        	mTask = null;
        	// When both lookups yield null, the error callback is called with a fixed message.
        	if (result != null)
        		mCaller.getLocationAddressOK(result);
        	else
        		mCaller.getLocationAddressError("Deu erro não achou o endereço.");
        	super.onPostExecute(result);
        }
    }

	public LatLng getGeocoder(String address) {
		// Geocoder.isPresent is false when the device has no geocoding backend, and the null
		// return then hands the work to getLocationInfo.
		if (Geocoder.isPresent()) {
			try {
				Geocoder gc = new Geocoder(mCaller.getContext(), Locale.ENGLISH);
				List<Address> addresses= gc.getFromLocationName(address, 1); // get the found Address Objects
				
				// Any exception from the geocoder, a network failure included, also yields null.
				if (addresses.size() > 0) 
					return new LatLng(addresses.get(0).getLatitude(), addresses.get(0).getLongitude());
			} catch (Exception e) {
				return null;
			}
		}
		return null;
	}

    public LatLng getLocationInfo(String address) {
		try
		{
			try {
				// Encodes the address for the query string, so "Rua A 10" becomes "Rua+A+10"; if
				// encoding fails, the raw text is kept.
				address = URLEncoder.encode(address, "utf-8");
			}
			catch (UnsupportedEncodingException e) {
			}
			
			RestAdapter restAdapter = new RestAdapter.Builder()
	        .setEndpoint(Globals.url("http://maps.google.com/maps/api/geocode/"))
	        .setLogLevel(RestAdapter.LogLevel.FULL)
	        .build();
			
			ServiceInterface service = restAdapter.create(ServiceInterface.class);
			// The callback runs later, so this method does not wait for it; its only effect is on
			// the addresses field.
			service.geocodeAddress(address, "true", new Callback<GeocodeEntity>() {
				
				@Override
				public void success(GeocodeEntity geoCodeEntity, Response arg1) {
					// Only a status of "OK" with at least one result updates addresses, which is
					// built from the first result's address components.
					if ((geoCodeEntity!=null) && 
						geoCodeEntity.status.equalsIgnoreCase("OK") && 
					   (geoCodeEntity.results != null) && 
					   (geoCodeEntity.results.size() > 0))
						addresses = MyLocationBusiness.createListAddress(geoCodeEntity.results.get(0).address_components);
				}
				
				@Override
				public void failure(RetrofitError arg0) 
				{  
					//Do Nothing...  
				}
			});
		}  
		catch(Exception ex)  
		{  
			System.out.print("Erro na localização... " + ex.getMessage());
		}


    	JSONObject jsonObject = new JSONObject();
		try {
			jsonObject = new JSONObject("");
			
			// Coordinates come from results[0].geometry.location; any missing key throws
			// JSONException, and the method returns null.
			double longitude = ((JSONArray)jsonObject.get("results")).getJSONObject(0)
			        .getJSONObject("geometry").getJSONObject("location")
			        .getDouble("lng");
			
			double latitude = ((JSONArray)jsonObject.get("results")).getJSONObject(0)
			        .getJSONObject("geometry").getJSONObject("location")
			        .getDouble("lat");
			
			return new LatLng(latitude, longitude);
		} catch (JSONException e) {
			return null;
		}
    }
    
}
