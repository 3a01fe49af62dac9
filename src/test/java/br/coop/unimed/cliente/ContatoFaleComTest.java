/*
 * Drives the contact-a-Unimed screen (code 2024) from form to stored record. The @Before hook
 * places the device in Campinas before every test, so the city the screen picks is known. Each
 * test opens the screen through abre, fills it, and sends through envia with a chosen phone text.
 * It then checks the dialog shown and the record in the Portal's manifestacoesFaleCom collection,
 * or checks that no record was added.
 */
package br.coop.unimed.cliente;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ClipboardManager;
import android.content.Context;

import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;

import br.coop.unimed.cliente.layout.EditTextCustom;
import br.coop.unimed.cliente.layout.FoneEditTextCustom;

import portal.Portal;

/** The message to a Unimed, its type, subject, city and the phone check. */
public class ContatoFaleComTest extends PortalHelper {

    /** The device is in Campinas, with the location permission granted. */
    @Before
    public void localizacao() {
        // Runs before each test, so every screen opened here sees these coordinates; abre relies
        // on them when it expects Campinas - SP.
        localiza(-22.91, -47.06);
    }

    /**
     * Waits for the Unimed name and fails at once if the located city is not Campinas - SP, so
     * later checks on cdCidade and uf never run against another city.
     */
    private static FaleComUnimedActivity abre() throws Exception {
        FaleComUnimedActivity a = abre(2024);
        assertTrue(esperaTexto(a, "Unimed Campinas Exemplo").contains("Campinas - SP"));
        return a;
    }

    /**
     * Sets the phone and then taps send; callers vary only the phone text to reach each validation
     * branch.
     */
    private static void envia(FaleComUnimedActivity a, String telefone) {
        ((FoneEditTextCustom) a.findViewById(R.id.edt_telefone)).setText(telefone);
        a.findViewById(R.id.btn_enviar).performClick();
    }

    @Test
    public void enviaAMensagemAUnimedDaCidade() throws Exception {
        FaleComUnimedActivity a = abre();
        escolhe(a.findViewById(R.id.edt_tipo_manifestacao), "Reclamação");
        escolhe(a.findViewById(R.id.edt_assunto), "Cobrança indevida");
        ((EditTextCustom) a.findViewById(R.id.edt_mensagem)).setText("Cobraram uma consulta que não fiz.");
        envia(a, "(19) 99876-5432");
        esperaDialogo("Sua mensagem foi enviada à Unimed escolhida.");
        // Takes the first stored record, so this test expects the collection to start empty; the
        // protocol in the dialog is compared with the stored one instead of a fixed value.
        JsonObject salva = Portal.colecao("manifestacoesFaleCom").get(0).getAsJsonObject();
        assertTrue(dialogo().contains("Protocolo " + salva.get("protocolo").getAsString() + "."));
        clicaNoDialogo(R.id.warning_copy);
        ClipboardManager clip = (ClipboardManager) a.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(salva.get("protocolo").getAsString(), clip.getPrimaryClip().getItemAt(0).getText().toString());
        // The city code and UF match the Campinas location; the masked phone (19) 99876-5432 is
        // stored without punctuation as 19998765432.
        assertEquals("3509502", salva.get("cdCidade").getAsString());
        assertEquals("321", salva.get("cdUnimedSelecionada").getAsString());
        assertEquals("22", salva.get("cdAssunto").getAsString());
        assertEquals("19998765432", salva.get("telefone").getAsString());
        assertEquals("SP", salva.get("uf").getAsString());
    }

    @Test
    public void telefoneEAssuntoSaoConferidos() throws Exception {
        FaleComUnimedActivity a = abre();
        // Counted before any send, so the last assertion proves that none of the three attempts
        // stored anything.
        int antes = Portal.colecao("manifestacoesFaleCom").size();
        envia(a, "");
        esperaDialogo(a.getString(R.string.informe_telefone));
        ok();
        // With an area code and an 8-digit number the phone is refused. The valid mobile at 70
        // then stops at the missing manifestation type, which shows the phone is checked first.
        envia(a, "(19) 1234-5678");
        esperaDialogo("Telefone inválido: informe o DDD e o número.");
        ok();
        envia(a, "(19) 99876-5432");
        esperaDialogo(a.getString(R.string.selecione_tipo_manifestacao));
        assertEquals(antes, Portal.colecao("manifestacoesFaleCom").size());
    }

    @Test
    public void cartaoDeOutraUnimedLevaAMaisProxima() throws Exception {
        // This card number belongs to another Unimed, so the screen shows a dialog; after OK,
        // proxima expects another activity to have been started.
        entra("00320000987654330", "Senha@456");
        FaleComUnimedActivity a = tela(FaleComUnimedActivity.class);
        esperaDialogo("Procure a Unimed mais próxima.");
        ok();
        proxima(a);
    }
}
