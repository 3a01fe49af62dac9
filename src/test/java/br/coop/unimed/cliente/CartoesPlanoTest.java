package br.coop.unimed.cliente;

import static br.coop.unimed.cliente.CartoesHelper.JOAO;
import static br.coop.unimed.cliente.CartoesHelper.esperaDialogo;
import static br.coop.unimed.cliente.CartoesHelper.esperaTexto;
import static br.coop.unimed.cliente.CartoesHelper.textos;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;

import br.coop.unimed.cliente.helper.Globals;

import com.github.barteksc.pdfviewer.PDFView;

import portal.Portal;

/** Jobs 20 (dental card), 21 (second copy of a card), 22 (plan and waiting periods) and 23 (readjustment letters). */
@RunWith(RobolectricTestRunner.class)
public class CartoesPlanoTest {

    @BeforeClass
    public static void portal() throws Exception {
        PortalHelper.inicia();
    }

    @Before
    public void entra() throws Exception {
        CartoesHelper.entra();
    }

    /** The router's selection screen for the service (its rows' button); answers the screen the dependant's row opens. */
    private static <T extends android.app.Activity> T selecionaJoao(int servico, String botao, Class<T> tela) throws Exception {
        SelecaoCarteiraActivity selecao = CartoesHelper.abre(servico, SelecaoCarteiraActivity.class);
        esperaTexto(selecao, botao);
        RecyclerView lista = selecao.findViewById(R.id.list_carteiras);
        CartoesHelper.clica(lista, CartoesHelper.linha(lista, JOAO), R.id.button_exibir_extrato);
        return CartoesHelper.inicia(selecao, tela);
    }

    @Test
    public void cartaoOdontologicoDoDependente() throws Exception {
        CarteiraDentalActivity dental = selecionaJoao(2602, "Exibir carteira", CarteiraDentalActivity.class);
        PortalHelper.espera(() -> CartoesHelper.todosTextos(dental.getWindow().getDecorView()).contains("Tratamentos de canal"));
        ImageView cartao = dental.findViewById(R.id.img_carteira_vertical);
        assertEquals(View.VISIBLE, cartao.getVisibility());
        assertNotNull(cartao.getDrawable());
        String textos = CartoesHelper.todosTextos(dental.getWindow().getDecorView());
        assertTrue(textos, textos.contains("João Silva") && textos.contains("Rede Odonto Exemplo") && textos.contains("0800 000 0002")
                && textos.contains("Tratamentos de canal: 90 dias"));
    }

    @Test
    public void segundaViaDoCartaoComMotivo() throws Exception {
        SegundaViaMotivosActivity motivos = selecionaJoao(2013, "Solicitar", SegundaViaMotivosActivity.class);
        ListView lista = motivos.findViewById(R.id.list_segunda_via_motivos);
        PortalHelper.espera(() -> lista.getCount() == 3);
        motivos.findViewById(R.id.button_solicitar).performClick();
        esperaDialogo("Selecione um motivo");
        ShadowDialog.getLatestDialog().findViewById(R.id.warning_ok).performClick();

        lista.getAdapter().getView(1, null, lista).performClick();
        motivos.findViewById(R.id.button_solicitar).performClick();
        esperaDialogo("Solicitação de segunda via do cartão registrada.");
        ShadowDialog.getLatestDialog().findViewById(R.id.warning_ok).performClick();
        assertTrue(motivos.isFinishing());
        String pedido = Portal.colecao("segundasViasCartao").toString();
        assertTrue(pedido, pedido.contains("\"carteira\":\"" + JOAO + "\",\"motivo\":\"Roubo\""));
    }

    @Test
    public void segundaViaComSessaoVencidaSai() throws Exception {
        Globals.hashLogin = "vencido";
        SegundaViaMotivosActivity motivos = selecionaJoao(2013, "Solicitar", SegundaViaMotivosActivity.class);
        esperaDialogo("sessão expirou");
        ShadowDialog.getLatestDialog().findViewById(R.id.warning_ok).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(motivos).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void planoECarencias() throws Exception {
        PlanoActivity plano = CartoesHelper.abre(2009, PlanoActivity.class);
        esperaTexto(plano, "Unimed Pleno Nacional");
        assertTrue(textos(plano).contains("123.456/99-1"));
        plano.findViewById(R.id.button_carencias).performClick();
        CarenciaActivity carencias = CartoesHelper.inicia(plano, CarenciaActivity.class);
        String textos = textos(carencias);
        assertTrue(textos, textos.contains("Parto a termo") && textos.contains("300 dias - até 27/10/2026"));
    }

    @Test
    public void planoIndisponivel() throws Exception {
        PortalHelper.limpa();
        PortalHelper.entra("00320000987654330", "Senha@456");
        PlanoActivity plano = CartoesHelper.abre(2009, PlanoActivity.class);
        esperaTexto(plano, "Informações do plano indisponíveis.");
        assertEquals(View.GONE, plano.findViewById(R.id.list_planos).getVisibility());
    }

    @Test
    public void cartaDeReajusteEmPdf() throws Exception {
        ReajusteActivity reajuste = CartoesHelper.abre(2033, ReajusteActivity.class);
        esperaTexto(reajuste, "9,63%");
        RecyclerView periodos = reajuste.findViewById(R.id.rv_periodos);
        CartoesHelper.clica(periodos, 0, R.id.btn_download_pdf);
        PortalHelper.espera(() -> reajuste.findViewById(R.id.pdf_view) != null && texto(reajuste.findViewById(R.id.pdf_view)).startsWith("PDF"));
        assertEquals("PDF: 1 página", texto(reajuste.findViewById(R.id.pdf_view)));
        assertEquals(View.GONE, periodos.getVisibility());
        reajuste.onBackPressed();
        assertEquals(View.VISIBLE, periodos.getVisibility());
    }

    @Test
    public void reajusteSemCartaOuSemReajustes() throws Exception {
        ReajusteActivity reajuste = CartoesHelper.abre(2033, ReajusteActivity.class);
        esperaTexto(reajuste, "8,12%");
        View semCarta = CartoesHelper.linha(reajuste.findViewById(R.id.rv_periodos), 0);
        ((android.view.ViewGroup) semCarta.findViewById(R.id.ll_periodos)).getChildAt(2).findViewById(R.id.btn_download_pdf).performClick();
        esperaDialogo("Carta de reajuste indisponível para o período.");

        PortalHelper.limpa();
        PortalHelper.entra("00320000987654330", "Senha@456");
        ReajusteActivity vazio = CartoesHelper.abre(2033, ReajusteActivity.class);
        esperaTexto(vazio, "Não há reajustes para o seu plano.");
        assertEquals(View.GONE, vazio.findViewById(R.id.rv_periodos).getVisibility());
    }

    /** What the PDF viewer shows. */
    private static String texto(PDFView pdf) {
        try {
            Field f = PDFView.class.getDeclaredField("mText");
            f.setAccessible(true);
            return (String) f.get(pdf);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
