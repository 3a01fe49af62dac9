package br.coop.unimed.cliente;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.LinearLayout;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import br.coop.unimed.cliente.layout.EditTextCustomAtualizacao;

import portal.Portal;

/** Job 31: direct debit, see and change the account. */
@RunWith(RobolectricTestRunner.class)
public class FinancasDebitoTest {

    @BeforeClass
    public static void portal() throws Exception {
        PortalHelper.inicia();
    }

    /** The form's field at that position on the visible step. */
    private static EditTextCustomAtualizacao campo(FormularioDinamicoNewActivity tela, int posicao) {
        LinearLayout campos = tela.findViewById(R.id.container_fields);
        return (EditTextCustomAtualizacao) campos.getChildAt(posicao);
    }

    @Test
    public void alteraAContaDeDebito() throws Exception {
        FormularioDinamicoNewActivity debito = FinancasHelper.abre(2021, FormularioDinamicoNewActivity.class).get();
        FinancasHelper.esperaTexto(debito, "001 - Banco do Brasil");
        assertTrue(FinancasHelper.textos(debito).contains("Conta para débito"));
        assertEquals("1234", campo(debito, 1).getText());

        campo(debito, 1).setText("4321");
        campo(debito, 2).setText("98765");
        debito.findViewById(R.id.btn_next).performClick();
        FinancasHelper.esperaDialogo("Conta para débito alterada com sucesso.");
        ShadowDialog.getLatestDialog().findViewById(R.id.warning_ok).performClick();
        assertTrue(debito.isFinishing());

        FormularioDinamicoNewActivity denovo = FinancasHelper.abre(2021, FormularioDinamicoNewActivity.class).get();
        FinancasHelper.esperaTexto(denovo, "98765");
        assertEquals("4321", campo(denovo, 1).getText());
    }

    @Test
    public void campoObrigatorioVazioNaoEnvia() throws Exception {
        FormularioDinamicoNewActivity debito = FinancasHelper.abre(2021, FormularioDinamicoNewActivity.class).get();
        FinancasHelper.esperaTexto(debito, "001 - Banco do Brasil");
        String antes = Portal.colecao("debitoConta").toString();
        campo(debito, 2).setText("");
        debito.findViewById(R.id.btn_next).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(debito.getSupportFragmentManager().findFragmentByTag("AlertDialog") != null);
        assertEquals(antes, Portal.colecao("debitoConta").toString());
        assertFalse(debito.isFinishing());
    }

    @Test
    public void semDebitoDisponivelMostraAMensagem() throws Exception {
        FormularioDinamicoNewActivity debito = FinancasHelper.abre(2021, FormularioDinamicoNewActivity.class, "00320000987654330", "Senha@456").get();
        FinancasHelper.esperaTexto(debito, "Débito em conta indisponível para este contrato.");
    }
}
