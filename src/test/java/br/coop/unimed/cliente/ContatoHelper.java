package br.coop.unimed.cliente;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import br.coop.unimed.cliente.entity.GuiaMedicoEntity;
import br.coop.unimed.cliente.fragment.NavigationDrawerFragment;
import br.coop.unimed.cliente.helper.Globals;
import br.coop.unimed.cliente.layout.EditTextCustom;

/** Screen helpers shared by the Contato*Test classes. */
final class ContatoHelper {

    static final String MARIA = "00320000123456789";
    /** A member whose home has the cards of the configurable services (forms, chart, web page, link). */
    static final String PAULO = "00320000555555573";

    private ContatoHelper() {
    }

    /** The intent the router starts for the service (as the menu calls it), after logging Maria in. */
    static Intent roteia(int servico, int formularioDefault, Object extra) throws Exception {
        PortalHelper.entra(MARIA, "Senha@123");
        MainActivity inicio = Robolectric.buildActivity(MainActivity.class).create().get();
        NavigationDrawerFragment.onClickNavigation(servico, (Globals) RuntimeEnvironment.getApplication(), inicio,
                "dadosFormulario", (java.io.Serializable) extra, 1, formularioDefault);
        return shadowOf(inicio).getNextStartedActivity();
    }

    /** Opens the service's screen as the router starts it; fails when the router opens another. */
    static <T extends Activity> ActivityController<T> abre(int servico, Class<T> tela) throws Exception {
        Intent intent = roteia(servico, 0, null);
        if (intent == null || !intent.getComponent().getClassName().equals(tela.getName())) {
            throw new AssertionError("o roteador abriu " + intent);
        }
        return Robolectric.buildActivity(tela, intent).setup();
    }

    /** Logs Paulo in and answers his home screen once its cards show. */
    static MainActivity inicioDoPaulo() throws Exception {
        PortalHelper.limpa();
        PortalHelper.entra(PAULO, "Senha@789");
        MainActivity inicio = abertas(Robolectric.buildActivity(MainActivity.class).setup()).get();
        esperaTexto(inicio, "Portal de serviços");
        return inicio;
    }

    private static final java.util.List<ActivityController<MainActivity>> abertas = new java.util.ArrayList<>();

    /** Keeps a resumed home screen, for fecha(). */
    static ActivityController<MainActivity> abertas(ActivityController<MainActivity> c) {
        abertas.add(c);
        return c;
    }

    /** Pauses the home screens a test resumed, which stops their push timer; call it from @After. */
    static void fecha() {
        for (ActivityController<MainActivity> c : abertas) {
            if (!c.get().isFinishing()) c.pause();
        }
        abertas.clear();
    }

    /** Taps the home card that shows the text. */
    static void clicaNoCard(MainActivity inicio, String texto) {
        View v = acha(inicio.getWindow().getDecorView(), texto);
        // a card out of sight in its row is scrolled into view first
        for (int i = 1; v == null && i < 3; i++) {
            for (int id : new int[]{R.id.rv_dashboard_tipo1, R.id.rv_dashboard_tipo2, R.id.rv_dashboard_tipo3}) {
                ((androidx.recyclerview.widget.RecyclerView) inicio.findViewById(id)).scrollToPosition(i);
            }
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            v = acha(inicio.getWindow().getDecorView(), texto);
        }
        while (v != null && !v.hasOnClickListeners()) v = (View) v.getParent();
        if (v == null) throw new AssertionError("sem card " + texto);
        v.performClick();
    }

    private static View acha(View v, String texto) {
        if (v instanceof TextView && texto.contentEquals(((TextView) v).getText())) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View achou = acha(((ViewGroup) v).getChildAt(i), texto);
                if (achou != null) return achou;
            }
        }
        return null;
    }

    /** The device is at that point, with the location permission granted. */
    static void localizacao(double latitude, double longitude) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location aqui = new Location(LocationManager.GPS_PROVIDER);
        aqui.setLatitude(latitude);
        aqui.setLongitude(longitude);
        shadowOf(lm).simulateLocation(aqui);
    }

    /** The next activity another one started, skipping its permission requests. */
    static Intent proxima(Activity de) {
        Intent intent = shadowOf(de).getNextStartedActivity();
        while (intent != null && "android.content.pm.action.REQUEST_PERMISSIONS".equals(intent.getAction())) {
            intent = shadowOf(de).getNextStartedActivity();
        }
        return intent;
    }

    /** Builds the screen another one started. */
    static <T extends Activity> T segue(Activity de, Class<T> tela) {
        Intent intent = proxima(de);
        if (intent == null || !intent.getComponent().getClassName().equals(tela.getName())) {
            throw new AssertionError("abriu " + intent);
        }
        return Robolectric.buildActivity(tela, intent).setup().get();
    }

    /** The visible texts of a view tree, one per line. */
    static String textos(View v) {
        StringBuilder sb = new StringBuilder();
        textos(v, sb);
        return sb.toString();
    }

    private static void textos(View v, StringBuilder sb) {
        if (!v.isShown()) return;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            sb.append(((TextView) v).getText()).append('\n');
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) textos(((ViewGroup) v).getChildAt(i), sb);
        }
    }

    static String textos(Activity a) {
        return textos(a.getWindow().getDecorView());
    }

    /** The texts of the dialog on top, "" when none is showing. */
    static String dialogo() {
        Dialog d = ShadowDialog.getLatestDialog();
        return d != null && d.isShowing() ? textos(d.getWindow().getDecorView()) : "";
    }

    static void esperaTexto(Activity a, String texto) throws InterruptedException {
        PortalHelper.espera(() -> textos(a).contains(texto));
        if (!textos(a).contains(texto)) throw new AssertionError("sem \"" + texto + "\" na tela:\n" + textos(a) + "\ndiálogo: " + dialogo());
    }

    static void esperaDialogo(String texto) throws InterruptedException {
        PortalHelper.espera(() -> dialogo().contains(texto));
        if (!dialogo().contains(texto)) throw new AssertionError("sem \"" + texto + "\" no diálogo: " + dialogo());
    }

    /** Answers the question on top with its first (positive) button. */
    static void sim() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Picks the option in the list the field opens (once its options have loaded). */
    static void escolhe(FragmentActivity a, EditTextCustom campo, String opcao) throws InterruptedException {
        escolhe(a, (View) campo.getEditText(), opcao);
    }

    /** Picks the option in the list the view opens when tapped. */
    static void escolhe(FragmentActivity a, View campo, String opcao) throws InterruptedException {
        FragmentManager fm = a.getSupportFragmentManager();
        PortalHelper.espera(() -> {
            campo.performClick();
            fm.executePendingTransactions();
            return fm.findFragmentByTag("FiltrosFragment") != null;
        });
        ListView lista = ((DialogFragment) fm.findFragmentByTag("FiltrosFragment")).getDialog().findViewById(R.id.list_filtros);
        for (int i = 0; i < lista.getAdapter().getCount(); i++) {
            if (opcao.equals(((GuiaMedicoEntity.Data) lista.getAdapter().getItem(i)).nome)) {
                lista.getAdapter().getView(i, null, lista).performClick();
                fm.executePendingTransactions();
                return;
            }
        }
        throw new AssertionError("sem " + opcao);
    }

    /** Confirms the warning on top. */
    static void ok() {
        ShadowDialog.getLatestDialog().findViewById(R.id.warning_ok).performClick();
    }
}
