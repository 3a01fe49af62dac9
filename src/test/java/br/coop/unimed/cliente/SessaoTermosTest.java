/*
 * Drives the home screen's terms dialogs after a login, then checks what the screen shows and what
 * ends up in the Portal collections. Each test opens the activity with inicio and logs in through
 * entra. It then polls with espera until a static dialog field of MainActivity is set and has a
 * view; the field going back to null is read as the dialog having closed. Finally ultimo fetches
 * the last record of a collection so its fields can be checked.
 */
package br.coop.unimed.cliente;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.CompoundButton;

import com.google.gson.JsonObject;

import org.junit.Test;

import br.coop.unimed.cliente.helper.Globals;

import portal.Portal;

/** The LGPD, RES and InterAll terms the home screen asks the member to accept. */
public class SessaoTermosTest extends PortalHelper {

    /**
     * Returns the last element of the named collection as an object; the tests read it as the
     * record saved by the action just performed.
     */
    private static JsonObject ultimo(String colecao) {
        return Portal.colecao(colecao).get(Portal.colecao(colecao).size() - 1).getAsJsonObject();
    }

    @Test
    public void aceitaLgpdEDepoisRes() throws Exception {
        MainActivity m = inicio();
        entra("00320000555555549", "Senha@789");
        espera(() -> MainActivity.termoDialog != null && MainActivity.termoDialog.getView() != null);
        View lgpd = MainActivity.termoDialog.getView();
        // While the box is unticked, the LGPD go-ahead button is hidden rather than disabled.
        assertEquals(View.INVISIBLE, lgpd.findViewById(R.id.button_vamos_la).getVisibility());
        ((CompoundButton) lgpd.findViewById(R.id.checked_termo)).setChecked(true);
        lgpd.findViewById(R.id.button_vamos_la).performClick();
        // No wait is needed here, because the LGPD field is already null right after the click;
        // the RES dialog below is polled until it closes.
        assertNull(MainActivity.termoDialog);

        // Then the RES term: accepting needs the box ticked.
        espera(() -> MainActivity.termoRESDialog != null && MainActivity.termoRESDialog.getView() != null);
        View res = MainActivity.termoRESDialog.getView();
        assertFalse(res.findViewById(R.id.button_aceito).isEnabled());
        ((CompoundButton) res.findViewById(R.id.checked_termo)).setChecked(true);
        // After the tick the refusal button is disabled, so accepting is the only way on.
        assertFalse(res.findViewById(R.id.button_nao_aceito).isEnabled());
        res.findViewById(R.id.button_aceito).performClick();
        espera(() -> MainActivity.termoRESDialog == null);
        espera(() -> textos(m.findViewById(R.id.relative_layout)).contains("Termo do RES aceito."));
        assertTrue(textos(m.findViewById(R.id.relative_layout)).contains("Termo do RES aceito."));
        assertTrue(Globals.aceitouTermoRES);

        // For this card the LGPD record holds term 3, version 3.1, owned by the card number; the
        // RES record holds term version 2 with aceito true.
        assertEquals("3", ultimo("termosLGPD").get("termoId").getAsString());
        assertEquals("3.1", ultimo("termosLGPD").get("versao").getAsString());
        assertEquals("00320000555555549", ultimo("termosLGPD").get("_dono").getAsString());
        assertEquals("2", ultimo("aceitesRES").get("versaoTermo").getAsString());
        assertTrue(ultimo("aceitesRES").get("aceito").getAsBoolean());
    }

    @Test
    public void recusaRes() throws Exception {
        MainActivity m = inicio();
        entra("00320000555555549", "Senha@789");
        espera(() -> MainActivity.termoDialog != null && MainActivity.termoDialog.getView() != null);
        // The member reads the policy first; there too, accepting waits for the box.
        MainActivity.termoDialog.getView().findViewById(R.id.tv_mensagem).performClick();
        espera(() -> MainActivity.termoWebViewDialog != null && MainActivity.termoWebViewDialog.getView() != null);
        View politica = MainActivity.termoWebViewDialog.getView();
        // Here the unticked button is disabled, not hidden as in the LGPD dialog.
        assertFalse(politica.findViewById(R.id.button_vamos_la).isEnabled());
        ((CompoundButton) politica.findViewById(R.id.checked_termo)).setChecked(true);
        politica.findViewById(R.id.button_vamos_la).performClick();
        espera(() -> MainActivity.termoRESDialog != null && MainActivity.termoRESDialog.getView() != null);
        // Refusing needs no tick: the box stays clear and the dialog still closes.
        MainActivity.termoRESDialog.getView().findViewById(R.id.button_nao_aceito).performClick();
        espera(() -> MainActivity.termoRESDialog == null);
        espera(() -> textos(m.findViewById(R.id.relative_layout)).contains("Você não aceitou o termo do RES."));
        assertTrue(textos(m.findViewById(R.id.relative_layout)).contains("Você não aceitou o termo do RES."));
        assertFalse(Globals.aceitouTermoRES);
        assertFalse(ultimo("aceitesRES").get("aceito").getAsBoolean());
    }

    @Test
    public void aceitaInterAll() throws Exception {
        MainActivity m = inicio();
        entra("00320000555555557", "Senha@789");
        // This card skips LGPD and goes straight to the RES dialog; the wait also needs the card's
        // InterAll term data to be loaded.
        espera(() -> MainActivity.termoRESDialog != null && MainActivity.termoRESDialog.getView() != null
                && m.mGlobals.getTermoRESInterAll("00320000555555557") != null);
        assertNull(MainActivity.termoDialog);
        // The member leaves the app and comes back while the term shows: it still shows.
        saiEVolta(m);
        // After the round trip the field still refers to a showing dialog, whose view is then used
        // to accept.
        assertTrue(MainActivity.termoRESDialog.getDialog().isShowing());
        View res = MainActivity.termoRESDialog.getView();
        ((CompoundButton) res.findViewById(R.id.checked_termo)).setChecked(true);
        res.findViewById(R.id.button_aceito).performClick();
        espera(() -> MainActivity.termoRESDialog == null);
        assertNull(MainActivity.termoRESDialog);
        // Accepting turns off exibirTermoInterAll on the first login data entry and stores code
        // IA-2027-1, the card number and tipo 1.
        assertFalse(Globals.mLogin.Data.get(0).dashboard.exibirTermoInterAll);
        JsonObject registro = ultimo("aceitesInterAll");
        assertEquals("IA-2027-1", registro.get("codigo").getAsString());
        assertEquals("00320000555555557", registro.get("carteira").getAsString());
        assertEquals("1", registro.get("tipo").getAsString());
    }
}
