package br.coop.unimed.cliente;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import br.coop.unimed.cliente.helper.Globals;
import br.coop.unimed.cliente.layout.EditTextCustom;

import com.github.barteksc.pdfviewer.PDFView;

/** Jobs 26 (usage statement by period), 27 (co-participation statement and its PDF), 28 (co-participation per procedure). */
@RunWith(RobolectricTestRunner.class)
public class FinancasExtratosTest {

    @BeforeClass
    public static void portal() throws Exception {
        PortalHelper.inicia();
    }

    @Test
    public void extratoDeUtilizacaoPorPeriodo() throws Exception {
        ExtratoActivity extrato = FinancasHelper.abre(2011, ExtratoActivity.class).get();
        FinancasHelper.esperaTexto(extrato, "Hemograma completo");
        String textos = FinancasHelper.textos(extrato);
        assertTrue(textos, textos.contains("Novembro/2026") && textos.contains("Laboratório Central") && textos.contains("R$ 96,00"));

        FinancasHelper.escolhe(extrato, R.id.button_periodo, 1);
        FinancasHelper.esperaTexto(extrato, "Ultrassonografia de abdome total");
        textos = FinancasHelper.textos(extrato);
        assertTrue(textos, textos.contains("Outubro/2026") && !textos.contains("Hemograma completo"));
    }

    @Test
    public void demonstrativoDeCoparticipacaoESeuPdf() throws Exception {
        DemonstrativoCoparticipacaoActivity demonstrativo = FinancasHelper.abre(2014, DemonstrativoCoparticipacaoActivity.class).get();
        FinancasHelper.esperaTexto(demonstrativo, "Consulta - Dra. Ana Costa");
        String textos = FinancasHelper.textos(demonstrativo);
        assertTrue(textos, textos.contains("Consultas") && textos.contains("58,50"));

        // Share fetches the period's PDF and shows it; a stale session is renewed with the stored password first.
        Globals.hashLogin = "vencido";
        shadowOf(demonstrativo).clickMenuItem(R.id.action_share);
        PortalHelper.espera(() -> demonstrativo.findViewById(R.id.pdf_view) != null
                && FinancasHelper.pdf(demonstrativo.findViewById(R.id.pdf_view)).startsWith("PDF"));
        assertEquals("PDF: 1 página", FinancasHelper.pdf((PDFView) demonstrativo.findViewById(R.id.pdf_view)));
        assertTrue(((String) demonstrativo.findViewById(R.id.pdf).getTag()).endsWith("coparticipacao_2026-11.pdf"));
    }

    @Test
    public void coparticipacaoPorProcedimento() throws Exception {
        FatorModeradorActivity fator = FinancasHelper.abre(2012, FatorModeradorActivity.class).get();
        EditText nome = ((EditTextCustom) fator.findViewById(R.id.edt_nome_procedimento)).getEditText();
        nome.setText("raio x");
        nome.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        FinancasHelper.esperaTexto(fator, "Raio X de tórax");
        assertTrue(FinancasHelper.textos(fator).contains("R$ 18,00"));

        EditText codigo = ((EditTextCustom) fator.findViewById(R.id.edt_cod_procedimento)).getEditText();
        codigo.setText("40901122");
        codigo.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        FinancasHelper.esperaTexto(fator, "Ultrassonografia de abdome total");
        assertTrue(FinancasHelper.textos(fator).contains("R$ 35,00"));

        codigo.setText("99999999");
        codigo.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        FinancasHelper.esperaTexto(fator, "Nenhum procedimento encontrado.");
    }

    @Test
    public void semPeriodosMostraAMensagem() throws Exception {
        ExtratoActivity extrato = FinancasHelper.abre(2011, ExtratoActivity.class, "00320000987654330", "Senha@456").get();
        FinancasHelper.esperaTexto(extrato, "Não há extratos disponíveis.");
        DemonstrativoCoparticipacaoActivity demonstrativo = FinancasHelper.abre(2014, DemonstrativoCoparticipacaoActivity.class, "00320000987654330", "Senha@456").get();
        FinancasHelper.esperaTexto(demonstrativo, "Não há demonstrativos disponíveis.");
    }
}
