package br.coop.unimed.cliente;

import static br.coop.unimed.cliente.CuidadosHelper.MARIA;
import static br.coop.unimed.cliente.CuidadosHelper.aguarda;
import static br.coop.unimed.cliente.CuidadosHelper.linha;
import static br.coop.unimed.cliente.CuidadosHelper.devolve;
import static br.coop.unimed.cliente.CuidadosHelper.dialogo;
import static br.coop.unimed.cliente.CuidadosHelper.espera;
import static br.coop.unimed.cliente.CuidadosHelper.ok;
import static br.coop.unimed.cliente.CuidadosHelper.proxima;
import static br.coop.unimed.cliente.CuidadosHelper.rota;
import static br.coop.unimed.cliente.CuidadosHelper.textos;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowBiometricPrompt;
import org.robolectric.shadows.ShadowDialog;

import br.coop.unimed.cliente.fragment.NavigationDrawerFragment;
import br.coop.unimed.cliente.helper.Globals;
import br.coop.unimed.cliente.layout.EditTextCustom;
import portal.Portal;

/** The electronic health record (2802) with its self-care measures, and the InterAll consent (2803). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h2400dp")
public class CuidadosRESTest {

    @BeforeClass
    public static void portal() throws Exception {
        PortalHelper.inicia();
    }

    private static MainActivity rotaRES() throws Exception {
        MainActivity main = CuidadosHelper.inicio();
        NavigationDrawerFragment.onClickNavigation(2802, (Globals) main.getApplication(), main, "", null, 1, 0);
        return main;
    }

    private static boolean termo() {
        return ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.checked_termo) != null;
    }

    private static void senha(Activity a, String senha) {
        ((EditText) a.findViewById(R.id.edt_senha)).setText(senha);
        a.findViewById(R.id.button_login).performClick();
    }

    private static JsonObject ultimo(String colecao) {
        JsonArray linhas = Portal.colecao(colecao);
        return linhas.get(linhas.size() - 1).getAsJsonObject();
    }

    @Test
    public void termoSenhaEDadosClinicos() throws Exception {
        MainActivity main = rotaRES();
        aguarda(CuidadosRESTest::termo);
        ((CheckBox) ShadowDialog.getLatestDialog().findViewById(R.id.checked_termo)).setChecked(true);
        ShadowDialog.getLatestDialog().findViewById(R.id.button_aceito).performClick();
        ValidaSenhaRESActivity validar = proxima(main);
        assertEquals(MARIA, ultimo("aceitesRES").get("_dono").getAsString());
        senha(validar, "Senha@123");
        RESMenuActivity menu = proxima(validar);
        espera(menu, "Alergias, medicamentos e exames");
        menu.findViewById(R.id.button_dados_clinicos).performClick();
        RESItensActivity itens = proxima(menu);
        espera(itens, "Medicamentos em uso");
        linha(itens, "Registradas pelos médicos").performClick();
        String tela = espera(itens, "Dipirona");
        assertTrue(tela, tela.contains("Reação cutânea"));
    }

    /** An empty password is not sent; a wrong one is refused and the screen closes; a refused term opens nothing. */
    @Test
    public void senhaVaziaOuErradaETermoRecusado() throws Exception {
        MainActivity main = rotaRES();
        aguarda(CuidadosRESTest::termo);
        ShadowDialog.getLatestDialog().findViewById(R.id.button_nao_aceito).performClick();
        aguarda(() -> Portal.colecao("aceitesRES").size() > 0);
        assertEquals(false, ultimo("aceitesRES").get("aceito").getAsBoolean());
        assertEquals(null, CuidadosHelper.seguinte(main));

        ValidaSenhaRESActivity validar = Robolectric.buildActivity(ValidaSenhaRESActivity.class).setup().get();
        senha(validar, "");
        assertEquals(validar.getString(R.string.informe_senha), ((EditText) validar.findViewById(R.id.edt_senha)).getError().toString());
        senha(validar, "Senha@999");
        espera(validar, "Senha inválida.");
        ok();
        assertTrue(validar.isFinishing());
    }

    /** With biometrics allowed the record opens as a web page, its link asked with the stored password. */
    @Test
    public void prontuarioNaWebViewComBiometria() throws Exception {
        MainActivity main = CuidadosHelper.inicio();
        JsonObject aceite = new JsonObject();
        aceite.addProperty("_dono", MARIA);
        aceite.addProperty("aceito", true);
        Portal.colecao("aceitesRES").add(aceite);
        Globals.mIsPermiteBiometria = true;
        ((Globals) main.getApplication()).setAcessoBiometrico("autorizado");
        NavigationDrawerFragment.onClickNavigation(2802, (Globals) main.getApplication(), main, "", null, 1, 0);
        aguarda(() -> ShadowBiometricPrompt.getCurrentPrompt() != null);
        ShadowBiometricPrompt.authenticateCurrentSessionSuccessfully();
        WebViewActivity web = proxima(main);
        assertEquals("https://portal.service.example/apps/api/RES/Prontuario", web.getIntent().getStringExtra("extra_url"));
        assertEquals("https://portal.service.example/apps/api/RES/Prontuario", shadowOf((WebView) web.findViewById(R.id.web_view)).getLastLoadedUrl());
    }

    @Test
    public void consentimentoInterAllAceitaERevoga() throws Exception {
        MainActivity main = CuidadosHelper.inicio();
        RESInterallActivity a = rota(main, 2803);
        aguarda(() -> a.getSupportFragmentManager().findFragmentById(R.id.ll_termo) != null);
        assertEquals("0", ultimoAceite());
        ((CheckBox) a.findViewById(R.id.checked_termo)).setChecked(true);
        a.findViewById(R.id.button_aceito).performClick();
        aguarda(() -> dialogo().contains("registrado"));
        assertEquals("IA-2026-M0", ultimo("aceitesInterAll").get("codigo").getAsString());
        assertEquals("1", ultimoAceite());
        ok();
        assertTrue(a.isFinishing());

        RESInterallActivity b = rota(main, 2803);
        aguarda(() -> b.getSupportFragmentManager().findFragmentById(R.id.ll_termo) != null);
        assertTrue(b.findViewById(R.id.button_revogar).isShown());
        assertTrue(textos(b.findViewById(R.id.tv_dt_registro)).contains(new java.text.SimpleDateFormat("dd/MM/yyyy").format(new java.util.Date())));
        b.findViewById(R.id.button_revogar).performClick();
        aguarda(() -> dialogo().contains("registrado"));
        assertEquals("0", ultimoAceite());
    }

    private static String ultimoAceite() {
        JsonArray linhas = Portal.colecao("aceitesInterAll");
        for (int i = linhas.size() - 1; i >= 0; i--) {
            if (MARIA.equals(linhas.get(i).getAsJsonObject().get("carteira").getAsString())) return linhas.get(i).getAsJsonObject().get("tipo").getAsString();
        }
        return "0";
    }

    @Test
    public void autocuidadoRegistraPesoEAtualizaIMC() throws Exception {
        CuidadosHelper.inicio();
        RESMenuActivity menu = Robolectric.buildActivity(RESMenuActivity.class).setup().get();
        espera(menu, "Peso, altura, pressão e IMC");
        menu.findViewById(R.id.button_autocuidado).performClick();
        AutocuidadoActivity a = proxima(menu);
        aguarda(() -> textos(a.findViewById(R.id.tv_imc)).contains("26.6"));
        String tela = textos(a.getWindow().getDecorView());
        assertTrue(tela, tela.contains("72.5") && tela.contains("165") && tela.contains("120/80"));
        a.findViewById(R.id.cl_card_peso).performClick();
        AutocuidadoPesoActivity peso = proxima(a);
        tela = espera(peso, "10/09/2026");
        assertTrue(tela, tela.contains("74"));
        ((EditTextCustom) peso.findViewById(R.id.edt_peso)).setText("70");
        peso.findViewById(R.id.button_adicionar).performClick();
        aguarda(peso::isFinishing);
        devolve(peso);
        aguarda(() -> textos(a.findViewById(R.id.tv_peso)).contains("70"));
        assertEquals("25.7", textos(a.findViewById(R.id.tv_imc)).trim());
    }

    /** Blood pressure is posted as two values (sent in reverse order) and shown as systolic/diastolic. */
    @Test
    public void autocuidadoPressaoComDoisValores() throws Exception {
        CuidadosHelper.inicio();
        AutocuidadoActivity a = Robolectric.buildActivity(AutocuidadoActivity.class).setup().get();
        aguarda(() -> textos(a.findViewById(R.id.tv_pressao)).contains("120/80"));
        a.findViewById(R.id.cl_card_pressao).performClick();
        AutocuidadoPressaoActivity pressao = proxima(a);
        String tela = espera(pressao, "130/85");
        assertTrue(tela, tela.contains("15/10/2026"));
        ((EditTextCustom) pressao.findViewById(R.id.edt_pressao_1)).setText("125");
        ((EditTextCustom) pressao.findViewById(R.id.edt_pressao_2)).setText("82");
        pressao.findViewById(R.id.button_adicionar).performClick();
        aguarda(pressao::isFinishing);
        devolve(pressao);
        aguarda(() -> textos(a.findViewById(R.id.tv_pressao)).contains("125/82"));
        assertEquals("125/82", textos(a.findViewById(R.id.tv_pressao)).trim());
    }

    /** Without a session the consent asks for login, and the login comes back to the consent. */
    @Test
    public void interAllSemSessaoPedeLogin() throws Exception {
        PortalHelper.limpa();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        aguarda(() -> Globals.mDashboard != null);
        NavigationDrawerFragment.onClickNavigation(2803, (Globals) main.getApplication(), main, "", null, 1, 0);
        aguarda(() -> dialogo().contains(main.getString(R.string.necessario_realizar_login)));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        aguarda(() -> true);
        ShadowActivity.IntentForResult login = shadowOf(main).getNextStartedActivityForResult();
        while (login.intent.getComponent() == null) login = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(LoginActivity.class.getName(), login.intent.getComponent().getClassName());
        assertEquals(2803, login.requestCode);
    }
}
