/*
 * Robolectric tests for the health-record flow and the InterAll consent, run against the Portal
 * test double. rotaRES logs Maria in and calls the navigation handler with 2802. A term dialog, a
 * password screen, a menu and item lists then follow in that order, and the tests take each
 * started activity with proxima. Acceptances are checked through the rows Portal keeps in
 * aceitesRES and aceitesInterAll, read by ultimo and ultimoAceite. The self-care tests post weight
 * and pressure, then hand the closed child screen back with devolve so the parent shows the new
 * value.
 */
package br.coop.unimed.cliente;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowBiometricPrompt;

import br.coop.unimed.cliente.fragment.NavigationDrawerFragment;
import br.coop.unimed.cliente.helper.Globals;
import br.coop.unimed.cliente.layout.EditTextCustom;
import portal.Portal;

/** The electronic health record (2802) with its self-care measures, and the InterAll consent (2803). */
@Config(qualifiers = "w411dp-h2400dp")
public class CuidadosRESTest extends PortalHelper {

    private static MainActivity rotaRES() throws Exception {
        MainActivity main = inicio(MARIA, "Senha@123");
        // The handler is called directly with route 2802 rather than through a drawer click. Every
        // call in this file passes the same trailing arguments.
        NavigationDrawerFragment.onClickNavigation(2802, main.mGlobals, main, "", null, 1, 0);
        return main;
    }

    private static void senha(Activity a, String senha) {
        ((EditText) a.findViewById(R.id.edt_senha)).setText(senha);
        a.findViewById(R.id.button_login).performClick();
    }

    private static JsonObject ultimo(String colecao) {
        JsonArray linhas = Portal.colecao(colecao);
        // Returns the newest row; on an empty collection get(-1) throws, so callers first wait for
        // a row or expect one to exist.
        return linhas.get(linhas.size() - 1).getAsJsonObject();
    }

    @Test
    public void termoSenhaEDadosClinicos() throws Exception {
        MainActivity main = rotaRES();
        // The term arrives as a dialog, so the test waits until a view with checked_termo is on
        // top before ticking it.
        espera(() -> topo(R.id.checked_termo) != null);
        ((CheckBox) topo(R.id.checked_termo).findViewById(R.id.checked_termo)).setChecked(true);
        clicaNoDialogo(R.id.button_aceito);
        ValidaSenhaRESActivity validar = proxima(main);
        // Accepting stores a row whose _dono is the logged-in card, and the password screen opens
        // next.
        assertEquals(MARIA, ultimo("aceitesRES").get("_dono").getAsString());
        senha(validar, "Senha@123");
        RESMenuActivity menu = proxima(validar);
        esperaTexto(menu, "Alergias, medicamentos e exames");
        menu.findViewById(R.id.button_dados_clinicos).performClick();
        RESItensActivity itens = proxima(menu);
        esperaTexto(itens, "Medicamentos em uso");
        // Clicking this row is what brings Dipirona and its reaction onto the screen.
        linha(itens, "Registradas pelos médicos").performClick();
        String tela = esperaTexto(itens, "Dipirona");
        assertTrue(tela, tela.contains("Reação cutânea"));
    }

    /** An empty password is not sent; a wrong one is refused and the screen closes; a refused term opens nothing. */
    @Test
    public void senhaVaziaOuErradaETermoRecusado() throws Exception {
        MainActivity main = rotaRES();
        espera(() -> topo(R.id.checked_termo) != null);
        clicaNoDialogo(R.id.button_nao_aceito);
        // Refusing still writes an acceptance row, with aceito false, and starts no activity.
        espera(() -> Portal.colecao("aceitesRES").size() > 0);
        assertEquals(false, ultimo("aceitesRES").get("aceito").getAsBoolean());
        assertEquals(null, seguinte(main));

        // The password screen is opened directly, regardless of the refused term.
        ValidaSenhaRESActivity validar = tela(ValidaSenhaRESActivity.class);
        senha(validar, "");
        // An empty password stops on a field error, without a request.
        assertEquals(validar.getString(R.string.informe_senha), ((EditText) validar.findViewById(R.id.edt_senha)).getError().toString());
        senha(validar, "Senha@999");
        esperaDialogo("Senha inválida.");
        ok();
        // After a wrong password is confirmed, the screen finishes instead of letting the user try
        // again.
        assertTrue(validar.isFinishing());
    }

