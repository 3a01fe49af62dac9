package br.coop.unimed.cliente;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

import br.coop.unimed.cliente.fragment.MainPortalFragment;
import br.coop.unimed.cliente.helper.Globals;
import br.coop.unimed.cliente.helper.PushHelper;

import de.greenrobot.event.EventBus;

import portal.Portal;

/**
 * Starts the portal stand-in (stubs/portal) on a free port with fresh data and points the app at it
 * through the setting portal.url; call it from @BeforeClass, before the app is created.
 */
public final class PortalHelper {

    private PortalHelper() {
    }

    public static void inicia() throws Exception {
        int porta = Portal.inicia(0, "stubs/portal/dados.json");
        System.setProperty("portal.url", "http://localhost:" + porta);
    }

    /** Logs the member in as the app does (Globals.iniciaLogin, the call LoginActivity makes). */
    public static void entra(String usuario, String senha) throws InterruptedException {
        Globals.mLogin = null;
        ((Globals) RuntimeEnvironment.getApplication()).iniciaLogin(RuntimeEnvironment.getApplication(), usuario, senha, true);
        espera(() -> Globals.mLogin != null);
    }

    /**
     * Forgets the session and the static state that outlives a test in this JVM (EventBus, the
     * home's singleton fragment, the held term dialogs, queued pushes), so a new MainActivity
     * starts as on a fresh launch; call it from @Before.
     */
    public static void limpa() throws Exception {
        Globals.mLogin = null;
        Globals.hashLogin = "";
        Globals.mDashboard = null;
        Globals.loggedIn = false;
        Globals.notificacoesNaoLidas = 0;
        PushHelper.ClearPushs();
        zera(EventBus.class, "defaultInstance");
        zera(MainPortalFragment.class, "uniqueInstace");
        zera(MainActivity.class, "termoDialog");
        zera(MainActivity.class, "termoRESDialog");
        zera(MainActivity.class, "termoWebViewDialog");
    }

    private static void zera(Class<?> classe, String campo) throws Exception {
        java.lang.reflect.Field f = classe.getDeclaredField(campo);
        f.setAccessible(true);
        f.set(null, null);
    }

    /** Runs the main looper until the condition holds (the app's HTTP calls answer on other threads). */
    public static void espera(BooleanSupplier condicao) throws InterruptedException {
        for (int i = 0; i < 500 && !condicao.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
