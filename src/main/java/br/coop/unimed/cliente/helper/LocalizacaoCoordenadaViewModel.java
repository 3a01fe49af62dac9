/*
 * Resolves the device position and street addresses and publishes them as LiveData for a view to
 * observe. obterCoordenadas checks whether GPS is on and whether fine-location permission is
 * granted. It then reads the fused provider's last known location, whose listener runs on the main
 * thread, and reverse-geocodes it on a single worker thread; obterLatLongDeEndereco does the
 * forward lookup on that same worker. A broadcast receiver, added and removed by the paired
 * monitoring methods, publishes GPS on/off changes. The string helpers turn an Address into
 * display fields, substituting empty text for missing parts.
 */
package br.coop.unimed.cliente.helper;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;

import androidx.core.app.ActivityCompat;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.model.LatLng;

import java.io.IOException;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class LocalizacaoCoordenadaViewModel extends ViewModel {

    /**
     * Both lookup paths write this stream and latlngLiveData, so an observer sees whichever result
     * arrived last, whether it came from the device position or from a typed address.
     */
    private final MutableLiveData<Address> enderecoLiveData = new MutableLiveData<>();
    private final MutableLiveData<LatLng> latlngLiveData = new MutableLiveData<>();
    /**
     * obterCoordenadas only ever sets this to false; true values come solely from the
     * PROVIDERS_CHANGED receiver, so it stays unset until a provider change is seen while
     * monitoring.
     */
    private final MutableLiveData<Boolean> gpsAtivoLiveData = new MutableLiveData<>();
    /**
     * Non-null exactly while registered; the null checks keep a second start from registering
     * twice and a second stop from unregistering an already removed receiver.
     */
    private BroadcastReceiver gpsStatusReceiver;

    private final MutableLiveData<Location> locationLiveData = new MutableLiveData<>();

    /**
     * One thread runs every geocoding call in submission order, keeping the blocking Geocoder off
     * the main thread.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    @Override
    protected void onCleared() {
        super.onCleared();
        // After shutdown, any further execute call from the lookup methods is rejected with
        // RejectedExecutionException.
        executor.shutdown();
    }

    // expõe somente LiveData seguro para a view
    public LiveData<Address> getEnderecoLiveData() {
        return enderecoLiveData;
    }

    public LiveData<LatLng> getLatlngLiveData() {
        return latlngLiveData;
    }

    public LiveData<Boolean> getGpsAtivoLiveData() {
        return gpsAtivoLiveData;
    }

    public LiveData<Location> getLocationLiveData() {
        return locationLiveData;
    }

    public void obterCoordenadas(Context context) {
        FusedLocationProviderClient fusedLocationClient =
                LocationServices.getFusedLocationProviderClient(context);

        LocationManager locationManager =
                (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);

        // GPS is checked before permission: with GPS off the method publishes false and clears the
        // coordinates without consulting the fused provider.
        boolean isGpsEnabled = locationManager
                .isProviderEnabled(LocationManager.GPS_PROVIDER);

        // Verifica se o GPS está ativo
        if (!isGpsEnabled) {
            // setValue must run on the main thread, so obterCoordenadas must be called from it;
            // the address stream is left as it was.
            gpsAtivoLiveData.setValue(false);
            latlngLiveData.setValue(null);
            locationLiveData.setValue(null);
            return;
        }

        // Se não tem permissão
        if (ActivityCompat.checkSelfPermission(context, android.Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            // Without permission the coordinates are cleared, while gpsAtivo and the address keep
            // their previous values; no permission is requested here.
            latlngLiveData.setValue(null);
            locationLiveData.setValue(null);

            return;
        }else{

            // getLastLocation gives the cached fix rather than requesting a new one and may
            // deliver null, handled by the else branch; no failure listener is attached, so a
            // failed task publishes nothing.
            fusedLocationClient.getLastLocation()
                    .addOnSuccessListener(location -> {
                        if (location != null) {
                            // Location and LatLng are published immediately; the address follows
                            // later from the worker via postValue.
                            locationLiveData.setValue(location);

                            double lat = location.getLatitude();
                            double lng = location.getLongitude();
                            latlngLiveData.setValue(new LatLng(lat, lng));

                            // Converter lat/lng em endereço usando Geocoder
                            executor.execute(() -> {
                                try {
                                    Geocoder geocoder = new Geocoder(context, Locale.getDefault());
                                    // Asking for at most one result takes only the best match; an
                                    // empty list means no address was found for the point.
                                    List<Address> addresses = geocoder.getFromLocation(lat, lng, 1);
                                    if (addresses != null && !addresses.isEmpty()) {
                                        enderecoLiveData.postValue(addresses.get(0));
                                    } else {
                                        enderecoLiveData.postValue(null);
                                    }
                                } catch (IOException e) {
                                    e.printStackTrace();
                                    enderecoLiveData.postValue(null);
                                }
                            });
                        } else {
                            latlngLiveData.setValue(null);
                            enderecoLiveData.setValue(null);
                            locationLiveData.setValue(null);
                        }
                    });
        }
    }

    // iniciar monitoramento do GPS
    public void iniciarMonitoramentoGps(Context context) {
        if (gpsStatusReceiver == null) {
            gpsStatusReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    // matches treats its argument as a regular expression whose dots match any
                    // character, so this works as a slightly looser equality check on the action.
                    if (intent.getAction() != null &&
                            intent.getAction().matches("android.location.PROVIDERS_CHANGED")) {
                        LocationManager locationManager =
                                (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);

                        boolean isGpsEnabled = locationManager
                                .isProviderEnabled(LocationManager.GPS_PROVIDER);

                        // Publishes the current GPS state, true or false, on every provider
                        // change, including changes to providers other than GPS.
                        gpsAtivoLiveData.postValue(isGpsEnabled);
                    }
                }
            };

            IntentFilter filter = new IntentFilter("android.location.PROVIDERS_CHANGED");
            // Registration belongs to this context, so pararMonitoramentoGps should be given the
            // same context to remove it.
            context.registerReceiver(gpsStatusReceiver, filter);
        }
    }

    // parar monitoramento do GPS
    public void pararMonitoramentoGps(Context context) {
        if (gpsStatusReceiver != null) {
            context.unregisterReceiver(gpsStatusReceiver);
            gpsStatusReceiver = null;
        }
    }

    public void obterLatLongDeEndereco(Context context, String enderecoTexto) {
        // Runs on a shared worker thread, hence postValue; calls run in the order submitted, so the
        // last call's result wins.
        executor.execute(() -> {
            try {
                Geocoder geocoder = new Geocoder(context, Locale.getDefault());
                List<Address> resultados = geocoder.getFromLocationName(enderecoTexto, 1);

                if (resultados != null && !resultados.isEmpty()) {
                    Address location = resultados.get(0);

                    double lat = location.getLatitude();
                    double lng = location.getLongitude();

                    latlngLiveData.postValue(new LatLng(lat, lng));
                    enderecoLiveData.postValue(location);
                } else {
                    latlngLiveData.postValue(null);
                    enderecoLiveData.postValue(null);
                }

            } catch (IOException e) {
                e.printStackTrace();
                latlngLiveData.postValue(null);
                enderecoLiveData.postValue(null);
            }
        });
    }

    public String getEndereco(Address address) {
        // Joins street and number with a comma, each missing part becoming empty text: street "Rua
        // A" with no number gives "Rua A, "; a null address gives null, unlike the other getters.
        if(address != null) return (address.getThoroughfare() != null ? address.getThoroughfare() : "")
                + ", " + (address.getSubThoroughfare() != null ? address.getSubThoroughfare() : "");
        return null;
    }

    public String getUf(Address address) {
        // getAdminArea can itself return null, so only the null-address case is certain to give
        // empty text.
        if(address != null) return address.getAdminArea();
        return "";
    }

    public String getCidade(Address address) {
        String cidade = "";
        if(address != null) {
            cidade = address.getLocality();
            // Falls back to the sub-admin area when no locality is set; if both are null the
            // result is empty text.
            if (cidade == null) cidade = address.getSubAdminArea();
        }
        if(cidade == null) cidade = "";
        return cidade;
    }

    public String getBairro(Address address) {
        String bairro = null;
        if(address != null) bairro = address.getSubLocality();
        if(bairro == null) return "";
        return bairro;
    }

    public String getEnderecoCompleto(Address address) {
        String endereco = getEndereco(address);
        // Always four comma-separated parts, even when empty: a null address yields ", , , ".
        return (endereco != null ? endereco : "") + ", " + getBairro(address)  + ", " + getCidade(address) + ", " + getUf(address);
    }
}
