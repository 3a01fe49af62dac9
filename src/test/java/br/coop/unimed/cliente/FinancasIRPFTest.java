/*
 * Checks the income-tax statement screen and its PDF screen against the test portal. The tests
 * cover the totals per base year, switching base year with the shared picker, and a base year for
 * which the portal has no PDF. They also cover an expired session during a PDF fetch, which
 * finishes the screen and starts login. In both screens, picker position 1 is the second base year
 * offered.
 */
package br.coop.unimed.cliente;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;

import org.junit.Test;

import br.coop.unimed.cliente.helper.Globals;

import com.github.barteksc.pdfviewer.PDFView;

/** The income-tax statement by base year and its PDF. */
public class FinancasIRPFTest extends PortalHelper {

    @Test
    public void demonstrativoDoImpostoDeRendaPorAnoBase() throws Exception {
        IRPFActivity irpf = abre(2018);
        esperaTexto(irpf, "Maria Silva (titular)");
        assertTrue(textos(irpf), textos(irpf).contains("2025 (declaração 2026)"));
        assertTrue(((TextView) irpf.findViewById(R.id.txt_total)).getText().toString().contains("6.799,40"));

        FinancasHelper.escolhe(irpf.findViewById(R.id.button_ano), 1);
        // Position 1 moves to base year 2024, whose total of 4.560,00 replaces the first year's
        // 6.799,40.
        assertTrue(esperaTexto(irpf, "4.560,00").contains("2024 (declaração 2025)"));
    }

    @Test
    public void impostoDeRendaEmPdf() throws Exception {
        IRPFPDFActivity irpf = abre(2029);
        espera(() -> irpf.findViewById(R.id.pdf_view) != null
                && pdf(irpf.findViewById(R.id.pdf_view)).startsWith("PDF"));
        // The PDF screen loads the first base year's file on opening, before any picker choice.
        assertEquals("PDF: 1 página", pdf((PDFView) irpf.findViewById(R.id.pdf_view)));

        // A base year without a PDF shows the portal's message.
        FinancasHelper.escolhe(irpf.findViewById(R.id.button_competencia), 1);
        esperaDialogo("indisponível para o ano-base");
    }

    @Test
    public void pdfComSessaoVencidaLevaAoLogin() throws Exception {
        IRPFPDFActivity irpf = abre(2029);
        espera(() -> irpf.findViewById(R.id.pdf_view) != null
                && pdf(irpf.findViewById(R.id.pdf_view)).startsWith("PDF"));
        // This hash makes the next PDF request come back as expired, and unlike the
        // co-participation share, this screen then finishes and opens login.
        Globals.hashLogin = "vencido";
        FinancasHelper.escolhe(irpf.findViewById(R.id.button_competencia), 1);
        // Finishing happens after the portal answers, so the test waits for it before reading
        // which activity was started.
        espera(irpf::isFinishing);
        assertEquals(LoginActivity.class.getName(), shadowOf(irpf).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void semAnosBaseMostraAMensagem() throws Exception {
        IRPFActivity irpf = rota(inicio("00320000987654330", "Senha@456"), 2018);
        esperaTexto(irpf, "Não há demonstrativos de imposto de renda.");
    }
}
