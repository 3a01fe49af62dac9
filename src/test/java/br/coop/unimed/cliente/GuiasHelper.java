package br.coop.unimed.cliente;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import br.coop.unimed.cliente.fragment.NavigationDrawerFragment;
import br.coop.unimed.cliente.helper.Globals;

/** The member's place (Android's location service and geocoder as a device gives them) and screen steps for the Guias*Test classes. */
final class GuiasHelper {

    static final String MARIA = "00320000123456789";

    /** What the device's geocoder answers for the current position (null: no address). */
    static Address endereco;

    private GuiasHelper() {
    }

    /** Location permission granted, GPS on and its last fix at the given point, in the given city. */
    static void localiza(double latitude, double longitude, String cidade, String estado) {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location local = new Location(LocationManager.GPS_PROVIDER);
        local.setLatitude(latitude);
        local.setLongitude(longitude);
        local.setTime(System.currentTimeMillis());
        shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, local);
        endereco = new Address(new Locale("pt", "BR"));
        endereco.setLatitude(latitude);
        endereco.setLongitude(longitude);
        endereco.setLocality(cidade);
        endereco.setAdminArea(estado);
    }

    /** Maria logged in, on the home screen. */
    static MainActivity inicio() throws Exception {
        PortalHelper.limpa();
        Globals.mPlano = null;
        PortalHelper.entra(MARIA, "Senha@123");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        PortalHelper.espera(() -> true);
        return main;
    }

    /** Runs the router with the service code as a menu tap does and starts the screen it opens. */
    static <T extends Activity> T abre(MainActivity main, int servico) throws Exception {
        NavigationDrawerFragment.onClickNavigation(servico, (Globals) main.getApplication(), main, "", null, 1, 0);
        return proxima(main);
    }

    /** The intent the activity started last (waiting for it), skipping permission requests. */
    static Intent iniciada(Activity de) throws InterruptedException {
        PortalHelper.espera(() -> {
            while (shadowOf(de).peekNextStartedActivity() != null && shadowOf(de).peekNextStartedActivity().getComponent() == null
                    && shadowOf(de).peekNextStartedActivity().getAction() != null && shadowOf(de).peekNextStartedActivity().getAction().contains("REQUEST_PERMISSIONS")) {
                shadowOf(de).getNextStartedActivity();
            }
            return shadowOf(de).peekNextStartedActivity() != null;
        });
        return shadowOf(de).getNextStartedActivity();
    }

    /** Starts the screen the activity started. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T proxima(Activity de) throws Exception {
        Intent intent = iniciada(de);
        T a = (T) Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
        PortalHelper.espera(() -> true);
        return a;
    }

    /** The view of the dialog fragment the screen shows under this tag (waiting for it). */
    static View dialogo(androidx.fragment.app.FragmentActivity a, String tag) throws InterruptedException {
        PortalHelper.espera(() -> a.getSupportFragmentManager().findFragmentByTag(tag) != null);
        return ((androidx.fragment.app.DialogFragment) a.getSupportFragmentManager().findFragmentByTag(tag)).getDialog().getWindow().getDecorView();
    }

    /** Opens the filter field's list once its options arrived and picks the option. */
    static void escolhe(androidx.fragment.app.FragmentActivity a, int campo, String opcao) throws InterruptedException {
        android.widget.EditText edt = ((br.coop.unimed.cliente.layout.EditTextCustom) a.findViewById(campo)).getEditText();
        PortalHelper.espera(() -> ((br.coop.unimed.cliente.adapter.AbstractFiltroAdapter) edt.getTag(R.id.tag_guia_adapter)).getCount() > 0);
        edt.performClick();
        clica(dialogo(a, "FiltrosFragment"), opcao);
    }

    /** Every text shown under the view, one per line. */
    static String textos(View v) {
        StringBuilder sb = new StringBuilder();
        if (v instanceof TextView && v.isShown()) sb.append(((TextView) v).getText()).append('\n');
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) sb.append(textos(((ViewGroup) v).getChildAt(i)));
        }
        return sb.toString();
    }

    static String textos(Activity a) {
        return textos(a.getWindow().getDecorView());
    }

    /** The first visible view under v showing exactly this text. */
    static View comTexto(View v, String texto) {
        if (v instanceof TextView && v.isShown() && texto.contentEquals(((TextView) v).getText())) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View achou = comTexto(((ViewGroup) v).getChildAt(i), texto);
                if (achou != null) return achou;
            }
        }
        return null;
    }

    /** Clicks the view with the text, or the nearest clickable view holding it. */
    static void clica(Activity a, String texto) throws InterruptedException {
        clica(a.getWindow().getDecorView(), texto);
    }

    static void clica(View raiz, String texto) throws InterruptedException {
        View v = comTexto(raiz, texto);
        while (v != null && !v.hasOnClickListeners()) v = v.getParent() instanceof View ? (View) v.getParent() : null;
        if (v == null) throw new AssertionError("sem \"" + texto + "\" clicável em:\n" + textos(raiz));
        v.performClick();
        PortalHelper.espera(() -> true);
    }

    /** The device's geocoder: answers {@link #endereco} for any point. */
    @Implements(Geocoder.class)
    public static class GeocoderDoAparelho {
        @Implementation
        protected static boolean isPresent() {
            return true;
        }

        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int max) {
            return endereco == null ? new ArrayList<>() : new ArrayList<>(Collections.singletonList(endereco));
        }
    }
}
