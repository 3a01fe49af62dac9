/*
 * Exercises the virtual card screens under Robolectric against the in-process Portal: a card
 * opened from Maria's card list, a cached card shown with the portal stopped, the token panel and
 * its countdown, a lapsed session, sharing a card and removing a share, a card shared with the
 * member, and a shared card opened by code. Most tests start through carteiras, which logs in with
 * the card cache filled and routes the home to service 2019, then open a card by clicking a
 * freshly bound list row. Time is moved on by idling the main looper. Two tests hold the Portal
 * class lock so that the portal's answer only comes after the screen or dialog is gone.
 */
package br.coop.unimed.cliente;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;

import java.time.Duration;

import br.coop.unimed.cliente.helper.Globals;

import portal.Portal;

/** The virtual card, its token / QR, sharing a card and a card shared with the member. */
public class CartoesCarteiraTest extends PortalHelper {

    /** Maria's cards list (2019) from the home, once it shows the text. */
    private static ListaCarteirasActivity carteiras(String texto) throws Exception {
        // CartoesHelper.entra only returns once Globals holds both the front and the back image
        // for Maria and João, so card screens opened later can take them from the cache.
        CartoesHelper.entra();
        ListaCarteirasActivity lista = rota(inicio(), 2019);
        // Waiting for the text makes sure the list's adapter is loaded before any of its rows is
        // bound by position.
        esperaTexto(lista, texto);
        return lista;
    }

    /**
     * The clicked row is a view holder that CartoesHelper.linha creates and binds itself, not the
     * one on screen, so the click runs the adapter's handler for that position; proxima then gives
     * the activity the click started.
     */
    private static CarteiraVirtualActivity abreCartao(ListaCarteirasActivity lista, int posicao) throws Exception {
        CartoesHelper.clica((RecyclerView) lista.findViewById(R.id.rv_carteiras), posicao, R.id.button_exibir_extrato);
        return proxima(lista);
    }

    /**
     * Throws ClassCastException if the id is not a TextView, and NullPointerException if the view
     * has no child with that id.
     */
    private static String texto(View tela, int id) {
        return ((TextView) tela.findViewById(id)).getText().toString();
    }

    @Test
    public void cartaoVirtualDoDependenteFrenteVersoEMarca() throws Exception {
        // Position 1 of the list is the dependant's card; the assertions below check João's name
        // and card number on it.
        CarteiraVirtualActivity cartao = abreCartao(carteiras("João Silva"), 1);
        String textos = esperaTexto(cartao, "180 dias");
        assertTrue(textos, textos.contains("JOÃO SILVA") && textos.contains("UNIMED PLENO NACIONAL") && textos.contains(JOAO));
        // Flipping to the back is what makes the brand image visible; the drawable check shows it
        // was actually loaded, not just shown empty.
        cartao.findViewById(R.id.txt_verso).performClick();
        ImageView marca = cartao.findViewById(R.id.img_marca);
        espera(() -> marca.getVisibility() == View.VISIBLE);
        assertNotNull(marca.getDrawable());
    }

    @Test
    public void cartaoGuardadoAbreSemConexao() throws Exception {
        // Logging in first fills the card cache, so once the portal is stopped the card can only
        // come from that cache.
        CartoesHelper.entra();
        Portal.para();
        limpa();
        MainActivity inicio = tela(MainActivity.class);
        // A dialog shows over the home and is left through its left button before the dashboard is
        // used.
        clicaNoDialogo(R.id.btn_esquerda);
        RecyclerView cards = inicio.findViewById(R.id.rv_dashboard_tipo1);
        // The dashboard is expected to hold two cards; the row is then found by João's card
        // number, not by position.
        espera(() -> cards.getAdapter() != null && cards.getAdapter().getItemCount() == 2);
        CartoesHelper.clica(cards, CartoesHelper.linha(cards, JOAO), 0);
        CarteiraVirtualActivity cartao = proxima(inicio);
        // mCarteiraCache confirms the screen was built from the cached card rather than from a
        // portal answer.
        assertTrue(cartao.mCarteiraCache);
        assertTrue(esperaTexto(cartao, "JOÃO SILVA").contains("180 dias"));
    }

