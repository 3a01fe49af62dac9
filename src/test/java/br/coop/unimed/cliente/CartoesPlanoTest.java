/*
 * Covers the plan screens reached from the home, with Maria logged in and her card cache filled
 * before each test: João's dental card, a card's second copy with its reason, the plan and its
 * waiting periods, a member without plan data, and the readjustment letters with their PDF.
 * selecionaJoao routes the home to a service, finds João's row on the selection screen by his card
 * number and returns whatever activity that row starts. The last test destroys the dental screen
 * while the portal's answer is held back.
 */
package br.coop.unimed.cliente;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import br.coop.unimed.cliente.helper.Globals;

import portal.Portal;

/** The dental card, a card's second copy, the plan and its waiting periods, and the readjustment letters. */
public class CartoesPlanoTest extends PortalHelper {

    /**
     * Runs before every test, so each one starts logged in with the front and back of the cards
     * already cached.
     */
    @Before
    public void maria() throws Exception {
        CartoesHelper.entra();
    }

    /** The router's selection screen for the service (its rows' button); answers the screen the dependant's row opens. */
    private static <T extends android.app.Activity> T selecionaJoao(int servico, String botao) throws Exception {
        // The service number picks the flow, for example 2602 for the dental card and 2013 for the
        // second copy; the button text is waited for so the rows are loaded before one is looked
        // up.
        SelecaoCarteiraActivity selecao = rota(inicio(), servico);
        esperaTexto(selecao, botao);
        RecyclerView lista = selecao.findViewById(R.id.list_carteiras);
        CartoesHelper.clica(lista, CartoesHelper.linha(lista, JOAO), R.id.button_exibir_extrato);
        // T is inferred from the caller's variable, so if the row starts a different activity, the
        // failure is a ClassCastException at the caller.
        return proxima(selecao);
    }

    @Test
    public void cartaoOdontologicoDoDependente() throws Exception {
        CarteiraDentalActivity dental = selecionaJoao(2602, "Exibir carteira");
        // The waiting periods are the last text to arrive, so the card image and plan details are
        // checked after them.
        espera(() -> todosTextos(dental.getWindow().getDecorView()).contains("Tratamentos de canal"));
        ImageView cartao = dental.findViewById(R.id.img_carteira_vertical);
        assertEquals(View.VISIBLE, cartao.getVisibility());
        assertNotNull(cartao.getDrawable());
        String textos = todosTextos(dental.getWindow().getDecorView());
        assertTrue(textos, textos.contains("João Silva") && textos.contains("Rede Odonto Exemplo") && textos.contains("0800 000 0002")
                && textos.contains("Tratamentos de canal: 90 dias"));
    }

    @Test
    public void segundaViaDoCartaoComMotivo() throws Exception {
        SegundaViaMotivosActivity motivos = selecionaJoao(2013, "Solicitar");
        ListView lista = motivos.findViewById(R.id.list_segunda_via_motivos);
        // The reasons come from the portal; three rows are expected before anything is chosen.
        espera(() -> lista.getCount() == 3);
        // Requesting with no reason chosen only shows a dialog and sends nothing.
        motivos.findViewById(R.id.button_solicitar).performClick();
        esperaDialogo("Selecione um motivo");
        ok();

        // getView builds the row at index 1 and clicking it selects that reason, which is stored
        // as "Roubo".
        lista.getAdapter().getView(1, null, lista).performClick();
        motivos.findViewById(R.id.button_solicitar).performClick();
        esperaDialogo("Solicitação de segunda via do cartão registrada.");
        ok();
        // After the confirmation is acknowledged, the reasons screen finishes.
        assertTrue(motivos.isFinishing());
        String pedido = Portal.colecao("segundasViasCartao").toString();
        assertTrue(pedido, pedido.contains("\"carteira\":\"" + JOAO + "\",\"motivo\":\"Roubo\""));
    }

