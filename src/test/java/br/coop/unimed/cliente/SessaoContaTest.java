/*
 * Drives a logged-in member through the account flows with Robolectric: changing the password on
 * two screens, changing the e-mail, deleting the account, opening the privacy policy, accepting
 * the terms of use, switching plans and logging out from the side menu. The perfil helper logs in
 * first and then builds LoginActivity with the "sair" extra, which the profile tests use as their
 * starting screen. rolaAte selects a drawer group by its row text before the test clicks it. The
 * tests check static session state in Globals (mLogin, currentSenha, hashLogin) and the portal
 * collections read through Portal.colecao, as well as what the screens show. Several tests log in
 * again afterwards to prove the portal kept the change.
 */
package br.coop.unimed.cliente;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.DialogFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import br.coop.unimed.cliente.entity.DrawerLayoutEntity;
import br.coop.unimed.cliente.fragment.NavigationDrawerFragment;
import br.coop.unimed.cliente.helper.Globals;
import br.coop.unimed.cliente.layout.EditTextCustom;

import portal.Portal;

/** Change password (2510 and 2502), e-mail, delete account, privacy policy, terms of use and switch plan. */
public class SessaoContaTest extends PortalHelper {

    /** The profile screen of a logged-in member ("sair" mode), as the home's profile icon opens it. */
    private static LoginActivity perfil(String usuario, String senha) throws Exception {
        // The session has to exist before the screen is built, so entra runs before tela.
        entra(usuario, senha);
        return tela(LoginActivity.class, new Intent().putExtra("sair", true));
    }

    /** Scrolls the side menu to the row with that text, as the member does. */
    private static void rolaAte(ExpandableListView menu, String texto) {
        // Every group is scanned, and each one whose row text matches is selected, so the last
        // match wins. If nothing matches, nothing is selected and the assertion below fails. The
        // cast assumes each group object is a DrawerLayoutRow.
        for (int i = 0; i < menu.getExpandableListAdapter().getGroupCount(); i++) {
            if (texto.equals(((DrawerLayoutEntity.DrawerLayoutRow) menu.getExpandableListAdapter().getGroup(i)).texto)) {
                menu.setSelectedGroup(i);
            }
        }
        anima();
        // The text must now be among the menu's texts, so a missing row fails here rather than at
        // the later click.
        assertTrue(textos(menu).contains(texto));
    }

    /**
     * Writes into the EditText inside an EditTextCustom. The cast fails if the id points at a
     * plain EditText, which is why the screens built from plain fields call setText directly.
     */
    private static void digita(android.app.Activity a, int id, String texto) {
        ((EditTextCustom) a.findViewById(id)).getEditText().setText(texto);
    }

    @Test
    public void alteraSenhaPeloPerfil() throws Exception {
        LoginActivity perfil = perfil("00320000123456789", "Senha@123");
        perfil.findViewById(R.id.btn_alterar_senha).performClick();
        AlterarSenhaSSOActivity a = proxima(perfil);
        View alterar = a.findViewById(R.id.btn_alterar_senha_sso);

        // The new password needs 8+ characters with upper and lower case, a digit and a symbol.
        digita(a, R.id.edt_senha_atual, "Senha@123");
        // "fraca123" has lower case and digits but no upper case letter and no symbol, so the
        // button stays disabled and two rule checkmarks stay hidden.
        digita(a, R.id.edt_nova_senha, "fraca123");
        digita(a, R.id.edt_confirmacao_senha, "fraca123");
        assertFalse(alterar.isEnabled());
        assertEquals(View.GONE, a.findViewById(R.id.checkmark_2).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.checkmark_5).getVisibility());
        // The new password now meets the rules, but the confirmation still holds "fraca123", so
        // the mismatch warning shows and the button stays off.
        digita(a, R.id.edt_nova_senha, "Nova@2027");
        assertEquals(View.VISIBLE, a.findViewById(R.id.txt_senhas_nao_conferem).getVisibility());
        assertFalse(alterar.isEnabled());