    @Test
    public void tokenComContagemRegressivaReusadoAteExpirar() throws Exception {
        ListaCarteirasActivity lista = carteiras("João Silva");
        CarteiraVirtualActivity cartao = abreCartao(lista, 0);
        cartao.findViewById(R.id.btn_gerar_token).performClick();
        // The token counts as generated only once the field holds exactly six digits.
        espera(() -> texto(cartao.findViewById(R.id.ll_carteira_token), R.id.txt_autorizacao).matches("\\d{6}"));
        View painel = cartao.findViewById(R.id.ll_carteira_token);
        String token = texto(painel, R.id.txt_autorizacao);
        assertEquals("Token gerado com sucesso", texto(painel, R.id.txt_titulo));
        assertNotNull(((ImageView) painel.findViewById(R.id.img_qr_code_autorizacao)).getDrawable());
        // Advancing the looper clock by 60 s takes the countdown from 05:00 to 04:00, or 03:59 if
        // the tick on the boundary has already run; the regex accepts both.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertTrue(texto(painel, R.id.txt_tempo_validade).matches("00:0(4:00|3:59)"));

        // The same card opened again while the token is still valid must show that same token
        // rather than ask for a new one.
        CarteiraVirtualActivity outra = abreCartao(lista, 0);
        espera(() -> texto(outra.findViewById(R.id.ll_carteira_token), R.id.txt_autorizacao).matches("\\d{6}"));
        assertEquals(token, texto(outra.findViewById(R.id.ll_carteira_token), R.id.txt_autorizacao));

        // 241 more seconds make 301 s in all, one past the 300 s validity, so the first panel
        // switches to the expired state and offers the button again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(241));
        assertEquals("Token expirado", texto(painel, R.id.txt_titulo));
        assertEquals(View.VISIBLE, painel.findViewById(R.id.button_gerar_token).getVisibility());
        painel.findViewById(R.id.button_gerar_token).performClick();
        espera(() -> texto(painel, R.id.txt_titulo).equals("Token gerado com sucesso"));
        // A regenerated token starts its own countdown at a full five minutes.
        assertTrue(texto(painel, R.id.txt_tempo_validade).matches("00:0(5:00|4:59)"));
    }

    @Test
    public void tokenComSessaoVencidaLevaAoLogin() throws Exception {
        ListaCarteirasActivity lista = carteiras("João Silva");
        // The row is clicked while the session is still valid, and the session is spoiled only
        // before the card screen is built, so only that screen's own requests use the lapsed
        // session.
        CartoesHelper.clica((RecyclerView) lista.findViewById(R.id.rv_carteiras), 0, R.id.button_exibir_extrato);
        Globals.hashLogin = "vencido";
        CarteiraVirtualActivity cartao = proxima(lista);
        esperaDialogo("sessão expirou");
        ok();
        // Confirming the dialog must start LoginActivity, which is read as the next activity the
        // card screen started.
        assertEquals(LoginActivity.class.getName(), shadowOf(cartao).getNextStartedActivity().getComponent().getClassName());
    }

    /** The share dialog the list opened for the card at that position. */
    private static View compartilha(ListaCarteirasActivity lista, int posicao, String cpf, String nome) {
        // Opens the share dialog from the row's share button, fills CPF and name, ticks the terms
        // box and presses share, returning the dialog's view so callers can check its panels.
        CartoesHelper.clica((RecyclerView) lista.findViewById(R.id.rv_carteiras), posicao, R.id.button_compartilhar);
        // Idling commits the dialog fragment; before that, findFragmentByTag would not find it
        // under the "AlertDialog" tag.
        shadowOf(Looper.getMainLooper()).idle();
        View termo = ((DialogFragment) lista.getSupportFragmentManager().findFragmentByTag("AlertDialog")).getView();
        ((EditText) termo.findViewById(R.id.edt_cpf)).setText(cpf);
        ((EditText) termo.findViewById(R.id.edt_nome)).setText(nome);
        // With both fields filled the share button is still disabled, because the terms box has
        // not been ticked yet.
        assertFalse(termo.findViewById(R.id.button_compartilhar).isEnabled());
        ((CheckBox) termo.findViewById(R.id.chk_aceito)).setChecked(true);
        termo.findViewById(R.id.button_compartilhar).performClick();
        return termo;
    }

    @Test
    public void compartilhaCartaoComCodigoEListaOCompartilhamento() throws Exception {
        ListaCarteirasActivity lista = carteiras("João Silva");
        View termo = compartilha(lista, 0, "714.287.938-60", "Lúcia Ramos");
        // The completed panel only shows after the portal answers, so the code is read after this
        // wait.
        espera(() -> termo.findViewById(R.id.ll_concluido).getVisibility() == View.VISIBLE);
        String codigo = texto(termo, R.id.tv_codigo);
        assertEquals(6, codigo.length());
        assertTrue(texto(termo, R.id.tv_header_concluido).contains("714.287.938-60"));
        // Closing the completed dialog refreshes the list, which then shows the new share's name
        // together with its code.
        termo.findViewById(R.id.button_concluir).performClick();
        assertTrue(esperaTexto(lista, "Lúcia Ramos").contains(codigo));
        // The stored share holds the CPF as digits only, so the mask's dots and dash are removed
        // before the request goes out.
        assertTrue(Portal.colecao("compartilhamentos").toString().contains("\"carteira\":\"" + MARIA + "\",\"cpf\":\"71428793860\""));
    }

