package br.coop.unimed.cliente;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;

import org.junit.Before;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Base of the Guias*Test classes: the device's geocoder and Google Play services, and the member in
 * São Paulo unless a test moves her.
 */
@Config(shadows = {GuiasHelper.GeocoderDoAparelho.class, GuiasHelper.PlayServicesDoAparelho.class})
public abstract class GuiasHelper extends PortalHelper {

    @Before
    public void emSaoPaulo() {
        localiza(-23.5610, -46.6560, "São Paulo", "São Paulo");
    }

    /** The device at that point, and its geocoder's address there (city and state; "" for none). */
    static void localiza(double latitude, double longitude, String cidade, String estado) {
        localiza(latitude, longitude);
        Address a = new Address(new Locale("pt", "BR"));
        a.setLatitude(latitude);
        a.setLongitude(longitude);
        a.setLocality(cidade);
        a.setAdminArea(estado);
        GeocoderDoAparelho.endereco = a;
    }

    /** The device's geocoder: answers the address localiza set for any point. */
    @Implements(Geocoder.class)
    public static class GeocoderDoAparelho {
        static Address endereco;

        @Resetter
        public static void reset() {
            endereco = null;
        }

        @Implementation
        protected static boolean isPresent() {
            return true;
        }

        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int max) {
            List<Address> enderecos = new ArrayList<>();
            if (endereco != null) enderecos.add(endereco);
            return enderecos;
        }
    }

    /** Google Play services installed and current, as on a device with the Play Store (MapaActivity checks it). */
    @Implements(GooglePlayServicesUtil.class)
    public static class PlayServicesDoAparelho {
        @Implementation
        protected static int isGooglePlayServicesAvailable(Context context) {
            return ConnectionResult.SUCCESS;
        }
    }
}