    /** With biometrics allowed the record opens as a web page, its link asked with the stored password. */
    @Test
    public void prontuarioNaWebViewComBiometria() throws Exception {
        MainActivity main = inicio(MARIA, "Senha@123");
        // An accepted RES consent for Maria is seeded in the portal, so the flow goes to the
        // biometric prompt instead of the term.
        JsonObject aceite = new JsonObject();
        aceite.addProperty("_dono", MARIA);
        aceite.addProperty("aceito", true);
        Portal.colecao("aceitesRES").add(aceite);
        // Biometrics are switched on both in the global flag and in this member's stored access.
        Globals.mIsPermiteBiometria = true;
        (main.mGlobals).setAcessoBiometrico("autorizado");
        NavigationDrawerFragment.onClickNavigation(2802, main.mGlobals, main, "", null, 1, 0);
        espera(() -> ShadowBiometricPrompt.getCurrentPrompt() != null);
        ShadowBiometricPrompt.authenticateCurrentSessionSuccessfully();
        WebViewActivity web = proxima(main);
        // The expected link is the portal base URL from the system property, plus the record path
        // and the current session hash. Both the intent extra and the URL the WebView last loaded
        // must equal it.
        String prontuario = System.getProperty("portal.url") + "/apps/api/RES/Prontuario?hashLogin=" + Globals.hashLogin;
        assertEquals(prontuario, web.getIntent().getStringExtra("extra_url"));
        assertEquals(prontuario, shadowOf((WebView) web.findViewById(R.id.web_view)).getLastLoadedUrl());
    }

    @Test
    public void consentimentoInterAllAceitaERevoga() throws Exception {
        MainActivity main = inicio(MARIA, "Senha@123");
        card(main, "Consentimento InterAll");
        RESInterallActivity a = proxima(main);
        espera(() -> a.getSupportFragmentManager().findFragmentById(R.id.ll_termo) != null);
        // The PDF view lives inside the term fragment, and its text starts with PDF once the
        // document has loaded.
        espera(() -> a.findViewById(R.id.pdf_view) != null && pdf(a.findViewById(R.id.pdf_view)).startsWith("PDF"));
        assertEquals("PDF: 1 página", pdf(a.findViewById(R.id.pdf_view)));
        // No acceptance exists yet, which ultimoAceite reports as type 0.
        assertEquals("0", ultimoAceite());
        ((CheckBox) a.findViewById(R.id.checked_termo)).setChecked(true);
        a.findViewById(R.id.button_aceito).performClick();
        esperaDialogo("registrado");
        // Accepting stores a row with code IA-2026-M0 and type 1, and the screen finishes after
        // its dialog.
        assertEquals("IA-2026-M0", ultimo("aceitesInterAll").get("codigo").getAsString());
        assertEquals("1", ultimoAceite());
        ok();
        assertTrue(a.isFinishing());

        RESInterallActivity b = rota(main, 2803);
        espera(() -> b.getSupportFragmentManager().findFragmentById(R.id.ll_termo) != null);
        // Reopened through route 2803, the consent now offers revocation and shows today's date as
        // its registration date.
        assertTrue(b.findViewById(R.id.button_revogar).isShown());
        assertTrue(textos(b.findViewById(R.id.tv_dt_registro)).contains(new java.text.SimpleDateFormat("dd/MM/yyyy").format(new java.util.Date())));
        b.findViewById(R.id.button_revogar).performClick();
        esperaDialogo("registrado");
        // Revoking appends a newer row of type 0, which ultimoAceite finds first.
        assertEquals("0", ultimoAceite());
    }

