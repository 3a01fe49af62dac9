package br.coop.unimed.cliente;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import androidx.fragment.app.DialogFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBiometricPrompt;

import br.coop.unimed.cliente.entity.Biometria;
import br.coop.unimed.cliente.helper.Globals;

/** Jobs 3 (log in), 4 (log in again at start), 5 (biometric login on/off), 6 (log out), 7 (recover password, sign up). */
@RunWith(RobolectricTestRunner.class)
public class SessaoLoginTest {

    @BeforeClass
    public static void portal() throws Exception {
        PortalHelper.inicia();
    }

    @After
    public void fecha() {
        SessaoHelper.fecha();
    }

    @Before
    public void limpa() throws Exception {
        SessaoHelper.limpa();
    }

    private static LoginActivity login(Intent intent) {
        return Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
    }

    private static void digita(LoginActivity l, String usuario, String senha) {
        ((EditText) l.findViewById(R.id.edt_usuario)).setText(usuario);
        ((EditText) l.findViewById(R.id.edt_senha)).setText(senha);
    }

    @Test
    public void entraPeloPerfilDoInicio() throws Exception {
        MainActivity a = SessaoHelper.inicio().get();
        a.findViewById(R.id.img_usuario).performClick();
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), i.getComponent().getClassName());
        LoginActivity l = login(i);
        digita(l, "00320000123456789", "Senha@123");
        l.findViewById(R.id.button_login).performClick();
        // A device with biometrics is asked once whether to use them.
        PortalHelper.espera(() -> SessaoHelper.dialogo().contains("biométrico"));
        SessaoHelper.clicaNoDialogo(R.id.btn_esquerda);
        assertTrue(l.isFinishing());
        assertEquals("Maria Silva", Globals.mLogin.Data.get(0).nome);
        PortalHelper.espera(() -> SessaoHelper.textos(a.findViewById(R.id.relative_layout)).contains("Olá, Maria"));
        assertTrue(SessaoHelper.textos(a.findViewById(R.id.relative_layout)).contains("Olá, Maria"));
    }

    @Test
    public void camposVaziosESenhaErrada() throws Exception {
        LoginActivity l = login(new Intent());
        Button acessar = l.findViewById(R.id.button_login);
        assertFalse(acessar.isEnabled());
        EditText senha = l.findViewById(R.id.edt_senha);
        senha.onEditorAction(EditorInfo.IME_ACTION_SEND);
        assertEquals("Informe a carteirinha ou o CPF", ((EditText) l.findViewById(R.id.edt_usuario)).getError().toString());
        assertEquals("Informe a senha", senha.getError().toString());

        digita(l, "52998224725", "errada");
        assertTrue(acessar.isEnabled());
        acessar.performClick();
        PortalHelper.espera(() -> SessaoHelper.dialogo().contains("Usuário ou senha inválidos."));
        assertTrue(SessaoHelper.dialogo().contains("Usuário ou senha inválidos."));
        assertNull(Globals.mLogin);
        assertFalse(l.isFinishing());
        assertTrue(acessar.isEnabled());
    }

    @Test
    public void cpfComDoisContratosEscolheUm() throws Exception {
        LoginActivity l = login(new Intent());
        digita(l, "111.444.777-35", "Senha@456");
        l.findViewById(R.id.button_login).performClick();
        PortalHelper.espera(() -> l.getSupportFragmentManager().findFragmentByTag("SelecaoCarteiraFragment") != null);
        DialogFragment escolha = (DialogFragment) l.getSupportFragmentManager().findFragmentByTag("SelecaoCarteiraFragment");
        ListView contratos = escolha.getView().findViewById(R.id.list_filtros);
        PortalHelper.espera(() -> contratos.getChildCount() == 2);
        String lista = SessaoHelper.textos(contratos);
        assertTrue(lista, lista.contains("Unimed Pleno") && lista.contains("Unimed Essencial"));
        contratos.getChildAt(1).performClick();
        PortalHelper.espera(() -> Globals.mLogin != null);
        SessaoHelper.clicaNoDialogo(R.id.btn_esquerda);
        assertEquals("00320000987654330", ((EditText) l.findViewById(R.id.edt_usuario)).getText().toString());
        assertEquals("00320000987654330", Globals.mLogin.Data.get(0).carteira);
        assertTrue(l.isFinishing());
    }

    @Test
    public void entraDeNovoAoIniciar() throws Exception {
        Globals g = (Globals) org.robolectric.RuntimeEnvironment.getApplication();
        Globals.currentMatricula = "00320000123456789";
        Globals.currentSenha = "Senha@123";
        g.savePrefs();
        // Saved credentials and the default biometric state: the app asks once whether to use biometrics.
        MainActivity a = SessaoHelper.inicio(new Intent()).get();
        PortalHelper.espera(() -> SessaoHelper.dialogo().contains("biométrico"));
        SessaoHelper.clicaNoDialogo(R.id.btn_esquerda);
        PortalHelper.espera(() -> Globals.mLogin != null);
        assertEquals(String.valueOf(Biometria.nao_autorizado), g.getAcessoBiometrico());
        PortalHelper.espera(() -> SessaoHelper.textos(a.findViewById(R.id.relative_layout)).contains("Olá, Maria"));
        assertTrue(SessaoHelper.textos(a.findViewById(R.id.relative_layout)).contains("Olá, Maria"));

        // Refused once: the next start logs in without asking.
        PortalHelper.limpa();
        SessaoHelper.inicio(new Intent());
        PortalHelper.espera(() -> Globals.mLogin != null);
        assertEquals("Maria Silva", Globals.mLogin.Data.get(0).nome);
    }

    @Test
    public void entraComBiometriaAoIniciar() throws Exception {
        Globals g = (Globals) org.robolectric.RuntimeEnvironment.getApplication();
        Globals.currentMatricula = "00320000123456789";
        Globals.currentSenha = "Senha@123";
        Globals.mIsPermiteBiometria = true;
        g.setAcessoBiometrico(String.valueOf(Biometria.autorizado));
        // A returning member: the home kept the last dashboard.
        g.saveJSONObject(Globals.localFileDashboard, new org.json.JSONObject(SessaoHelper.portal("/Beneficiario/Dashboard", "")).getJSONObject("Data"));
        MainActivity a = SessaoHelper.inicio(new Intent()).get();
        // The anonymous home loads while the fingerprint is asked.
        PortalHelper.espera(() -> Globals.mDashboard != null && ShadowBiometricPrompt.getCurrentPrompt() != null);
        assertNull(Globals.mLogin);
        ShadowBiometricPrompt.authenticateCurrentSessionSuccessfully();
        PortalHelper.espera(() -> Globals.mLogin != null);
        assertEquals("Maria Silva", Globals.mLogin.Data.get(0).nome);
        PortalHelper.espera(() -> SessaoHelper.textos(a.findViewById(R.id.relative_layout)).contains("Olá, Maria"));
        assertTrue(SessaoHelper.textos(a.findViewById(R.id.relative_layout)).contains("Olá, Maria"));
    }

    @Test
    public void ligaEDesligaBiometria() throws Exception {
        Globals g = (Globals) org.robolectric.RuntimeEnvironment.getApplication();
        g.setAcessoBiometrico(String.valueOf(Biometria.nao_autorizado));
        PortalHelper.entra("00320000123456789", "Senha@123");
        Globals.mIsPermiteBiometria = true;
        LoginActivity l = login(new Intent().putExtra("sair", true));
        assertEquals(View.VISIBLE, l.findViewById(R.id.cl_switch).getVisibility());
        androidx.appcompat.widget.SwitchCompat chave = l.findViewById(R.id.sc_biometric_login);
        assertFalse(chave.isChecked());

        chave.performClick();
        PortalHelper.espera(() -> ShadowBiometricPrompt.getCurrentPrompt() != null);
        ShadowBiometricPrompt.authenticateCurrentSessionSuccessfully();
        PortalHelper.espera(() -> SessaoHelper.dialogo().contains("biométrico"));
        assertEquals(String.valueOf(Biometria.autorizado), g.getAcessoBiometrico());
        assertTrue(chave.isChecked());
        SessaoHelper.clicaNoDialogo(R.id.btn_direita);

        // Off asks first; confirming keeps the password aside for the next login.
        chave.performClick();
        PortalHelper.espera(() -> l.getSupportFragmentManager().findFragmentByTag("AlertDialog") != null);
        DialogFragment confirma = (DialogFragment) l.getSupportFragmentManager().findFragmentByTag("AlertDialog");
        assertTrue(SessaoHelper.textos(confirma.getDialog().getWindow().getDecorView()).contains("senha"));
        SessaoHelper.clicaNoDialogo(R.id.btn_direita);
        PortalHelper.espera(() -> true);
        assertEquals(String.valueOf(Biometria.autorizar), g.getAcessoBiometrico());
        assertEquals("Senha@123", g.getTemporariaSenhaBiometria());
        assertEquals("", Globals.currentSenha);
    }

    @Test
    public void saiPeloPerfil() throws Exception {
        MainActivity a = SessaoHelper.inicio().get();
        PortalHelper.entra("00320000123456789", "Senha@123");
        String token = Globals.hashLogin;
        a.findViewById(R.id.img_usuario).performClick();
        Intent i = shadowOf(a).getNextStartedActivity();
        assertTrue(i.getBooleanExtra("sair", false));
        LoginActivity l = login(i);
        Button sair = l.findViewById(R.id.button_login);
        assertEquals("Sair", sair.getText().toString());
        assertEquals(View.VISIBLE, l.findViewById(R.id.itens_novo_perfil).getVisibility());
        sair.performClick();
        PortalHelper.espera(() -> SessaoHelper.textos(a.findViewById(R.id.relative_layout)).contains("Olá, seja bem-vindo!"));
        assertNull(Globals.mLogin);
        assertEquals("", Globals.hashLogin);
        assertTrue(l.isFinishing());
        assertTrue(SessaoHelper.textos(a.findViewById(R.id.relative_layout)).contains("Olá, seja bem-vindo!"));
        PortalHelper.espera(() -> SessaoHelper.tokenInvalido(token));
        assertTrue(SessaoHelper.tokenInvalido(token));
    }

    @Test
    public void recuperaSenhaECriaConta() throws Exception {
        LoginActivity l = login(new Intent());
        l.findViewById(R.id.ll_esqueceu_senha).performClick();
        Intent i = shadowOf(l).getNextStartedActivity();
        WebViewActivity w = Robolectric.buildActivity(WebViewActivity.class, i).setup().get();
        String url = shadowOf((WebView) w.findViewById(R.id.web_view)).getLastLoadedUrl();
        assertTrue(url, url.startsWith(System.getProperty("portal.url") + "/auth/realms/beneficiario/login-actions/reset-credentials"));

        l.findViewById(R.id.button_cadastro).performClick();
        WebViewActivity c = Robolectric.buildActivity(WebViewActivity.class, shadowOf(l).getNextStartedActivity()).setup().get();
        url = shadowOf((WebView) c.findViewById(R.id.web_view)).getLastLoadedUrl();
        assertTrue(url, url.contains("/protocol/openid-connect/registrations"));
    }
}
