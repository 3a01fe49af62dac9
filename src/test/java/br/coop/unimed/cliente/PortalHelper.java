package br.coop.unimed.cliente;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;
import androidx.test.runner.lifecycle.ActivityLifecycleMonitorRegistry;
import androidx.test.runner.lifecycle.Stage;

import com.github.barteksc.pdfviewer.PDFView;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

import br.coop.unimed.cliente.fragment.MainPortalFragment;
import br.coop.unimed.cliente.fragment.NavigationDrawerFragment;
import br.coop.unimed.cliente.helper.Globals;
import br.coop.unimed.cliente.helper.PushHelper;
import br.coop.unimed.cliente.layout.EditTextCustom;

import de.greenrobot.event.EventBus;

import portal.Portal;

/**
 * Base of the tests. The portal stand-in (stubs/portal) runs on a free port that the setting
 * portal.url gives the app; each test gets fresh portal data and the app's static state as a fresh
 * launch has it, and at its end the screens it left resumed are paused (their timers stop) and the
 * portal's answers still on their way are delivered, so nothing of one test reaches the next.
 * Also the steps the tests share: log in, open a service, follow the screens, read and tap.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class PortalHelper {

    static final String MARIA = "00320000123456789";
    static final String JOAO = "00320000123456797";
    private static final String DADOS = "stubs/portal/dados.json";
    private static int porta;
    private static final Map<Activity, ActivityController<? extends Activity>> TELAS = new HashMap<>();

    /** Before the app is created: the portal on its port. */
    @BeforeClass
    public static void portal() throws Exception {
        if (porta == 0) porta = Portal.inicia(0, DADOS);
        System.setProperty("portal.url", "http://localhost:" + porta);
    }

    /** Fresh portal data (the same port) and a fresh launch's static state. */
    @Before
    public void dadosNovos() throws Exception {
        Portal.inicia(porta, DADOS);
        limpa();
    }

    /** Pauses the screens the test left resumed (their push and badge timers stop) and lets pending answers arrive. */
    @After
    public void termina() throws InterruptedException {
        for (Activity a : ActivityLifecycleMonitorRegistry.getInstance().getActivitiesInStage(Stage.RESUMED)) {
            shadowOf(Looper.getMainLooper()).runPaused(() -> InstrumentationRegistry.getInstrumentation().callActivityOnPause(a));
        }
        TELAS.clear();
        respostas();
    }

    /** Runs the main looper until every HTTP call the app made has answered and its answer was handled. */
    static void respostas() throws InterruptedException {
        for (int quietas = 0, i = 0; quietas < 2 && i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
            quietas = pedidosNoCaminho() ? 0 : quietas + 1;
        }
    }

    /** Whether an HTTP call of the app is on its way (retrofit names a busy thread after its path). */
    private static boolean pedidosNoCaminho() {
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            String nome = t.getName();
            if (nome.startsWith("Retrofit-") && !nome.equals("Retrofit-Idle")
                    || nome.startsWith("AsyncTask") && t.getState() == Thread.State.RUNNABLE) return true;
        }
        return false;
    }

    /**
     * The app's static state as a fresh launch has it (statics outlive a test in this JVM; Globals.onCreate
     * reloads the saved ones): no session, no home dashboard, no held term dialogs, queued pushes or EventBus.
     */
    static void limpa() throws Exception {
        Globals.mLogin = null;
        Globals.hashLogin = "";
        Globals.accessToken = "";
        Globals.mDashboard = null;
        Globals.mPlano = null;
        Globals.mDadosHistoricoBiometricos = null;
        Globals.loggedIn = false;
        Globals.notificacoesNaoLidas = 0;
        Globals.exibePesquisa = null;
        Globals.aceitouTermoRES = false;
        Globals.revogouTermoRES = false;
        Globals.cadastro = false;
        Globals.atualizacao_cadastral = false;
        Globals.IsListeningGcm = false;
        Globals.push = null;
        PushHelper.ClearPushs();
        MainActivity.termoDialog = null;
        MainActivity.termoRESDialog = null;
        MainActivity.termoWebViewDialog = null;
        zera(EventBus.class, "defaultInstance");
        zera(MainPortalFragment.class, "uniqueInstace");
        zera(NavigationDrawerFragment.class, "termoRESDialog");
        zera(NavigationDrawerFragment.class, "termoWebViewDialog");
        zera(ContatoActivity.class, "localizacao");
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

    /** Lets animations and layout passes run (one second of the main looper's clock). */
    static void anima() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** Logs the member in as the app does (Globals.iniciaLogin, the call LoginActivity makes). */
    public static void entra(String usuario, String senha) throws InterruptedException {
        Globals.mLogin = null;
        ((Globals) RuntimeEnvironment.getApplication()).iniciaLogin(RuntimeEnvironment.getApplication(), usuario, senha, true);
        espera(() -> Globals.mLogin != null);
    }

    /** The home screen as the launcher starts it, after its first dashboard or login answer. */
    static MainActivity inicio() throws Exception {
        MainActivity main = tela(MainActivity.class, new Intent());
        espera(() -> Globals.mDashboard != null || Globals.mLogin != null);
        return main;
    }

    /** A fresh launch (limpa) with the member logged in, on the home screen. */
    static MainActivity inicio(String usuario, String senha) throws Exception {
        limpa();
        entra(usuario, senha);
        return inicio();
    }

    /** From Maria's home, the screen the service opens. */
    static <T extends Activity> T abre(int servico) throws Exception {
        return rota(inicio(MARIA, "Senha@123"), servico);
    }

    /** Taps the home's card that shows the text, once the cards show (one out of sight in its row is scrolled into view first). */
    static void card(MainActivity inicio, String card) throws InterruptedException {
        espera(() -> textos(inicio.findViewById(R.id.rv_dashboard_tipo3)).length() > 0);
        int[] linhas = {R.id.rv_dashboard_tipo1, R.id.rv_dashboard_tipo2, R.id.rv_dashboard_tipo3};
        View v = null;
        for (int i = 0; v == null && i < 5; i++) {
            for (int id : linhas) {
                if (i > 0) ((androidx.recyclerview.widget.RecyclerView) inicio.findViewById(id)).scrollToPosition(i);
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            for (int id : linhas) if (v == null) v = acha(inicio.findViewById(id), card);
        }
        if (v == null) throw new AssertionError("sem card " + card);
        clica(v, card);
    }

    /** Runs the router with the service code as a menu tap does; answers the screen it opens. */
    static <T extends Activity> T rota(MainActivity main, int servico) throws Exception {
        NavigationDrawerFragment.onClickNavigation(servico, main.mGlobals, main, "", null, 1, 0);
        return proxima(main);
    }

    /** The screen created and resumed with that intent, once the answers to what it asked on opening arrived. */
    static <T extends Activity> T tela(Class<T> classe, Intent intent) throws InterruptedException {
        ActivityController<T> c = Robolectric.buildActivity(classe, intent).setup();
        TELAS.put(c.get(), c);
        respostas();
        return c.get();
    }

    static <T extends Activity> T tela(Class<T> classe) throws InterruptedException {
        return tela(classe, new Intent());
    }

    /** The next screen the activity started, without waiting; permission requests skipped (null: none). */
    static Intent seguinte(Activity de) {
        while (shadowOf(de).peekNextStartedActivity() != null
                && "android.content.pm.action.REQUEST_PERMISSIONS".equals(shadowOf(de).peekNextStartedActivity().getAction())) {
            shadowOf(de).getNextStartedActivity();
        }
        return shadowOf(de).peekNextStartedActivity();
    }

    /** Waits for the next screen the activity starts and takes its intent (null: none). */
    static Intent iniciada(Activity de) throws InterruptedException {
        espera(() -> seguinte(de) != null);
        return shadowOf(de).getNextStartedActivity();
    }

    /** The next screen the activity started, created and resumed. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T proxima(Activity de) throws Exception {
        Intent intent = iniciada(de);
        assertNotNull(de.getClass().getSimpleName() + " não abriu outra tela", intent);
        return (T) tela(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent);
    }

    /** The user comes back to the screen (pause and resume, as when a screen on top closes). */
    static void volta(Activity a) throws InterruptedException {
        TELAS.get(a).pause().resume();
        espera(() -> true);
    }

    /** The user leaves the app and comes back to the screen (pause, stop, restart, start and resume). */
    static void saiEVolta(Activity a) throws InterruptedException {
        TELAS.get(a).pause().stop().restart().start().resume();
        espera(() -> true);
    }

    /** The user leaves the screen for good (pause, stop and destroy), without waiting for answers. */
    static void sai(Activity a) {
        TELAS.get(a).pause().stop().destroy();
    }

    /** The screen finished: its result goes back to the screen that started it. */
    static void devolve(Activity pai, Activity filho) throws InterruptedException {
        shadowOf(pai).receiveResult(filho.getIntent(), shadowOf(filho).getResultCode(), shadowOf(filho).getResultIntent());
        espera(() -> true);
    }

    /** The visible texts of a view tree, one per line. */
    static String textos(View v) {
        if (!v.isShown()) return "";
        String s = v instanceof TextView && ((TextView) v).length() > 0 ? ((TextView) v).getText() + "\n" : "";
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) s += textos(((ViewGroup) v).getChildAt(i));
        return s;
    }

    static String textos(Activity a) {
        return textos(a.getWindow().getDecorView());
    }

    /** All the texts of a view tree, shown or not (a list row not attached), one per line. */
    static String todosTextos(View v) {
        String s = v instanceof TextView ? ((TextView) v).getText() + "\n" : "";
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) s += todosTextos(((ViewGroup) v).getChildAt(i));
        return s;
    }

    /** The dialog on top (the last shown that still shows) with a view of that id (0: any); null when none. */
    static Dialog topo(int id) {
        java.util.List<Dialog> d = ShadowDialog.getShownDialogs();
        for (int i = d.size() - 1; i >= 0; i--) {
            if (d.get(i).isShowing() && (id == 0 || d.get(i).findViewById(id) != null)) return d.get(i);
        }
        return null;
    }

    /** The texts of the dialog on top, "" when none is showing. */
    static String dialogo() {
        Dialog d = topo(0);
        return d == null ? "" : textos(d.getWindow().getDecorView());
    }

    /** Runs the main looper until the screen shows the text; fails when it never does; answers the screen's texts. */
    static String esperaTexto(Activity a, String texto) throws InterruptedException {
        espera(() -> textos(a).contains(texto));
        if (!textos(a).contains(texto)) throw new AssertionError("sem \"" + texto + "\" na tela:\n" + textos(a) + "\ndiálogo: " + dialogo());
        return textos(a);
    }

    /** Runs the main looper until the dialog on top shows the text; fails when it never does. */
    static void esperaDialogo(String texto) throws InterruptedException {
        espera(() -> dialogo().contains(texto));
        if (!dialogo().contains(texto)) throw new AssertionError("sem \"" + texto + "\" no diálogo: " + dialogo());
    }

    /** The shown TextView with exactly that text, else the first whose text holds it. */
    static View acha(View raiz, String texto) {
        View v = acha(raiz, texto, true);
        return v != null ? v : acha(raiz, texto, false);
    }

    private static View acha(View v, String texto, boolean exato) {
        if (!v.isShown()) return null;
        if (v instanceof TextView && (exato ? texto.contentEquals(((TextView) v).getText()) : ((TextView) v).getText().toString().contains(texto))) return v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View achou = acha(((ViewGroup) v).getChildAt(i), texto, exato);
            if (achou != null) return achou;
        }
        return null;
    }

    /** Taps the text as a user does: the nearest view that listens to clicks, or the list row holding it. */
    static void clica(View raiz, String texto) throws InterruptedException {
        View v = acha(raiz, texto);
        if (v == null) throw new AssertionError("sem \"" + texto + "\" em:\n" + textos(raiz));
        for (; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
            if (v.hasOnClickListeners()) {
                v.performClick();
                break;
            }
            if (v.getParent() instanceof AdapterView) {
                AdapterView<?> lista = (AdapterView<?>) v.getParent();
                int i = lista.getPositionForView(v);
                lista.performItemClick(v, i, lista.getItemIdAtPosition(i));
                break;
            }
        }
        if (v == null) throw new AssertionError("\"" + texto + "\" não responde ao toque");
        espera(() -> true);
    }

    static void clica(Activity a, String texto) throws InterruptedException {
        clica(a.getWindow().getDecorView(), texto);
    }

    /** The list row (child of a ListView or RecyclerView) that shows the text. */
    static View linha(Activity a, String texto) {
        View v = acha(a.getWindow().getDecorView(), texto);
        while (v != null && !(v.getParent() instanceof AdapterView) && !(v.getParent() instanceof androidx.recyclerview.widget.RecyclerView)) {
            v = v.getParent() instanceof View ? (View) v.getParent() : null;
        }
        if (v == null) throw new AssertionError("sem \"" + texto + "\" numa lista:\n" + textos(a));
        return v;
    }

    /** Taps the view with that id in the topmost dialog that has it (once the dialogs asked for are up). */
    static void clicaNoDialogo(int id) throws InterruptedException {
        espera(() -> true);
        topo(id).findViewById(id).performClick();
        espera(() -> true);
    }

    /** Taps the text in the dialog on top, once it shows. */
    static void clicaNoDialogo(String texto) throws InterruptedException {
        esperaDialogo(texto);
        clica(topo(0).getWindow().getDecorView(), texto);
    }

    /** Dismisses the warning on top with its OK. */
    static void ok() throws InterruptedException {
        clicaNoDialogo(R.id.warning_ok);
    }

    /** Answers the question on top with its positive button. */
    static void sim() throws InterruptedException {
        ((AlertDialog) topo(android.R.id.button1)).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        espera(() -> true);
    }

    /** Picks the option in the list the field (its text box) opens, once the options have arrived. */
    static void escolhe(View campo, String opcao) throws InterruptedException {
        View caixa = campo instanceof EditTextCustom ? ((EditTextCustom) campo).getEditText() : campo;
        Dialog antes = topo(R.id.list_filtros);
        espera(() -> {
            if (topo(R.id.list_filtros) == antes) caixa.performClick();
            shadowOf(Looper.getMainLooper()).idle();
            return topo(R.id.list_filtros) != antes;
        });
        ListView lista = topo(R.id.list_filtros).findViewById(R.id.list_filtros);
        View[] linha = new View[1];
        espera(() -> (linha[0] = opcao(lista, opcao)) != null);
        if (linha[0] == null) throw new AssertionError("sem a opção " + opcao);
        linha[0].performClick();
        espera(() -> true);
    }

    private static View opcao(ListView lista, String opcao) {
        for (int i = 0; i < lista.getAdapter().getCount(); i++) {
            View v = lista.getAdapter().getView(i, null, lista);
            if (("\n" + todosTextos(v)).contains("\n" + opcao + "\n")) return v;
        }
        return null;
    }

    /** The device at that point: location allowed, GPS on and its last fix there. */
    static void localiza(double latitude, double longitude) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(android.content.Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location aqui = new Location(LocationManager.GPS_PROVIDER);
        aqui.setLatitude(latitude);
        aqui.setLongitude(longitude);
        aqui.setTime(System.currentTimeMillis());
        shadowOf(lm).simulateLocation(aqui);
    }

    /** What the PDF viewer shows. */
    static String pdf(View pdf) {
        try {
            java.lang.reflect.Field f = PDFView.class.getDeclaredField("mText");
            f.setAccessible(true);
            return (String) f.get(pdf);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