    private static String ultimoAceite() {
        JsonArray linhas = Portal.colecao("aceitesInterAll");
        // Rows are scanned from newest to oldest for Maria's card, so the latest decision wins.
        // With no row for her the result is 0, the same as a revocation.
        for (int i = linhas.size() - 1; i >= 0; i--) {
            if (MARIA.equals(linhas.get(i).getAsJsonObject().get("carteira").getAsString())) return linhas.get(i).getAsJsonObject().get("tipo").getAsString();
        }
        return "0";
    }

    @Test
    public void autocuidadoRegistraPesoEAtualizaIMC() throws Exception {
        entra(MARIA, "Senha@123");
        RESMenuActivity menu = tela(RESMenuActivity.class);
        esperaTexto(menu, "Peso, altura, pressão e IMC");
        menu.findViewById(R.id.button_autocuidado).performClick();
        AutocuidadoActivity a = proxima(menu);
        // Weight 72.5 kg and height 165 cm give 72.5 / 1.65² = 72.5 / 2.7225 ≈ 26.63, shown as
        // 26.6.
        espera(() -> textos(a.findViewById(R.id.tv_imc)).contains("26.6"));
        String tela = textos(a);
        assertTrue(tela, tela.contains("72.5") && tela.contains("165") && tela.contains("120/80"));
        a.findViewById(R.id.cl_card_peso).performClick();
        AutocuidadoPesoActivity peso = proxima(a);
        tela = esperaTexto(peso, "10/09/2026");
        assertTrue(tela, tela.contains("74"));
        ((EditTextCustom) peso.findViewById(R.id.edt_peso)).setText("70");
        peso.findViewById(R.id.button_adicionar).performClick();
        // The weight screen closes itself after a successful post, and devolve then passes its
        // result back so the parent reloads.
        espera(peso::isFinishing);
        devolve(a, peso);
        espera(() -> textos(a.findViewById(R.id.tv_peso)).contains("70"));
        // With 70 kg the same height gives 70 / 2.7225 ≈ 25.71, shown as 25.7.
        assertEquals("25.7", textos(a.findViewById(R.id.tv_imc)).trim());
    }

    /** Blood pressure is posted as two values (sent in reverse order) and shown as systolic/diastolic. */
    @Test
    public void autocuidadoPressaoComDoisValores() throws Exception {
        entra(MARIA, "Senha@123");
        AutocuidadoActivity a = tela(AutocuidadoActivity.class);
        // The card shows the last reading, 120/80, before a new one is added.
        espera(() -> textos(a.findViewById(R.id.tv_pressao)).contains("120/80"));
        a.findViewById(R.id.cl_card_pressao).performClick();
        AutocuidadoPressaoActivity pressao = proxima(a);
        String tela = esperaTexto(pressao, "130/85");
        assertTrue(tela, tela.contains("15/10/2026"));
        ((EditTextCustom) pressao.findViewById(R.id.edt_pressao_1)).setText("125");
        ((EditTextCustom) pressao.findViewById(R.id.edt_pressao_2)).setText("82");
        pressao.findViewById(R.id.button_adicionar).performClick();
        espera(pressao::isFinishing);
        devolve(a, pressao);
        // The two fields, 125 and 82, come back joined as 125/82 on the card.
        espera(() -> textos(a.findViewById(R.id.tv_pressao)).contains("125/82"));
        assertEquals("125/82", textos(a.findViewById(R.id.tv_pressao)).trim());
    }

    /** Without a session the consent asks for login, and the login comes back to the consent. */
    @Test
    public void interAllSemSessaoPedeLogin() throws Exception {
        // inicio with no arguments leaves the app without a session.
        MainActivity main = inicio();
        NavigationDrawerFragment.onClickNavigation(2803, main.mGlobals, main, "", null, 1, 0);
        esperaDialogo(main.getString(R.string.necessario_realizar_login));
        // Answering yes starts the login screen for result.
        sim();
        ShadowActivity.IntentForResult login = shadowOf(main).getNextStartedActivityForResult();
        while (login.intent.getComponent() == null) login = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(LoginActivity.class.getName(), login.intent.getComponent().getClassName());
        // The request code equals the consent route, so the login result can lead back to the
        // consent.
        assertEquals(2803, login.requestCode);
    }
}
