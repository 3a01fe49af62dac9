/*
 * Tests two lookups. On AeromedicaActivity (2027) a removal is tracked by attendance number and
 * access code, and a details screen opens on success. On ProtocoloActivity (2028) protocols are
 * searched and narrowed by status and number. acompanha fills both tracking fields and taps the
 * button, so each tracking test varies only its inputs. The refusal test follows the screen's
 * order of checks: number, then code, then the portal's answer.
 */
package br.coop.unimed.cliente;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.robolectric.annotation.Config;

import br.coop.unimed.cliente.layout.EditTextCustom;

/** Tracking an air/ground removal (2027) and looking up protocols (2028). */
@Config(qualifiers = "w411dp-h2400dp")
public class CuidadosAcompanhamentoTest extends PortalHelper {

    /**
     * Fills both fields and taps track; an empty string leaves a field blank so its check can be
     * reached.
     */
    private static void acompanha(AeromedicaActivity a, String numero, String codigo) throws InterruptedException {
        ((EditTextCustom) a.findViewById(R.id.edt_numero_atendimento)).setText(numero);
        ((EditTextCustom) a.findViewById(R.id.edt_codigo_acesso)).setText(codigo);
        a.findViewById(R.id.button_acompanhar).performClick();
    }

    @Test
    public void acompanhaRemocao() throws Exception {
        AeromedicaActivity a = abre(2027);
        esperaTexto(a, "Central de remoção 24h");
        acompanha(a, "55120", "X7K2");
        AeromedicaDetalhesActivity d = proxima(a);
        String tela = textos(d);
        // The details screen shows the destination hospital, the status and a time from the
        // portal's record for 55120.
        assertTrue(tela, tela.contains("Hospital Unimed Porto Alegre") && tela.contains("Em deslocamento") && tela.contains("15:05"));
    }

    /** Both fields are needed before asking; a wrong access code is refused by the portal. */
    @Test
    public void remocaoSemDadosOuCodigoErrado() throws Exception {
        AeromedicaActivity a = abre(2027);
        esperaTexto(a, "Central de remoção 24h");
        // An empty number is refused with a dialog, and so is an empty code at 604.
        acompanha(a, "", "X7K2");
        assertTrue(dialogo(), dialogo().contains(a.getString(R.string.digite_numero_atendimento)));
        ok();
        acompanha(a, "55120", "");
        assertTrue(dialogo(), dialogo().contains(a.getString(R.string.digite_codigo_acesso)));
        ok();
        // A complete pair with the wrong code reaches the portal, and its refusal is shown;
        // seguinte returning null shows that no details screen was started.
        acompanha(a, "55120", "AAAA");
        esperaDialogo("Atendimento não encontrado");
        assertTrue(dialogo(), dialogo().contains("Confira o número e o código de acesso."));
        assertNull(seguinte(a));
    }

    @Test
    public void consultaProtocoloEDetalhes() throws Exception {
        ProtocoloActivity a = abre(2028);
        String tela = esperaTexto(a, "Segunda via do cartão");
        assertTrue(tela, tela.contains("Reembolso de consulta") && tela.contains("320202612000123"));
        // Tapping the refund row opens its detail, where its current stage is listed.
        clica(a, "Reembolso de consulta");
        ProtocoloDetalheActivity d = proxima(a);
        tela = textos(d);
        assertTrue(tela, tela.contains("Documentos em análise"));
    }

    /** The status and the number narrow the search; a number that matches nothing says so. */
    @Test
    public void protocoloPorStatusENumero() throws Exception {
        ProtocoloActivity a = abre(2028);
        esperaTexto(a, "Segunda via do cartão");
        // Filtering by Concluído hides Reembolso de consulta and keeps Segunda via do cartão.
        escolhe(a.findViewById(R.id.edt_status), "Concluído");
        a.findViewById(R.id.button_buscar).performClick();
        espera(() -> !textos(a).contains("Reembolso de consulta"));
        assertTrue(textos(a).contains("Segunda via do cartão"));

        ((EditTextCustom) a.findViewById(R.id.edt_numero_protocolo)).setText("999");
        a.findViewById(R.id.button_buscar).performClick();
        String tela = esperaTexto(a, "Nenhum protocolo encontrado.");
        assertFalse(tela, tela.contains("Segunda via do cartão"));
    }
}
