package br.coop.unimed.cliente;

import static br.coop.unimed.cliente.CuidadosHelper.abre;
import static br.coop.unimed.cliente.CuidadosHelper.clica;
import static br.coop.unimed.cliente.CuidadosHelper.clicaNoDialogo;
import static br.coop.unimed.cliente.CuidadosHelper.dialogo;
import static br.coop.unimed.cliente.CuidadosHelper.espera;
import static br.coop.unimed.cliente.CuidadosHelper.ok;
import static br.coop.unimed.cliente.CuidadosHelper.proxima;
import static br.coop.unimed.cliente.CuidadosHelper.textos;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import br.coop.unimed.cliente.layout.EditTextCustom;

/** Tracking an air/ground removal (2027) and looking up protocols (2028). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h2400dp")
public class CuidadosAcompanhamentoTest {

    @BeforeClass
    public static void portal() throws Exception {
        PortalHelper.inicia();
    }

    private static void acompanha(AeromedicaActivity a, String numero, String codigo) throws InterruptedException {
        ((EditTextCustom) a.findViewById(R.id.edt_numero_atendimento)).setText(numero);
        ((EditTextCustom) a.findViewById(R.id.edt_codigo_acesso)).setText(codigo);
        a.findViewById(R.id.button_acompanhar).performClick();
    }

    @Test
    public void acompanhaRemocao() throws Exception {
        AeromedicaActivity a = abre(2027);
        espera(a, "Central de remoção 24h");
        acompanha(a, "55120", "X7K2");
        AeromedicaDetalhesActivity d = proxima(a);
        String tela = textos(d.getWindow().getDecorView());
        assertTrue(tela, tela.contains("Hospital Unimed Porto Alegre") && tela.contains("Em deslocamento") && tela.contains("15:05"));
    }

    /** Both fields are needed before asking; a wrong access code is refused by the portal. */
    @Test
    public void remocaoSemDadosOuCodigoErrado() throws Exception {
        AeromedicaActivity a = abre(2027);
        espera(a, "Central de remoção 24h");
        acompanha(a, "", "X7K2");
        assertTrue(dialogo(), dialogo().contains(a.getString(R.string.digite_numero_atendimento)));
        ok();
        acompanha(a, "55120", "");
        assertTrue(dialogo(), dialogo().contains(a.getString(R.string.digite_codigo_acesso)));
        ok();
        acompanha(a, "55120", "AAAA");
        espera(a, "Atendimento não encontrado");
        assertTrue(dialogo(), dialogo().contains("Confira o número e o código de acesso."));
        assertNull(CuidadosHelper.seguinte(a));
    }

    @Test
    public void consultaProtocoloEDetalhes() throws Exception {
        ProtocoloActivity a = abre(2028);
        String tela = espera(a, "Segunda via do cartão");
        assertTrue(tela, tela.contains("Reembolso de consulta") && tela.contains("320202612000123"));
        clica(a, "Reembolso de consulta");
        ProtocoloDetalheActivity d = proxima(a);
        tela = textos(d.getWindow().getDecorView());
        assertTrue(tela, tela.contains("Documentos em análise"));
    }

    /** The status and the number narrow the search; a number that matches nothing says so. */
    @Test
    public void protocoloPorStatusENumero() throws Exception {
        ProtocoloActivity a = abre(2028);
        espera(a, "Segunda via do cartão");
        ((EditTextCustom) a.findViewById(R.id.edt_status)).getEditText().performClick();
        clicaNoDialogo("Concluído");
        a.findViewById(R.id.button_buscar).performClick();
        CuidadosHelper.aguarda(() -> !textos(a.getWindow().getDecorView()).contains("Reembolso de consulta"));
        assertTrue(textos(a.getWindow().getDecorView()).contains("Segunda via do cartão"));

        ((EditTextCustom) a.findViewById(R.id.edt_numero_protocolo)).setText("999");
        a.findViewById(R.id.button_buscar).performClick();
        String tela = espera(a, "Nenhum protocolo encontrado.");
        assertFalse(tela, tela.contains("Segunda via do cartão"));
    }
}
