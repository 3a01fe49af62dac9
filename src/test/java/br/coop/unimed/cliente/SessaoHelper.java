package br.coop.unimed.cliente;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import br.coop.unimed.cliente.helper.Globals;

/** Screen helpers shared by the Sessao*Test classes (start, login, account, terms, notifications). */
final class SessaoHelper {

    private SessaoHelper() {
    }

    private static final java.util.List<ActivityController<MainActivity>> abertas = new java.util.ArrayList<>();

    /** The home screen as the launcher starts it, after its first dashboard or login answer. */
    static ActivityController<MainActivity> inicio() throws Exception {
        ActivityController<MainActivity> c = inicio(new android.content.Intent());
        PortalHelper.espera(() -> Globals.mDashboard != null || Globals.mLogin != null);
        return c;
    }

    /** The home screen started with that intent; fecha() pauses it after the test. */
    static ActivityController<MainActivity> inicio(android.content.Intent intent) {
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class, intent).setup();
        abertas.add(c);
        return c;
    }

    /**
     * PortalHelper.limpa, and stops the timers of home screens that earlier tests left resumed:
     * their push poller would otherwise take this test's pushes.
     */
    @SuppressWarnings("removal")
    static void limpa() throws Exception {
        PortalHelper.limpa();
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            if (t.getName().startsWith("Timer-")) t.stop();
        }
    }

    /** Pauses the home screens a test opened, which stops their push and badge timers; call it from @After. */
    static void fecha() {
        for (ActivityController<MainActivity> c : abertas) {
            if (!c.get().isFinishing()) c.pause();
        }
        abertas.clear();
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

    /** Answer of a portal route (path after /apps/Proxy/api) for that token, as the app would get it. */
    static String portal(String caminho, String token) throws Exception {
        java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(System.getProperty("portal.url")
                + "/apps/Proxy/api" + caminho).openConnection();
        c.setRequestProperty("Authorization", "Bearer " + token);
        try (java.io.InputStream in = c.getInputStream()) {
            return new String(in.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8);
        }
    }

    /** True once the portal no longer knows the token (Result 99). */
    static boolean tokenInvalido(String token) {
        try {
            return portal("/Beneficiario/Notificacoes", token).contains("\"Result\":99");
        } catch (Exception e) {
            return false;
        }
    }

    /** Fresh portal data on the same port (for tests that change accounts). */
    static void dadosNovos() throws Exception {
        String url = System.getProperty("portal.url");
        portal.Portal.inicia(Integer.parseInt(url.substring(url.lastIndexOf(':') + 1)), "stubs/portal/dados.json");
    }

    /** Clicks the nearest clickable view holding that text in the tree. */
    static void clicaNoTexto(View raiz, String texto) {
        View v = acha(raiz, texto);
        while (v != null && !v.hasOnClickListeners()) v = (View) v.getParent();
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

    /** The next activity started from a (skipping the permission requests), checked to be of that class. */
    static android.content.Intent proxima(android.app.Activity a, Class<?> classe) {
        android.content.Intent i = org.robolectric.Shadows.shadowOf(a).getNextStartedActivity();
        while (i != null && i.getComponent() == null) i = org.robolectric.Shadows.shadowOf(a).getNextStartedActivity();
        org.junit.Assert.assertEquals(classe.getName(), i.getComponent().getClassName());
        return i;
    }

    /** Lets animations and layout passes run (one second of the main looper's clock). */
    static void anima() {
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
    }

    /** Clicks the view with that id in the dialog on top. */
    static void clicaNoDialogo(int id) {
        ShadowDialog.getLatestDialog().findViewById(id).performClick();
    }
}
