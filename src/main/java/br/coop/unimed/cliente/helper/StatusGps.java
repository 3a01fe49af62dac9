/*
 * Reports whether the GPS location provider is enabled, and returns false at once when neither
 * fine nor coarse location permission has been granted. An empty listener is registered for GPS
 * updates and removed right after the provider check, so it never receives a location.
 */
package br.coop.unimed.cliente.helper;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

import androidx.core.app.ActivityCompat;

public class StatusGps {

    /**
     * The lint warning is suppressed because the permission check is done by hand below.
     */
    @SuppressLint("MissingPermission")
    public static boolean getStatusGps(final Activity activity) {
        LocationManager service = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
        LocationListener locationListener = new LocationListener() {
            @Override
            public void onLocationChanged(Location location) {

            }

            @Override
            public void onStatusChanged(String provider, int status, Bundle extras) {

            }

            @Override
            public void onProviderEnabled(String provider) {

            }

            @Override
            public void onProviderDisabled(String provider) {

            }
        };

        // Either permission on its own is enough to go on; false here means no permission, not
        // that GPS is off.
        if (ActivityCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return false;
        }
        // This form uses the calling thread's Looper, so the call must run on a thread that has
        // one.
        service.requestLocationUpdates(LocationManager.GPS_PROVIDER, 1000, 1, locationListener);
        boolean isEnabled = service.isProviderEnabled(LocationManager.GPS_PROVIDER);
        service.removeUpdates(locationListener);
        return isEnabled;

    }
}
