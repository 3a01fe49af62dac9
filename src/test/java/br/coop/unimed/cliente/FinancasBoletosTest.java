/*
 * Robolectric tests for the open-bill and paid-bill lists, their shared detail screen and the
 * boleto PDF, run against the Portal test double. A list opens its detail from a row's ll_campos
 * view. The detail's second-copy button starts the PDF screen with the bill number in NumTitulo.
 * The tests capture each started intent and replay it through tela. Other cases cover a member
 * with no open bills, a session hash the portal rejects and a bill number it does not know.
 */
package br.coop.unimed.cliente;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.annotation.Config;

import br.coop.unimed.cliente.helper.Globals;

import com.github.barteksc.pdfviewer.PDFView;

/** Open bills and a bill's boleto PDF, and paid bills. */
public class FinancasBoletosTest extends PortalHelper {

    /** The detail screen the list opens for its first bill. */
    private static TitulosDetalheActivity abreDetalhe(TitulosActivity lista) throws Exception {
        ListView list = lista.findViewById(R.id.list_titulos);
        // The row view is built straight from the adapter at position 0, and its ll_campos view is
        // clicked, so the listener the adapter sets runs without any scrolling.
        list.getAdapter().getView(0, null, list).findViewById(R.id.ll_campos).performClick();
        return proxima(lista);
    }

    @Test
    @Config(qualifiers = "w411dp-h2400dp")
    public void boletosEmAbertoESegundaVia() throws Exception {
        TitulosActivity lista = abre(2001);
        String textos = esperaTexto(lista, "A vencer");
        assertTrue(textos, textos.contains("Total: R$ 1.108,80") && textos.contains("10/01/2027") && textos.contains("R$ 560,10"));

        TitulosDetalheActivity detalhe = abreDetalhe(lista);
        textos = textos(detalhe);
        assertTrue(textos, textos.contains("75691.43026 01020.123456 78901.234567 1 10120000054870") && textos.contains("Mensalidade - Maria Silva"));
        // The detail list holds two lines for this bill.
        assertEquals(2, ((ListView) detalhe.findViewById(R.id.list_view_detalhes)).getCount());

        detalhe.findViewById(R.id.button_segunda_via_boleto).performClick();
        // The intent is captured rather than launched, then handed to tela to create the PDF
        // screen with its extras.
        Intent intent = shadowOf(detalhe).getNextStartedActivity();
        assertEquals("202701001", intent.getStringExtra("NumTitulo"));
        BoletoPDFActivity boleto = tela(BoletoPDFActivity.class, intent);
        PDFView pdf = boleto.findViewById(R.id.pdf_view);
        espera(() -> pdf(pdf).startsWith("PDF"));
        assertEquals("PDF: 1 página", pdf(pdf));
    }

    @Test
    public void boletosPagosSemSegundaVia() throws Exception {
        TitulosLiquidadosActivity lista = abre(2002);
        esperaTexto(lista, "Pago em 09/11/2026");
        ListView list = lista.findViewById(R.id.list_titulos);
        list.getAdapter().getView(0, null, list).findViewById(R.id.ll_campos).performClick();
        Intent intent = shadowOf(lista).getNextStartedActivity();
        // The paid list passes its own route, 2002, as idTela, and the detail opened with it hides
        // the second-copy button.
        assertEquals(2002, intent.getIntExtra("idTela", 0));
        TitulosDetalheActivity detalhe = tela(TitulosDetalheActivity.class, intent);
        assertTrue(textos(detalhe).contains("Mensalidade - Maria Silva"));
        assertEquals(View.GONE, detalhe.findViewById(R.id.button_segunda_via_boleto).getVisibility());
    }

    @Test
    public void semBoletosMostraAMensagem() throws Exception {
        // A second member with no open bills gets the empty-state message in place of the list.
        TitulosActivity lista = rota(inicio("00320000987654330", "Senha@456"), 2001);
        esperaTexto(lista, "Não há boletos em aberto.");
        assertEquals(View.GONE, lista.findViewById(R.id.list_titulos).getVisibility());
    }

    @Test
    public void sessaoVencidaLevaAoLogin() throws Exception {
        entra(MARIA, "Senha@123");
        // Overwriting the global hash after login makes the list's request come back as an expired
        // session.
        Globals.hashLogin = "vencido";
        TitulosActivity lista = tela(TitulosActivity.class);
        esperaDialogo("sessão expirou");
        ok();
        assertEquals(LoginActivity.class.getName(), shadowOf(lista).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void boletoInexistenteAvisaEFecha() throws Exception {
        entra(MARIA, "Senha@123");
        // A bill number with no boleto on the portal gets a warning, and confirming it finishes
        // the screen.
        BoletoPDFActivity boleto = tela(BoletoPDFActivity.class, new Intent().putExtra("NumTitulo", "199901001"));
        esperaDialogo("Boleto não encontrado.");
        ok();
        assertTrue(boleto.isFinishing());
    }
}
