package br.coop.unimed.cliente;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import br.coop.unimed.cliente.fragment.NavigationDrawerFragment;
import br.coop.unimed.cliente.helper.Globals;

/** Screen helpers shared by the Cartoes*Test classes (cards and plan). */
final class CartoesHelper {

    static final String MARIA = "00320000123456789";
    static final String JOAO = "00320000123456797";

    private CartoesHelper() {
    }

    static Globals globals() {
        return (Globals) RuntimeEnvironment.getApplication();
    }

    /** Maria logs in as LoginActivity does, and her cards' cache (front and back) is filled. */
    static void entra() throws Exception {
        PortalHelper.limpa();
        PortalHelper.entra(MARIA, "Senha@123");
        PortalHelper.espera(() -> globals().getCarteiraFrente_(MARIA, JOAO) != null && globals().getCarteiraVerso_(MARIA, JOAO) != null);
    }

    /** Opens the service as the menu does (the router with the service code); answers the screen it started. */
    static <T extends Activity> T abre(int servico, Class<T> tela) throws InterruptedException {
        MainActivity inicio = Robolectric.buildActivity(MainActivity.class).create().get();
        NavigationDrawerFragment.onClickNavigation(servico, globals(), inicio, null, null, 1, 0);
        return inicia(inicio, tela);
    }

    /** The screen the activity started, created and resumed. */
    static <T extends Activity> T inicia(Activity origem, Class<T> tela) throws InterruptedException {
        PortalHelper.espera(() -> shadowOf(origem).peekNextStartedActivity() != null);
        Intent intent = shadowOf(origem).getNextStartedActivity();
        if (intent == null || !intent.getComponent().getClassName().equals(tela.getName())) {
            throw new AssertionError("abriu " + (intent == null ? "nada" : intent.getComponent().getClassName()));
        }
        return Robolectric.buildActivity(tela, intent).setup().get();
    }

    /** The list's row at that position, bound. */
    static View linha(RecyclerView lista, int posicao) {
        RecyclerView.ViewHolder h = lista.getAdapter().createViewHolder(lista, lista.getAdapter().getItemViewType(posicao));
        lista.getAdapter().bindViewHolder(h, posicao);
        return h.itemView;
    }

    /** The position of the list's first row that shows the text. */
    static int linha(RecyclerView lista, String texto) {
        for (int i = 0; i < lista.getAdapter().getItemCount(); i++) {
            if (todosTextos(linha(lista, i)).contains(texto)) return i;
        }
        throw new AssertionError("sem \"" + texto + "\" na lista: " + todosTextos(linha(lista, 0)));
    }

    /** Clicks the view of that id (0: the row itself) in the list's row at that position. */
    static void clica(RecyclerView lista, int posicao, int id) {
        View v = linha(lista, posicao);
        (id == 0 ? v : v.findViewById(id)).performClick();
    }

    /** All the texts of a view tree, shown or not, one per line. */
    static String todosTextos(View v) {
        String s = v instanceof TextView ? ((TextView) v).getText() + "\n" : "";
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) s += todosTextos(((ViewGroup) v).getChildAt(i));
        return s;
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

    /** Runs the main looper until the screen shows the text; fails when it never does. */
    static void esperaTexto(Activity a, String texto) throws InterruptedException {
        PortalHelper.espera(() -> textos(a).contains(texto));
        if (!textos(a).contains(texto)) throw new AssertionError("sem \"" + texto + "\" na tela:\n" + textos(a) + "\ndiálogo: " + dialogo());
    }

    /** Runs the main looper until the dialog on top shows the text; fails when it never does. */
    static void esperaDialogo(String texto) throws InterruptedException {
        PortalHelper.espera(() -> dialogo().contains(texto));
        if (!dialogo().contains(texto)) throw new AssertionError("sem \"" + texto + "\" no diálogo: " + dialogo());
    }
}
