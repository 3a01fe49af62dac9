/*
 * Tests the satisfaction survey. Opening the readjustment letters through the navigation handler
 * sets Globals.exibePesquisa, and the home activity shows the survey as a dialog fragment tagged
 * PesquisaSatisfacao once it is started and resumed. pesquisa uses an ActivityController so the
 * home is resumed only after that flag is set. Answers are checked in the Portal's
 * respostasPesquisa collection, and closing the dialog clears the flag and stores nothing.
 */
package br.coop.unimed.cliente;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RatingBar;

import androidx.fragment.app.DialogFragment;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import br.coop.unimed.cliente.fragment.NavigationDrawerFragment;
import br.coop.unimed.cliente.helper.Globals;

import portal.Portal;

/** The satisfaction survey a screen asks for, shown on the home screen, answered and stored. */
public class ContatoPesquisaTest extends PortalHelper {

    /**
     * Opens the readjustment letters (2033) from the home screen, which asks for the survey once
     * they load; then the home screen comes back and shows it.
     */
    private static DialogFragment pesquisa() throws Exception {
        entra(MARIA, "Senha@123");
        // The home is only created here; it is started and resumed at 421, after the flag is set.
        ActivityController<MainActivity> inicio = Robolectric.buildActivity(MainActivity.class).create();
        NavigationDrawerFragment.onClickNavigation(2033, inicio.get().mGlobals, inicio.get(), null, null, 1, 0);
        proxima(inicio.get());
        espera(() -> Globals.exibePesquisa != null);
        inicio.start().resume();
        // Commits the pending dialog transaction so findFragmentByTag can see it.
        inicio.get().getSupportFragmentManager().executePendingTransactions();
        DialogFragment d = (DialogFragment) inicio.get().getSupportFragmentManager().findFragmentByTag("PesquisaSatisfacao");
        assertTrue(textos(d.getDialog().getWindow().getDecorView()).contains("Como foi sua experiência?"));
        return d;
    }

    @Test
    public void respondeAPesquisa() throws Exception {
        DialogFragment d = pesquisa();
        // The inputs sit at children 1, 3 and 5: a rating bar, a radio group and a text field.
        LinearLayout perguntas = d.getDialog().findViewById(R.id.ll_perguntas);
        ((RatingBar) perguntas.getChildAt(1)).setRating(4);
        RadioGroup recomenda = (RadioGroup) perguntas.getChildAt(3);
        ((RadioButton) recomenda.getChildAt(0)).setChecked(true);
        ((EditText) perguntas.getChildAt(5)).setText("Muito prático.");
        d.getDialog().findViewById(R.id.btn_enviar).performClick();
        espera(() -> Portal.colecao("respostasPesquisa").size() == 1);

        JsonObject salva = Portal.colecao("respostasPesquisa").get(0).getAsJsonObject();
        // Survey 71's answers are stored in question order: the rating as 4, the first radio
        // option as Sim with optionId 1, then the free text.
        assertEquals(71, salva.get("pesquisaId").getAsInt());
        JsonArray respostas = salva.getAsJsonArray("respostas");
        assertEquals("4", respostas.get(0).getAsJsonObject().get("attrValue").getAsString());
        assertEquals("Sim", respostas.get(1).getAsJsonObject().get("attrValue").getAsString());
        assertEquals("1", respostas.get(1).getAsJsonObject().get("optionId").getAsString());
        assertEquals("Muito prático.", respostas.get(2).getAsJsonObject().get("attrValue").getAsString());
    }

    @Test
    public void fecharNaoEnvia() throws Exception {
        DialogFragment d = pesquisa();
        int antes = Portal.colecao("respostasPesquisa").size();
        // Closing clears Globals.exibePesquisa and sends nothing.
        d.getDialog().findViewById(R.id.btn_fechar).performClick();
        assertNull(Globals.exibePesquisa);
        assertEquals(antes, Portal.colecao("respostasPesquisa").size());
    }
}
