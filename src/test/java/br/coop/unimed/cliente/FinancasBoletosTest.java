package br.coop.unimed.cliente;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import br.coop.unimed.cliente.helper.Globals;

import com.github.barteksc.pdfviewer.PDFView;

/** Jobs 24 (open bills and a bill's boleto PDF) and 25 (paid bills). */
@RunWith(RobolectricTestRunner.class)
public class FinancasBoletosTest {

    @BeforeClass
    public static void portal() throws Exception {
        PortalHelper.inicia();
    }

    /** The detail screen the list opens for its first bill. */
    private static TitulosDetalheActivity abreDetalhe(TitulosActivity lista) {
        ListView list = lista.findViewById(R.id.list_titulos);
        View linha = list.getAdapter().getView(0, null, list);
        linha.findViewById(R.id.ll_campos).performClick();
        Intent intent = shadowOf(lista).getNextStartedActivity();
        return Robolectric.buildActivity(TitulosDetalheActivity.class, intent).setup().get();
    }

    @Test
    public void boletosEmAbertoESegundaVia() throws Exception {
        TitulosActivity lista = FinancasHelper.abre(2001, TitulosActivity.class).get();
        FinancasHelper.esperaTexto(lista, "A vencer");
        String textos = FinancasHelper.textos(lista);
        assertTrue(textos, textos.contains("Total: R$ 1.108,80") && textos.contains("10/01/2027") && textos.contains("R$ 560,10"));

        TitulosDetalheActivity detalhe = abreDetalhe(lista);
        textos = FinancasHelper.textos(detalhe);
        assertTrue(textos, textos.contains("75691.43026 01020.123456 78901.234567 1 10120000054870") && textos.contains("Mensalidade - Maria Silva"));
        assertEquals(2, ((ListView) detalhe.findViewById(R.id.list_view_detalhes)).getCount());

        detalhe.findViewById(R.id.button_segunda_via_boleto).performClick();
        Intent intent = shadowOf(detalhe).getNextStartedActivity();
        assertEquals("202701001", intent.getStringExtra("NumTitulo"));
        BoletoPDFActivity boleto = Robolectric.buildActivity(BoletoPDFActivity.class, intent).setup().get();
        PDFView pdf = boleto.findViewById(R.id.pdf_view);
        PortalHelper.espera(() -> FinancasHelper.pdf(pdf).startsWith("PDF"));
        assertEquals("PDF: 1 página", FinancasHelper.pdf(pdf));
    }

    @Test
    public void boletosPagosSemSegundaVia() throws Exception {
        TitulosLiquidadosActivity lista = FinancasHelper.abre(2002, TitulosLiquidadosActivity.class).get();
        FinancasHelper.esperaTexto(lista, "Pago em 09/11/2026");
        ListView list = lista.findViewById(R.id.list_titulos);
        list.getAdapter().getView(0, null, list).findViewById(R.id.ll_campos).performClick();
        Intent intent = shadowOf(lista).getNextStartedActivity();
        assertEquals(2002, intent.getIntExtra("idTela", 0));
        TitulosDetalheActivity detalhe = Robolectric.buildActivity(TitulosDetalheActivity.class, intent).setup().get();
        assertTrue(FinancasHelper.textos(detalhe).contains("Mensalidade - Maria Silva"));
        assertEquals(View.GONE, detalhe.findViewById(R.id.button_segunda_via_boleto).getVisibility());
    }

    @Test
    public void semBoletosMostraAMensagem() throws Exception {
        TitulosActivity lista = FinancasHelper.abre(2001, TitulosActivity.class, "00320000987654330", "Senha@456").get();
        FinancasHelper.esperaTexto(lista, "Não há boletos em aberto.");
        assertEquals(View.GONE, lista.findViewById(R.id.list_titulos).getVisibility());
    }

    @Test
    public void sessaoVencidaLevaAoLogin() throws Exception {
        PortalHelper.entra(FinancasHelper.MARIA, "Senha@123");
        Globals.hashLogin = "vencido";
        TitulosActivity lista = Robolectric.buildActivity(TitulosActivity.class).setup().get();
        FinancasHelper.esperaDialogo("sessão expirou");
        ShadowDialog.getLatestDialog().findViewById(R.id.warning_ok).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(lista).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void boletoInexistenteAvisaEFecha() throws Exception {
        PortalHelper.entra(FinancasHelper.MARIA, "Senha@123");
        BoletoPDFActivity boleto = Robolectric.buildActivity(BoletoPDFActivity.class,
                new Intent().putExtra("NumTitulo", "199901001")).setup().get();
        FinancasHelper.esperaDialogo("Boleto não encontrado.");
        ShadowDialog.getLatestDialog().findViewById(R.id.warning_ok).performClick();
        assertTrue(boleto.isFinishing());
    }
}
