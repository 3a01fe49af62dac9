package br.coop.unimed.cliente;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import br.coop.unimed.cliente.fragment.NavigationDrawerFragment;
import br.coop.unimed.cliente.helper.Globals;
import portal.Portal;

/** Screen helpers shared by the Cuidados*Test classes (the care services). */
final class CuidadosHelper {

    static final String MARIA = "00320000123456789";

    private static final java.util.Map<Activity, ActivityController<? extends Activity>> CONTROLES = new java.util.HashMap<>();
    private static final java.util.Map<Activity, Object[]> PAIS = new java.util.HashMap<>();

    private CuidadosHelper() {
    }

    /** The user comes back to the screen (pause and resume, as after a screen on top closes). */
    static void volta(Activity a) throws InterruptedException {
        CONTROLES.get(a).pause().resume();
        PortalHelper.espera(() -> true);
    }

    /** Maria logged in, on the home screen, as after LoginActivity; the portal with fresh data on its port. */
    static MainActivity inicio() throws Exception {
        Portal.inicia(Integer.parseInt(System.getProperty("portal.url").replaceAll(".*:", "")), "stubs/portal/dados.json");
        PortalHelper.limpa();
        Globals.accessToken = null;
        Globals.mIsPermiteBiometria = false;
        PortalHelper.entra(MARIA, "Senha@123");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        PortalHelper.espera(() -> true);
        return main;
    }

    /** From a fresh start, runs the router with the service code as a menu tap does; answers the screen it opens. */
    static <T extends Activity> T abre(int servico) throws Exception {
        return rota(inicio(), servico);
    }

    /** Runs the router from the home screen with the service code; answers the screen it opens. */
    static <T extends Activity> T rota(MainActivity main, int servico) throws Exception {
        NavigationDrawerFragment.onClickNavigation(servico, (Globals) main.getApplication(), main, "", null, 1, 0);
        return proxima(main);
    }

    /** The screen finished: its result goes back to the screen that started it. */
    static void devolve(Activity filho) throws InterruptedException {
        Object[] pai = PAIS.get(filho);
        shadowOf((Activity) pai[0]).receiveResult((Intent) pai[1], shadowOf(filho).getResultCode(), shadowOf(filho).getResultIntent());
        PortalHelper.espera(() -> true);
    }

    /** Starts the next screen that the given one started (permission requests skipped; null when none). */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T proxima(Activity de) throws Exception {
        Intent intent = iniciada(de);
        if (intent == null) return null;
        Class<? extends Activity> classe = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        ActivityController<? extends Activity> c = Robolectric.buildActivity(classe, intent).setup();
        CONTROLES.put(c.get(), c);
        PAIS.put(c.get(), new Object[]{de, intent});
        PortalHelper.espera(() -> true);
        return (T) c.get();
    }

    /** Waits for the next screen the activity starts and answers its intent (null when none). */
    static Intent iniciada(Activity de) throws InterruptedException {
        aguarda(() -> seguinte(de) != null);
        return shadowOf(de).getNextStartedActivity();
    }

    /** Runs the main looper until the condition holds (the portal answers on other threads). */
    static void aguarda(java.util.function.BooleanSupplier condicao) throws InterruptedException {
        PortalHelper.espera(condicao);
    }

    /** The next screen the activity started, without waiting (permission requests skipped). */
    static Intent seguinte(Activity de) {
        while (shadowOf(de).peekNextStartedActivity() != null && shadowOf(de).peekNextStartedActivity().getComponent() == null) {
            shadowOf(de).getNextStartedActivity();
        }
        return shadowOf(de).peekNextStartedActivity();
    }

    /** Waits for the portal's answers until the screen shows the text. */
    static String espera(Activity a, String texto) throws InterruptedException {
        aguarda(() -> textos(a.getWindow().getDecorView()).contains(texto) || dialogo().contains(texto));
        return textos(a.getWindow().getDecorView());
    }

    /** The list row (child of a ListView or RecyclerView) that shows the text. */
    static View linha(Activity a, String texto) {
        View v = acha(a.getWindow().getDecorView(), texto);
        while (v != null && !(v.getParent() instanceof AdapterView) && !(v.getParent() instanceof RecyclerView)) {
            v = v.getParent() instanceof View ? (View) v.getParent() : null;
        }
        if (v == null) throw new AssertionError("sem \"" + texto + "\" numa lista:\n" + textos(a.getWindow().getDecorView()));
        return v;
    }

    /** Taps the text as a user does: the nearest view that listens to clicks, or the list row. */
    static void clica(View raiz, String texto) {
        View v = acha(raiz, texto);
        if (v == null) throw new AssertionError("sem \"" + texto + "\" na tela:\n" + textos(raiz));
        for (View p = v; p != null; p = p.getParent() instanceof View ? (View) p.getParent() : null) {
            if (p.hasOnClickListeners()) {
                p.performClick();
                return;
            }
            if (p.getParent() instanceof AdapterView) {
                AdapterView<?> lista = (AdapterView<?>) p.getParent();
                int i = lista.getPositionForView(p);
                lista.performItemClick(p, i, lista.getItemIdAtPosition(i));
                return;
            }
        }
        throw new AssertionError("\"" + texto + "\" não responde ao toque");
    }

    static void clica(Activity a, String texto) {
        clica(a.getWindow().getDecorView(), texto);
    }

    /** The shown view with that id whose texts contain the given one. */
    static View comId(View v, int id, String texto) {
        if (!v.isShown()) return null;
        if (v.getId() == id && textos(v).contains(texto)) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View achou = comId(((ViewGroup) v).getChildAt(i), id, texto);
                if (achou != null) return achou;
            }
        }
        return null;
    }

    /** The shown TextView whose text contains the given one. */
    static View acha(View v, String texto) {
        if (!v.isShown()) return null;
        if (v instanceof TextView && ((TextView) v).getText().toString().contains(texto)) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View achou = acha(((ViewGroup) v).getChildAt(i), texto);
                if (achou != null) return achou;
            }
        }
        return null;
    }

    /** Picks the date in the picker that the date button opens. */
    static void escolheData(Activity a, int botao, int dia, int mes, int ano) throws InterruptedException {
        a.findViewById(botao).performClick();
        PortalHelper.espera(() -> ShadowDialog.getLatestDialog() instanceof DatePickerDialog);
        DatePickerDialog d = (DatePickerDialog) ShadowDialog.getLatestDialog();
        d.updateDate(ano, mes - 1, dia);
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        PortalHelper.espera(() -> true);
    }

    /** Taps the text in the dialog on top. */
    static void clicaNoDialogo(String texto) throws InterruptedException {
        PortalHelper.espera(() -> true);
        clica(ShadowDialog.getLatestDialog().getWindow().getDecorView(), texto);
        PortalHelper.espera(() -> true);
    }

    /** Taps the button with that id in the dialog on top. */
    static void botaoDoDialogo(int id) throws InterruptedException {
        PortalHelper.espera(() -> true);
        ShadowDialog.getLatestDialog().findViewById(id).performClick();
        PortalHelper.espera(() -> true);
    }

    /** Dismisses the warning on top with its OK button. */
    static void ok() throws InterruptedException {
        ShadowDialog.getLatestDialog().findViewById(R.id.warning_ok).performClick();
        PortalHelper.espera(() -> true);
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

    /** The texts of the dialog on top, "" when none is showing. */
    static String dialogo() {
        Dialog d = ShadowDialog.getLatestDialog();
        return d != null && d.isShowing() ? textos(d.getWindow().getDecorView()) : "";
    }
}