        // A wrong current password is told on the screen.
        digita(a, R.id.edt_senha_atual, "Errada@123");
        // With matching new passwords the button enables even though the current password is
        // wrong; the current password is only judged by the portal after the click.
        digita(a, R.id.edt_confirmacao_senha, "Nova@2027");
        assertTrue(alterar.isEnabled());
        alterar.performClick();
        // The wrong-password reply comes back asynchronously and is shown inline on this screen,
        // not as a dialog.
        espera(() -> a.findViewById(R.id.txt_senha_incorreta).isShown());
        assertEquals("Senha atual incorreta.", ((android.widget.TextView) a.findViewById(R.id.txt_senha_incorreta)).getText().toString());

        digita(a, R.id.edt_senha_atual, "Senha@123");
        alterar.performClick();
        esperaDialogo("Senha alterada.");
        ok();
        // Confirming the success dialog closes the screen, and the stored session password is
        // replaced by the new one.
        assertTrue(a.isFinishing());
        assertEquals("Nova@2027", Globals.currentSenha);
        // A fresh login with the new password that returns Result 1 proves the portal stored the
        // change, not just the app.
        entra("00320000123456789", "Nova@2027");
        assertEquals(1, Globals.mLogin.Result);
    }

    @Test
    public void alteraSenhaPeloServico2502() throws Exception {
        MainActivity m = tela(MainActivity.class);
        entra("00320000123456789", "Senha@123");
        card(m, "Senha do aplicativo");
        AlterarSenhaActivity a = proxima(m);
        EditText atual = a.findViewById(R.id.edt_senha_atual);
        EditText nova = a.findViewById(R.id.edt_nova_senha);
        EditText confirma = a.findViewById(R.id.edt_confirmacao_senha);
        View alterar = a.findViewById(R.id.button_alterar_senha);

        // With every field empty, the first check fails on the current password, before any
        // request is made.
        alterar.performClick();
        assertEquals("Informe a senha", atual.getError().toString());
        atual.setText("Senha@123");
        nova.setText("Nova@2027");
        confirma.setText("Outra@2027");
        // The new password and its confirmation differ, so the error lands on the confirmation
        // field.
        alterar.performClick();
        assertNotNull(confirma.getError());

        atual.setText("Errada@1");
        confirma.setText("Nova@2027");
        alterar.performClick();
        // On this screen a wrong current password comes back as a dialog, unlike the inline text
        // on the SSO screen.
        esperaDialogo("Senha atual incorreta.");
        ok();

        atual.setText("Senha@123");
        alterar.performClick();
        esperaDialogo("Senha alterada.");
        assertEquals("Nova@2027", Globals.currentSenha);
        // Logging in by CPF instead of card number with the new password still gives Result 1.
        entra("52998224725", "Nova@2027");
        assertEquals(1, Globals.mLogin.Result);
    }

    @Test
    public void alteraEmail() throws Exception {
        LoginActivity perfil = perfil("00320000123456789", "Senha@123");
        perfil.findViewById(R.id.btn_alterar_email).performClick();
        AlterarEmailSSOActivity a = proxima(perfil);
        // The current address is shown masked, not in full.
        assertEquals("m****@email.example", ((android.widget.TextView) a.findViewById(R.id.txt_email_atual)).getText().toString());
        EditText email = a.findViewById(R.id.edt_novo_email);
        EditText senha = a.findViewById(R.id.edt_senha);
        View alterar = a.findViewById(R.id.button_alterar_email);

        // "maria" has no domain, so the field is rejected locally before the password is even
        // checked.
        email.setText("maria");
        alterar.performClick();
        assertNotNull(email.getError());
        email.setText("maria.nova@email.example");
        alterar.performClick();
        assertEquals("Informe a senha", senha.getError().toString());
        senha.setText("Errada@123");
        alterar.performClick();
        // A wrong password is reported by the portal as an error on the password field, so the
        // test waits for it.
        espera(() -> senha.getError() != null && senha.getError().toString().equals("Senha atual incorreta."));
        assertEquals("Senha atual incorreta.", senha.getError().toString());

        senha.setText("Senha@123");
        alterar.performClick();
        esperaDialogo("E-mail alterado.");
        // The masked form is the same for the old and the new address, since both start with "m"
        // and share the domain; the full address is only checked after the new login below.
        assertEquals("m****@email.example", Globals.mLogin.Data.get(0).emailSSOMasked);
        ok();
        assertTrue(a.isFinishing());
        entra("00320000123456789", "Senha@123");
        assertEquals("maria.nova@email.example", Globals.mLogin.Data.get(0).email);
    }

    @Test
    public void excluiCadastro() throws Exception {
        LoginActivity perfil = perfil("00320000555555549", "Senha@789");
        perfil.findViewById(R.id.btn_excluir_cadastro).performClick();
        ExcluirCadastroSSOActivity a = proxima(perfil);
        View excluir = a.findViewById(R.id.btn_excluir_cadastro);
        // Typing a password, even a wrong one, is not enough; the button stays off until the
        // confirmation box is ticked.
        digita(a, R.id.edt_senha_atual, "Errada@1");
        assertFalse(excluir.isEnabled());
        ((CheckBox) a.findViewById(R.id.excluir_cadastro_checkbox)).setChecked(true);
        assertTrue(excluir.isEnabled());
        excluir.performClick();
        // A wrong password keeps the account and shows the inline error.
        espera(() -> a.findViewById(R.id.txt_senha_incorreta).isShown());
        assertTrue(a.findViewById(R.id.txt_senha_incorreta).isShown());

        digita(a, R.id.edt_senha_atual, "Senha@789");
        excluir.performClick();
        // A successful deletion clears the session and finishes both this screen and the profile
        // behind it. The test waits for both before it checks the toast.
        espera(() -> Globals.mLogin == null && perfil.isFinishing());
        assertEquals("Cadastro excluído.", ShadowToast.getTextOfLatestToast());
        assertTrue(a.isFinishing());
        assertTrue(perfil.isFinishing());
        // The token is emptied along with the session.
        assertEquals("", Globals.hashLogin);

        ((Globals) a.getApplication()).iniciaLogin(a, "00320000555555549", "Senha@789", true);
        esperaDialogo("Usuário ou senha inválidos.");
    }

    @Test
    public void politicaDePrivacidadeDepoisDoLogin() throws Exception {
        // Anonymous: the service asks for the login and then opens the policy itself.
        MainActivity m = inicio();
        // Service 2508 is opened straight through the drawer handler while no one is logged in;
        // sim() answers yes to the login prompt.
        NavigationDrawerFragment.onClickNavigation(2508, m.mGlobals, m, "dadosFormulario", null, 1, -1);
        sim();
        Intent pedido = iniciada(m);
        assertEquals(LoginActivity.class.getName(), pedido.getComponent().getClassName());
        // The login request carries the service id in "tela", so the home knows which service to
        // reopen when the result returns.
        assertEquals(2508, pedido.getIntExtra("tela", -1));
        entra("00320000123456789", "Senha@123");
        // Feeds the login result back with request code 2508, as LoginActivity would on success,
        // and the home then starts the policy screen itself.
        shadowOf(m).receiveResult(pedido, 2508, new Intent());
        PoliticaPrivacidadeActivity p = proxima(m);
        // The version text is loaded asynchronously, so the test waits for it before comparing the
        // full label.
        espera(() -> textos(p.findViewById(R.id.txt_versao)).contains("3"));
        assertEquals("Versão: 3", ((android.widget.TextView) p.findViewById(R.id.txt_versao)).getText().toString());

        // A member who has not accepted the term yet is told so and leaves the screen.
        entra("00320000555555549", "Senha@789");
        // This member has no accepted term, so opening the screen directly leads to the warning
        // and the screen finishes.
        PoliticaPrivacidadeActivity semTermo = tela(PoliticaPrivacidadeActivity.class);
        esperaDialogo("Você ainda não aceitou a política de privacidade.");
        ok();
        assertTrue(semTermo.isFinishing());
    }

    @Test
    public void termosDeUsoNoPrimeiroLogin() throws Exception {
        // With biometrics off, no biometric question comes between the login and the terms screen.
        Globals.mIsPermiteBiometria = false;
        LoginActivity l = tela(LoginActivity.class);
        ((EditText) l.findViewById(R.id.edt_usuario)).setText("86288366757");
        ((EditText) l.findViewById(R.id.edt_senha)).setText("Senha@789");
        // This CPF has not accepted the terms yet, so the login screen finishes and
        // TermoUsoActivity starts instead of the home.
        l.findViewById(R.id.button_login).performClick();
        espera(l::isFinishing);
        TermoUsoActivity t = proxima(l);
        assertTrue(textos(t.findViewById(R.id.texto_termo_uso)).contains("Termos de uso do aplicativo"));

        t.findViewById(R.id.aceito).performClick();
        sim();
        espera(() -> shadowOf(t).peekNextStartedActivity() != null);
        Intent inicio = shadowOf(t).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), inicio.getComponent().getClassName());
        // FLAG_ACTIVITY_CLEAR_TASK drops the login and terms screens from the back stack, so Back
        // from the home cannot return to them.
        assertTrue((inicio.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        // The portal records the acceptance owned by the card number the CPF logged into, not by
        // the CPF itself.
        assertEquals("00320000555555557", Portal.colecao("aceitesTermoUso").get(0).getAsJsonObject().get("_dono").getAsString());

        // Back instead of accepting returns to the login.
        t.onBackPressed();
        // Back without accepting starts LoginActivity again instead of the home.
        assertEquals(LoginActivity.class.getName(), shadowOf(t).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void trocaPlanoESaiPeloMenuLateral() throws Exception {
        MainActivity m = inicio();
        // This member has two plans, which makes the "Trocar plano" row and a two-row list
        // available.
        entra("00320000987654321", "Senha@456");
        volta(m);
        DrawerLayout gaveta = m.findViewById(R.id.drawer_layout);
        // The drawer opens without animation; anima then lets the layout settle before the menu is
        // read.
        gaveta.openDrawer(GravityCompat.START, false);
        anima();
        ExpandableListView menu = m.findViewById(R.id.navigation_drawer);
        rolaAte(menu, "Trocar plano");
        clica(menu, "Trocar plano");
        espera(() -> m.getSupportFragmentManager().findFragmentByTag("TrocaPlanoFragment") != null);
        DialogFragment planos = (DialogFragment) m.getSupportFragmentManager().findFragmentByTag("TrocaPlanoFragment");
        ListView lista = planos.getView().findViewById(R.id.list_planos);
        espera(() -> lista.getChildCount() == 2);
        clica(lista, "Unimed Essencial");
        // Choosing the second plan swaps the session's card number to that plan's card, and the
        // dialog is dismissed.
        espera(() -> "00320000987654330".equals(Globals.mLogin.Data.get(0).carteira));
        assertEquals("00320000987654330", Globals.mLogin.Data.get(0).carteira);
        assertNull(m.getSupportFragmentManager().findFragmentByTag("TrocaPlanoFragment"));

        // "Sair" in the same menu ends the session and the home turns anonymous.
        gaveta.openDrawer(GravityCompat.START, false);
        anima();
        rolaAte(menu, "Sair");
        clica(menu, "Sair");
        // Logging out resets the home to the anonymous greeting and clears the session.
        espera(() -> textos(m.findViewById(R.id.relative_layout)).contains("Olá, seja bem-vindo!"));
        assertNull(Globals.mLogin);
        assertTrue(textos(m.findViewById(R.id.relative_layout)).contains("Olá, seja bem-vindo!"));
    }
}
