package br.coop.unimed.cliente;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import br.coop.unimed.cliente.helper.Globals;

import com.github.barteksc.pdfviewer.PDFView;

/** Jobs 29 (income-tax statement by base year) and 30 (income-tax PDF). */
@RunWith(RobolectricTestRunner.class)
public class FinancasIRPFTest {

    @BeforeClass
    public static void portal() throws Exception {
        PortalHelper.inicia();
    }

    @Test
    public void demonstrativoDoImpostoDeRendaPorAnoBase() throws Exception {
        IRPFActivity irpf = FinancasHelper.abre(2018, IRPFActivity.class).get();
        FinancasHelper.esperaTexto(irpf, "Maria Silva (titular)");
        assertTrue(FinancasHelper.textos(irpf), FinancasHelper.textos(irpf).contains("2025 (declaração 2026)"));
        assertTrue(((TextView) irpf.findViewById(R.id.txt_total)).getText().toString().contains("6.799,40"));

        FinancasHelper.escolhe(irpf, R.id.button_ano, 1);
        FinancasHelper.esperaTexto(irpf, "4.560,00");
        assertTrue(FinancasHelper.textos(irpf).contains("2024 (declaração 2025)"));
    }

    @Test
    public void impostoDeRendaEmPdf() throws Exception {
        IRPFPDFActivity irpf = FinancasHelper.abre(2029, IRPFPDFActivity.class).get();
        PortalHelper.espera(() -> irpf.findViewById(R.id.pdf_view) != null
                && FinancasHelper.pdf(irpf.findViewById(R.id.pdf_view)).startsWith("PDF"));
        assertEquals("PDF: 1 página", FinancasHelper.pdf((PDFView) irpf.findViewById(R.id.pdf_view)));

        // A base year without a PDF shows the portal's message.
        FinancasHelper.escolhe(irpf, R.id.button_competencia, 1);
        FinancasHelper.esperaDialogo("indisponível para o ano-base");
    }

    @Test
    public void pdfComSessaoVencidaLevaAoLogin() throws Exception {
        IRPFPDFActivity irpf = FinancasHelper.abre(2029, IRPFPDFActivity.class).get();
        PortalHelper.espera(() -> irpf.findViewById(R.id.pdf_view) != null
                && FinancasHelper.pdf(irpf.findViewById(R.id.pdf_view)).startsWith("PDF"));
        Globals.hashLogin = "vencido";
        FinancasHelper.escolhe(irpf, R.id.button_competencia, 1);
        PortalHelper.espera(irpf::isFinishing);
        assertEquals(LoginActivity.class.getName(), shadowOf(irpf).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void semAnosBaseMostraAMensagem() throws Exception {
        IRPFActivity irpf = FinancasHelper.abre(2018, IRPFActivity.class, "00320000987654330", "Senha@456").get();
        FinancasHelper.esperaTexto(irpf, "Não há demonstrativos de imposto de renda.");
    }
}