    @Test
    public void segundaViaComSessaoVencidaSai() throws Exception {
        // The session is spoiled before routing, so the reasons request is the one that fails.
        Globals.hashLogin = "vencido";
        SegundaViaMotivosActivity motivos = selecionaJoao(2013, "Solicitar");
        esperaDialogo("sessão expirou");
        ok();
        assertEquals(LoginActivity.class.getName(), shadowOf(motivos).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void planoECarencias() throws Exception {
        // Service 2009 is the plan screen, whose text includes the plan's number.
        PlanoActivity plano = rota(inicio(), 2009);
        assertTrue(esperaTexto(plano, "Unimed Pleno Nacional").contains("123.456/99-1"));
        plano.findViewById(R.id.button_carencias).performClick();
        CarenciaActivity carencias = proxima(plano);
        String textos = textos(carencias);
        // Each waiting period shows its number of days and the date it ends.
        assertTrue(textos, textos.contains("Parto a termo") && textos.contains("300 dias - até 27/10/2026"));
    }

    @Test
    public void planoIndisponivel() throws Exception {
        // A second member, logged in with another card number and password, has no plan data.
        PlanoActivity plano = rota(inicio("00320000987654330", "Senha@456"), 2009);
        esperaTexto(plano, "Informações do plano indisponíveis.");
        assertEquals(View.GONE, plano.findViewById(R.id.list_planos).getVisibility());
    }

    @Test
    public void cartaDeReajusteEmPdf() throws Exception {
        MainActivity inicio = inicio();
        // The readjustment screen is opened here from its home card by title, and below through
        // route 2033.
        card(inicio, "Reajuste do plano");
        ReajusteActivity reajuste = proxima(inicio);
        // textos ends each text it collects with a newline, so the title alone reads "Reajuste do
        // plano\n".
        assertEquals("Reajuste do plano\n", textos(reajuste.findViewById(R.id.titleCustom)));
        esperaTexto(reajuste, "9,63%");
        RecyclerView periodos = reajuste.findViewById(R.id.rv_periodos);
        CartoesHelper.clica(periodos, 0, R.id.btn_download_pdf);
        // pdf_view only exists once the letter has been downloaded, so the wait checks that it is
        // there before reading it.
        espera(() -> reajuste.findViewById(R.id.pdf_view) != null && pdf(reajuste.findViewById(R.id.pdf_view)).startsWith("PDF"));
        assertEquals("PDF: 1 página", pdf(reajuste.findViewById(R.id.pdf_view)));
        // While the PDF shows, the period list is hidden; back brings the list back without
        // leaving the screen.
        assertEquals(View.GONE, periodos.getVisibility());
        reajuste.onBackPressed();
        assertEquals(View.VISIBLE, periodos.getVisibility());
    }

    @Test
    public void reajusteSemCartaOuSemReajustes() throws Exception {
        ReajusteActivity reajuste = rota(inicio(), 2033);
        esperaTexto(reajuste, "8,12%");
        View semCarta = CartoesHelper.linha(reajuste.findViewById(R.id.rv_periodos), 0);
        ((android.view.ViewGroup) semCarta.findViewById(R.id.ll_periodos)).getChildAt(2).findViewById(R.id.btn_download_pdf).performClick();
        esperaDialogo("Carta de reajuste indisponível para o período.");

        ReajusteActivity vazio = rota(inicio("00320000987654330", "Senha@456"), 2033);
        // A member with no readjustments gets the empty message and a hidden list.
        esperaTexto(vazio, "Não há reajustes para o seu plano.");
        assertEquals(View.GONE, vazio.findViewById(R.id.rv_periodos).getVisibility());
    }


    @Test
    public void cartaoOdontologicoDeixadoAntesDaResposta() throws Exception {
        SelecaoCarteiraActivity selecao = rota(inicio(), 2602);
        esperaTexto(selecao, "Exibir carteira");
        RecyclerView lista = selecao.findViewById(R.id.list_carteiras);
        CartoesHelper.clica(lista, CartoesHelper.linha(lista, JOAO), R.id.button_exibir_extrato);
        // The started intent is taken so that the dental screen can be built by hand and driven
        // through its whole lifecycle.
        Intent intent = iniciada(selecao);
        // the portal answers only after the user has left
        synchronized (Portal.class) {
            // The screen is created, paused, stopped and destroyed while the portal cannot answer,
            // so its request is still pending when it is destroyed.
            Robolectric.buildActivity(CarteiraDentalActivity.class, intent).setup().pause().stop().destroy();
        }
        // Releasing the held answers delivers the reply to a screen that is already destroyed; the
        // test passes only if that raises no error.
        respostas();
    }
}
