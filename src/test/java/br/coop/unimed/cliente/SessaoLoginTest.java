/*
 * Covers login, automatic login at start, the biometric switch, logout, password recovery and
 * sign-up against a running portal whose base URL comes from the "portal.url" system property. The
 * portal helper calls an API route directly with a bearer token, and tokenInvalido uses it to
 * prove that logout revoked the token on the server. The tests preset the static fields and
 * preferences in Globals (saved credentials, biometric state, mIsPermiteBiometria) before building
 * an activity, because the app reads them when it starts. The biometric question dialog appears
 * after several of these logins, and its left button declines it.
 */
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

import org.junit.Test;
import org.robolectric.shadows.ShadowBiometricPrompt;

import br.coop.unimed.cliente.entity.Biometria;
import br.coop.unimed.cliente.helper.Globals;

/** Log in, log in again at start, biometric login on/off, log out, recover password and sign up. */
public class SessaoLoginTest extends PortalHelper {

    /** Answer of a portal route (path after /apps/Proxy/api) for that token, as the app would get it. */
    private static String portal(String caminho, String token) throws Exception {
        // The route is appended to the portal base plus "/apps/Proxy/api", the same prefix the app
        // uses.
        java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(System.getProperty("portal.url")
                + "/apps/Proxy/api" + caminho).openConnection();
        c.setRequestProperty("Authorization", "Bearer " + token);
        // HttpURLConnection throws from getInputStream on an error status, so those replies reach
        // the caller as exceptions instead of a body.
        try (java.io.InputStream in = c.getInputStream()) {
            return new String(in.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8);
        }
    }

    /** True once the portal no longer knows the token (Result 99). */
    private static boolean tokenInvalido(String token) {
        try {
            // The check is a substring match on the JSON body, so any reply that contains
            // "Result":99 counts as an unknown token.
            return portal("/Beneficiario/Notificacoes", token).contains("\"Result\":99");
        } catch (Exception e) {
            // A failed request counts as "still known", so a waiting caller keeps trying instead
            // of passing early.
            return false;
        }
    }

    private static void digita(LoginActivity l, String usuario, String senha) {
        ((EditText) l.findViewById(R.id.edt_usuario)).setText(usuario);
        ((EditText) l.findViewById(R.id.edt_senha)).setText(senha);
    }

