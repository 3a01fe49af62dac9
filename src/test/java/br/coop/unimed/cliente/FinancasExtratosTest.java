/*
 * Exercises three finance screens against the test portal. They are the usage statement with its
 * period picker, the co-participation statement and the PDF its share action fetches, and the
 * co-participation lookup by procedure name or code. A last test logs in as a member with no
 * periods and expects the empty messages. Period changes go through FinancasHelper.escolhe, which
 * opens the picker, sets a position and confirms.
 */
package br.coop.unimed.cliente;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.annotation.Config;

import br.coop.unimed.cliente.helper.Globals;
import br.coop.unimed.cliente.layout.EditTextCustom;

import com.github.barteksc.pdfviewer.PDFView;

/** The usage statement by period, the co-participation statement and its PDF, and co-participation per procedure. */
@Config(qualifiers = "w411dp-h2400dp")
public class FinancasExtratosTest extends PortalHelper {

    @Test
    public void extratoDeUtilizacaoPorPeriodo() throws Exception {
        ExtratoActivity extrato = abre(2011);
        String textos = esperaTexto(extrato, "Hemograma completo");
        assertTrue(textos, textos.contains("Novembro/2026") && textos.contains("Laboratório Central") && textos.contains("R$ 96,00"));

        // Picker position 1 switches from the November period to October, and October's rows
        // replace the November exam.
        FinancasHelper.escolhe(extrato.findViewById(R.id.button_periodo), 1);
        textos = esperaTexto(extrato, "Ultrassonografia de abdome total");
        assertTrue(textos, textos.contains("Outubro/2026") && !textos.contains("Hemograma completo"));
    }

    @Test
    public void demonstrativoDeCoparticipacaoESeuPdf() throws Exception {
        DemonstrativoCoparticipacaoActivity demonstrativo = abre(2014);
        String textos = esperaTexto(demonstrativo, "Consulta - Dra. Ana Costa");
        assertTrue(textos, textos.contains("Consultas") && textos.contains("58,50") && textos.contains("R$ 50,00"));

        // Share fetches the period's PDF and shows it; a stale session is renewed with the stored password first.
        Globals.hashLogin = "vencido";
        shadowOf(demonstrativo).clickMenuItem(R.id.action_share);
        // The PDF view exists only once the file has arrived, so the wait checks that it is
        // present before reading its text.
        espera(() -> demonstrativo.findViewById(R.id.pdf_view) != null
                && pdf(demonstrativo.findViewById(R.id.pdf_view)).startsWith("PDF"));
        assertEquals("PDF: 1 página", pdf((PDFView) demonstrativo.findViewById(R.id.pdf_view)));
        // The tag of the pdf view holds the fetched file's path, which is named after the
        // statement's month.
        assertTrue(((String) demonstrativo.findViewById(R.id.pdf).getTag()).endsWith("coparticipacao_2026-11.pdf"));
    }

    @Test
    public void coparticipacaoPorProcedimento() throws Exception {
        FatorModeradorActivity fator = abre(2012);
        EditText nome = ((EditTextCustom) fator.findViewById(R.id.edt_nome_procedimento)).getEditText();
        nome.setText("raio x");
        // The search starts from the keyboard's search action, and the lower-case partial name
        // still finds the chest X-ray at R$ 18,00.
        nome.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertTrue(esperaTexto(fator, "Raio X de tórax").contains("R$ 18,00"));

        EditText codigo = ((EditTextCustom) fator.findViewById(R.id.edt_cod_procedimento)).getEditText();
        codigo.setText("40901122");
        codigo.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertTrue(esperaTexto(fator, "Ultrassonografia de abdome total").contains("R$ 35,00"));

        // A code with no procedure replaces the previous result with the not-found message.
        codigo.setText("99999999");
        codigo.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        esperaTexto(fator, "Nenhum procedimento encontrado.");
    }

    @Test
    public void semPeriodosMostraAMensagem() throws Exception {
        // Each screen is reached from its own fresh login as the member without statements, so
        // both empty messages are checked in one test.
        ExtratoActivity extrato = rota(inicio("00320000987654330", "Senha@456"), 2011);
        esperaTexto(extrato, "Não há extratos disponíveis.");
        DemonstrativoCoparticipacaoActivity demonstrativo = rota(inicio("00320000987654330", "Senha@456"), 2014);
        esperaTexto(demonstrativo, "Não há demonstrativos disponíveis.");
    }
}