    @Test
    public void compartilharRegrasDoServidor() throws Exception {
        ListaCarteirasActivity lista = carteiras("João Silva");
        // "123.456" is an incomplete CPF; the refusal comes back as a dialog while the terms panel
        // stays open for correction.
        View termo = compartilha(lista, 0, "123.456", "Fulano");
        esperaDialogo("CPF inválido.");
        assertEquals(View.VISIBLE, termo.findViewById(R.id.ll_termo).getVisibility());
        // topo(0) gives the topmost dialog, the refusal, which is closed before the share dialog
        // is cancelled.
        topo(0).dismiss();

        termo.findViewById(R.id.tv_cancelar).performClick();
        termo = compartilha(lista, 1, "39053344705", "Ana Costa");
        // A final copy of termo, because the lambda below cannot capture the reassigned variable.
        View concluido = termo;
        espera(() -> concluido.findViewById(R.id.ll_concluido).getVisibility() == View.VISIBLE);
        // This share finishes without a code: the code panel stays hidden and the header names the
        // beneficiary with the CPF formatted, for example 39053344705 as 390.533.447-05.
        assertEquals(View.GONE, termo.findViewById(R.id.ll_codigo).getVisibility());
        assertTrue(texto(termo, R.id.tv_header_concluido).contains("beneficiário Ana Costa (CPF: 390.533.447-05)"));
    }

    @Test
    public void removeCompartilhamento() throws Exception {
        ListaCarteirasActivity lista = carteiras("Pedro Lima");
        // Row 1's delete icon asks for a confirmation, which sim accepts.
        CartoesHelper.clica((RecyclerView) lista.findViewById(R.id.rv_carteiras), 1, R.id.img_excluir);
        sim();
        espera(() -> !textos(lista).contains("Pedro Lima"));
        assertFalse(textos(lista).contains("Pedro Lima"));
        // The share of João's card with that CPF must also be gone from the portal's collection,
        // not just from the list.
        assertFalse(Portal.colecao("compartilhamentos").toString().contains("\"carteira\":\"" + JOAO + "\",\"cpf\":\"86288366757\""));
    }

    @Test
    public void cartaoCompartilhadoComigo() throws Exception {
        ListaCarteirasActivity lista = carteiras("Ana Costa");
        // Cards shared with the member are listed in their own RecyclerView, separate from her own
        // cards.
        CartoesHelper.clica((RecyclerView) lista.findViewById(R.id.rv_carteiras_compartilhadas), 0, R.id.button_exibir_extrato);
        CarteiraVirtualActivity cartao = proxima(lista);
        assertTrue(cartao.getCarteiraCompartilhada());
        assertTrue(esperaTexto(cartao, "ANA COSTA").contains("UNIMED ESSENCIAL REGIONAL"));
    }

    @Test
    public void cartaoCompartilhadoPorCodigoSemLogin() throws Exception {
        // Unlike the other tests, this one does not call CartoesHelper.entra; the shared card is
        // reached from the list's button with a CPF and a code.
        ListaCarteirasActivity lista = rota(inicio(), 2019);
        lista.findViewById(R.id.btn_ver_cartao_compartilhado).performClick();
        Dialog dialogo = topo(R.id.edt_codigo);
        ((EditText) dialogo.findViewById(R.id.edt_cpf)).setText("714.287.938-61");
        ((EditText) dialogo.findViewById(R.id.edt_codigo)).setText("XXXXXX");
        dialogo.findViewById(R.id.btn_ver_cartao).performClick();
        espera(() -> dialogo.findViewById(R.id.tv_erro_codigo).getVisibility() == View.VISIBLE);
        assertEquals("Código de compartilhamento inválido.", texto(dialogo.getWindow().getDecorView(), R.id.tv_erro_codigo));

        ((EditText) dialogo.findViewById(R.id.edt_codigo)).setText("k7p2q9");
        dialogo.findViewById(R.id.btn_ver_cartao).performClick();
        espera(() -> dialogo.findViewById(R.id.tv_erro_cpf).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, dialogo.findViewById(R.id.tv_erro_codigo).getVisibility());

        ((EditText) dialogo.findViewById(R.id.edt_cpf)).setText("714.287.938-60");
        dialogo.findViewById(R.id.btn_ver_cartao).performClick();
        // The matching CPF and code close the dialog and start the card screen, which then shows
        // Pedro Lima's card.
        espera(() -> !dialogo.isShowing());
        CarteiraVirtualActivity cartao = proxima(lista);
        esperaTexto(cartao, "PEDRO LIMA");
        cartao.findViewById(R.id.btn_gerar_token).performClick();
        View painel = cartao.findViewById(R.id.ll_carteira_token);
        espera(() -> texto(painel, R.id.txt_autorizacao).matches("\\d{6}"));
        // Generating a token also works on a card opened by code, and its validity field is
        // filled.
        assertNotEquals("", texto(painel, R.id.txt_tempo_validade));
    }

    @Test
    public void compartilhamentoFechadoAntesDaResposta() throws Exception {
        ListaCarteirasActivity lista = carteiras("João Silva");
        // the portal answers only after the user has closed the dialog
        synchronized (Portal.class) {
            // While the lock is held, the share request can be sent but not answered, so the
            // dialog can be cancelled first.
            compartilha(lista, 0, "714.287.938-60", "Lúcia Ramos");
            ((DialogFragment) lista.getSupportFragmentManager().findFragmentByTag("AlertDialog")).getDialog().cancel();
            // Idling runs the cancellation before the lock is released.
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Once the held answers are let through, the share must still be stored even though its
        // dialog is already gone.
        respostas();
        assertTrue(Portal.colecao("compartilhamentos").toString().contains("71428793860"));
    }
}