    @Test
    public void entraPeloPerfilDoInicio() throws Exception {
        MainActivity a = inicio();
        // While anonymous, the profile icon starts LoginActivity.
        a.findViewById(R.id.img_usuario).performClick();
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), i.getComponent().getClassName());
        LoginActivity l = tela(LoginActivity.class, i);
        digita(l, "00320000123456789", "Senha@123");
        l.findViewById(R.id.button_login).performClick();
        // A device with biometrics is asked once whether to use them.
        esperaDialogo("biométrico");
        // The left button declines biometrics; the login has already finished, so the login screen
        // closes.
        clicaNoDialogo(R.id.btn_esquerda);
        assertTrue(l.isFinishing());
        assertEquals("Maria Silva", Globals.mLogin.Data.get(0).nome);
        espera(() -> textos(a.findViewById(R.id.relative_layout)).contains("Olá, Maria"));
        assertTrue(textos(a.findViewById(R.id.relative_layout)).contains("Olá, Maria"));
    }

    @Test
    public void camposVaziosESenhaErrada() throws Exception {
        LoginActivity l = tela(LoginActivity.class);
        Button acessar = l.findViewById(R.id.button_login);
        // The button starts disabled while both fields are empty.
        assertFalse(acessar.isEnabled());
        EditText senha = l.findViewById(R.id.edt_senha);
        // Sending from the keyboard validates both fields, even with the button disabled.
        senha.onEditorAction(EditorInfo.IME_ACTION_SEND);
        assertEquals("Informe a carteirinha ou o CPF", ((EditText) l.findViewById(R.id.edt_usuario)).getError().toString());
        assertEquals("Informe a senha", senha.getError().toString());

        // Filling both fields enables the button. The CPF is valid, but the password is wrong.
        digita(l, "52998224725", "errada");
        assertTrue(acessar.isEnabled());
        acessar.performClick();
        esperaDialogo("Usuário ou senha inválidos.");
        // A failed login leaves no session, keeps the screen open and re-enables the button for
        // another try.
        assertNull(Globals.mLogin);
        assertFalse(l.isFinishing());
        assertTrue(acessar.isEnabled());
    }

    @Test
    public void cpfComDoisContratosEscolheUm() throws Exception {
        LoginActivity l = tela(LoginActivity.class);
        // A CPF typed with dots and a dash is accepted.
        digita(l, "111.444.777-35", "Senha@456");
        l.findViewById(R.id.button_login).performClick();
        espera(() -> l.getSupportFragmentManager().findFragmentByTag("SelecaoCarteiraFragment") != null);
        DialogFragment escolha = (DialogFragment) l.getSupportFragmentManager().findFragmentByTag("SelecaoCarteiraFragment");
        ListView contratos = escolha.getView().findViewById(R.id.list_filtros);
        // This CPF has two contracts, so a chooser lists both plans before the login can finish.
        espera(() -> contratos.getChildCount() == 2);
        String lista = textos(contratos);
        assertTrue(lista, lista.contains("Unimed Pleno") && lista.contains("Unimed Essencial"));
        // Picks the second row, which holds the second contract's card number.
        contratos.getChildAt(1).performClick();
        espera(() -> Globals.mLogin != null);
        // After the login completes, the biometric question is declined.
        clicaNoDialogo(R.id.btn_esquerda);
        // The username field is rewritten with the chosen card number, which is also the session's
        // card.
        assertEquals("00320000987654330", ((EditText) l.findViewById(R.id.edt_usuario)).getText().toString());
        assertEquals("00320000987654330", Globals.mLogin.Data.get(0).carteira);
        assertTrue(l.isFinishing());
    }

    @Test
    public void entraDeNovoAoIniciar() throws Exception {
        Globals g = (Globals) org.robolectric.RuntimeEnvironment.getApplication();
        Globals.currentMatricula = "00320000123456789";
        Globals.currentSenha = "Senha@123";
        // Saving the credentials to the preferences before MainActivity is built lets the home log
        // in by itself at start.
        g.savePrefs();
        // Saved credentials and the default biometric state: the app asks once whether to use biometrics.
        MainActivity a = tela(MainActivity.class);
        esperaDialogo("biométrico");
        clicaNoDialogo(R.id.btn_esquerda);
        espera(() -> Globals.mLogin != null);
        // Declining stores nao_autorizado, which is what stops the question on the next start.
        assertEquals(String.valueOf(Biometria.nao_autorizado), g.getAcessoBiometrico());
        espera(() -> textos(a.findViewById(R.id.relative_layout)).contains("Olá, Maria"));
        assertTrue(textos(a.findViewById(R.id.relative_layout)).contains("Olá, Maria"));

        // Refused once: the next start logs in without asking.
        limpa();
        tela(MainActivity.class);
        espera(() -> Globals.mLogin != null);
        assertEquals("Maria Silva", Globals.mLogin.Data.get(0).nome);
    }

    @Test
    public void entraComBiometriaAoIniciar() throws Exception {
        Globals g = (Globals) org.robolectric.RuntimeEnvironment.getApplication();
        Globals.currentMatricula = "00320000123456789";
        Globals.currentSenha = "Senha@123";
        Globals.mIsPermiteBiometria = true;
        // Biometrics are available and already authorized, so the start asks for a fingerprint
        // instead of logging in silently.
        g.setAcessoBiometrico(String.valueOf(Biometria.autorizado));
        // A returning member: the home kept the last dashboard.
        g.saveJSONObject(Globals.localFileDashboard, new org.json.JSONObject(portal("/Beneficiario/Dashboard", "")).getJSONObject("Data"));
        MainActivity a = tela(MainActivity.class);
        // The anonymous home loads while the fingerprint is asked.
        espera(() -> Globals.mDashboard != null && ShadowBiometricPrompt.getCurrentPrompt() != null);
        assertNull(Globals.mLogin);
        ShadowBiometricPrompt.authenticateCurrentSessionSuccessfully();
        espera(() -> Globals.mLogin != null);
        assertEquals("Maria Silva", Globals.mLogin.Data.get(0).nome);
        espera(() -> textos(a.findViewById(R.id.relative_layout)).contains("Olá, Maria"));
        assertTrue(textos(a.findViewById(R.id.relative_layout)).contains("Olá, Maria"));
    }

    @Test
    public void ligaEDesligaBiometria() throws Exception {
        Globals g = (Globals) org.robolectric.RuntimeEnvironment.getApplication();
        // The switch starts off because the stored state is nao_autorizado.
        g.setAcessoBiometrico(String.valueOf(Biometria.nao_autorizado));
        entra("00320000123456789", "Senha@123");
        Globals.mIsPermiteBiometria = true;
        // mIsPermiteBiometria is set before the screen is built, so the biometric switch row is
        // shown.
        LoginActivity l = tela(LoginActivity.class, new Intent().putExtra("sair", true));
        assertEquals(View.VISIBLE, l.findViewById(R.id.cl_switch).getVisibility());
        androidx.appcompat.widget.SwitchCompat chave = l.findViewById(R.id.sc_biometric_login);
        assertFalse(chave.isChecked());

        // Turning the switch on needs a successful biometric prompt. Only then is autorizado
        // stored and the confirmation dialog shown.
        chave.performClick();
        espera(() -> ShadowBiometricPrompt.getCurrentPrompt() != null);
        ShadowBiometricPrompt.authenticateCurrentSessionSuccessfully();
        esperaDialogo("biométrico");
        assertEquals(String.valueOf(Biometria.autorizado), g.getAcessoBiometrico());
        assertTrue(chave.isChecked());
        clicaNoDialogo(R.id.btn_direita);

        // Off asks first; confirming keeps the password aside for the next login.
        chave.performClick();
        espera(() -> l.getSupportFragmentManager().findFragmentByTag("AlertDialog") != null);
        DialogFragment confirma = (DialogFragment) l.getSupportFragmentManager().findFragmentByTag("AlertDialog");
        assertTrue(textos(confirma.getDialog().getWindow().getDecorView()).contains("senha"));
        clicaNoDialogo(R.id.btn_direita);
        // Confirming stores the autorizar state, moves the password to the temporary biometric
        // slot and empties the session password.
        assertEquals(String.valueOf(Biometria.autorizar), g.getAcessoBiometrico());
        assertEquals("Senha@123", g.getTemporariaSenhaBiometria());
        assertEquals("", Globals.currentSenha);
    }

    @Test
    public void saiPeloPerfil() throws Exception {
        MainActivity a = inicio();
        entra("00320000123456789", "Senha@123");
        // The token is kept so the test can ask the portal about it after logout.
        String token = Globals.hashLogin;
        a.findViewById(R.id.img_usuario).performClick();
        Intent i = shadowOf(a).getNextStartedActivity();
        // With a session, the profile icon opens LoginActivity in "sair" mode, where the login
        // button reads "Sair" and the profile items are shown.
        assertTrue(i.getBooleanExtra("sair", false));
        LoginActivity l = tela(LoginActivity.class, i);
        Button sair = l.findViewById(R.id.button_login);
        assertEquals("Sair", sair.getText().toString());
        assertEquals(View.VISIBLE, l.findViewById(R.id.itens_novo_perfil).getVisibility());
        sair.performClick();
        espera(() -> textos(a.findViewById(R.id.relative_layout)).contains("Olá, seja bem-vindo!"));
        assertNull(Globals.mLogin);
        assertEquals("", Globals.hashLogin);
        assertTrue(l.isFinishing());
        assertTrue(textos(a.findViewById(R.id.relative_layout)).contains("Olá, seja bem-vindo!"));
        // The portal revokes the token asynchronously, so the test waits until the route answers
        // Result 99.
        espera(() -> tokenInvalido(token));
        assertTrue(tokenInvalido(token));
    }

    @Test
    public void recuperaSenhaECriaConta() throws Exception {
        LoginActivity l = tela(LoginActivity.class);
        l.findViewById(R.id.ll_esqueceu_senha).performClick();
        Intent i = shadowOf(l).getNextStartedActivity();
        WebViewActivity w = tela(WebViewActivity.class, i);
        String url = shadowOf((WebView) w.findViewById(R.id.web_view)).getLastLoadedUrl();
        // Password recovery opens the identity server's reset-credentials page for the
        // "beneficiario" realm inside WebViewActivity.
        assertTrue(url, url.startsWith(System.getProperty("portal.url") + "/auth/realms/beneficiario/login-actions/reset-credentials"));

        l.findViewById(R.id.button_cadastro).performClick();
        WebViewActivity c = proxima(l);
        url = shadowOf((WebView) c.findViewById(R.id.web_view)).getLastLoadedUrl();
        // Sign-up opens the OpenID Connect registrations page in the same web view screen.
        assertTrue(url, url.contains("/protocol/openid-connect/registrations"));
    }
}
