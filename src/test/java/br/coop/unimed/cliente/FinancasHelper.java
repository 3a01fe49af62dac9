package br.coop.unimed.cliente;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.github.barteksc.pdfviewer.PDFView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;

import br.coop.unimed.cliente.fragment.NavigationDrawerFragment;
import br.coop.unimed.cliente.helper.Globals;

/** Screen helpers shared by the Financas*Test classes. */
final class FinancasHelper {

    static final String MARIA = "00320000123456789";

    private FinancasHelper() {
    }

    /**
     * Logs the member in and opens the service as the menu does (the router with the service
     * code); answers the screen the router started, created and resumed.
     */
    static <T extends Activity> ActivityController<T> abre(int servico, Class<T> tela, String usuario, String senha) throws Exception {
        PortalHelper.entra(usuario, senha);
        MainActivity inicio = Robolectric.buildActivity(MainActivity.class).create().get();
        NavigationDrawerFragment.onClickNavigation(servico, (Globals) RuntimeEnvironment.getApplication(), inicio, null, null, 1, 0);
        Intent intent = shadowOf(inicio).getNextStartedActivity();
        if (!intent.getComponent().getClassName().equals(tela.getName())) {
            throw new AssertionError("o roteador abriu " + intent.getComponent().getClassName());
        }
        return Robolectric.buildActivity(tela, intent).setup();
    }

    static <T extends Activity> ActivityController<T> abre(int servico, Class<T> tela) throws Exception {
        return abre(servico, tela, MARIA, "Senha@123");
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

    /** Opens the period picker with the button and confirms the period at that position. */
    static void escolhe(Activity tela, int botao, int posicao) {
        tela.findViewById(botao).performClick();
        AlertDialog dialogo = (AlertDialog) ShadowDialog.getLatestDialog();
        picker(dialogo.getWindow().getDecorView()).setValue(posicao);
        dialogo.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    private static NumberPicker picker(View v) {
        if (v instanceof NumberPicker) return (NumberPicker) v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            NumberPicker p = picker(((ViewGroup) v).getChildAt(i));
            if (p != null) return p;
        }
        return null;
    }

    /** What the PDF viewer shows. */
    static String pdf(PDFView pdf) {
        try {
            Field f = PDFView.class.getDeclaredField("mText");
            f.setAccessible(true);
            return (String) f.get(pdf);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
