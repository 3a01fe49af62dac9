/*
 * Drives the direct-debit form against the test portal. One test reads the stored account, changes
 * two fields, confirms the success dialog and reopens the form to check the new values. The other
 * test logs in as a member without debit and expects the portal's message. campo reads fields by
 * their position in the form's field container, so both tests rely on the account being child 1
 * and the other changed field child 2.
 */
package br.coop.unimed.cliente;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.LinearLayout;

import org.junit.Test;

import br.coop.unimed.cliente.layout.EditTextCustomAtualizacao;

/** Direct debit, see and change the account. */
public class FinancasDebitoTest extends PortalHelper {

    /** The form's field at that position on the visible step. */
    private static EditTextCustomAtualizacao campo(FormularioDinamicoNewActivity tela, int posicao) {
        // Only the fields of the visible step are children of this container, so a position counts
        // from the top of the current step.
        LinearLayout campos = tela.findViewById(R.id.container_fields);
        return (EditTextCustomAtualizacao) campos.getChildAt(posicao);
    }

    @Test
    public void alteraAContaDeDebito() throws Exception {
        FormularioDinamicoNewActivity debito = abre(2021);
        assertTrue(esperaTexto(debito, "001 - Banco do Brasil").contains("Conta para débito"));
        assertEquals("1234", campo(debito, 1).getText());

        campo(debito, 1).setText("4321");
        campo(debito, 2).setText("98765");
        debito.findViewById(R.id.btn_next).performClick();
        esperaDialogo("Conta para débito alterada com sucesso.");
        ok();
        assertTrue(debito.isFinishing());

        // The check runs on a fresh screen that reloads the values from the portal, so it fails if
        // the change was only kept in the finished activity.
        FormularioDinamicoNewActivity denovo = abre(2021);
        esperaTexto(denovo, "98765");
        assertEquals("4321", campo(denovo, 1).getText());
    }

    @Test
    public void semDebitoDisponivelMostraAMensagem() throws Exception {
        FormularioDinamicoNewActivity debito = rota(inicio("00320000987654330", "Senha@456"), 2021);
        esperaTexto(debito, "Débito em conta indisponível para este contrato.");
    }
}
