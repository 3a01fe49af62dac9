package br.coop.unimed.cliente;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.ViewGroup;

import com.google.gson.JsonElement;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import br.coop.unimed.cliente.fragment.GraficoColunasFragment;
import br.coop.unimed.cliente.layout.EditTextCustomAtualizacao;

import portal.Portal;

/** Jobs 62 (a configurable form) and 63 (a configurable chart and its filters), from the member's home cards. */
@RunWith(RobolectricTestRunner.class)
public class ContatoDinamicoTest {

    @BeforeClass
    public static void portal() throws Exception {
        PortalHelper.inicia();
    }

    @After
    public void fecha() {
        ContatoHelper.fecha();
    }

    private static FormularioDinamicoNewActivity formulario() throws Exception {
        MainActivity inicio = ContatoHelper.inicioDoPaulo();
        ContatoHelper.clicaNoCard(inicio, "Questionário de saúde");
        FormularioDinamicoNewActivity tela = ContatoHelper.segue(inicio, FormularioDinamicoNewActivity.class);
        ContatoHelper.esperaTexto(tela, "Hábitos de saúde");
        return tela;
    }

    private static EditTextCustomAtualizacao campo(FormularioDinamicoNewActivity tela, int posicao) {
        return (EditTextCustomAtualizacao) ContatoCadastroTest.campo(tela, 0, posicao);
    }

    private static String valor(int attrId) {
        for (JsonElement a : Portal.colecao("formulariosDinamicos").get(0).getAsJsonObject().getAsJsonArray("attrs")) {
            if (a.getAsJsonObject().get("attrId").getAsInt() == attrId) return a.getAsJsonObject().get("attrValue").getAsString();
        }
        return null;
    }

    @Test
    public void respondeOFormularioDinamico() throws Exception {
        FormularioDinamicoNewActivity tela = formulario();
        assertTrue(ContatoHelper.textos(tela).contains("Questionário de saúde"));
        campo(tela, 0).setText("72");
        campo(tela, 1).setText("175");
        ContatoCadastroTest.proximo(tela, 0);
        PortalHelper.espera(tela::isFinishing);
        assertEquals("72", valor(3101));
        assertEquals("175", valor(3102));

        FormularioDinamicoNewActivity denovo = formulario();
        assertEquals("175", campo(denovo, 1).getText());
    }

    @Test
    public void campoObrigatorioVazioNaoEnvia() throws Exception {
        FormularioDinamicoNewActivity tela = formulario();
        campo(tela, 0).setText("");
        String antes = Portal.colecao("formulariosDinamicos").toString();
        ContatoCadastroTest.proximo(tela, 0);
        tela.getSupportFragmentManager().executePendingTransactions();
        assertTrue(tela.getSupportFragmentManager().findFragmentByTag("AlertDialog") != null);
        assertEquals(antes, Portal.colecao("formulariosDinamicos").toString());
        assertFalse(tela.isFinishing());
    }

    private static GraficoDinamicoActivity grafico() throws Exception {
        MainActivity inicio = ContatoHelper.inicioDoPaulo();
        ContatoHelper.clicaNoCard(inicio, "Meu consumo");
        GraficoDinamicoActivity tela = ContatoHelper.segue(inicio, GraficoDinamicoActivity.class);
        ContatoHelper.esperaTexto(tela, "Consultas em 2026");
        return tela;
    }

    /** The filter at that position (rows of two). */
    private static android.view.View filtro(GraficoDinamicoActivity tela, int posicao) {
        return ((ViewGroup) ((ViewGroup) tela.findViewById(R.id.ll_filtros)).getChildAt(posicao / 2)).getChildAt(posicao % 2);
    }

    @Test
    public void graficoSegueOsFiltros() throws Exception {
        GraficoDinamicoActivity tela = grafico();
        assertTrue(tela.getSupportFragmentManager().findFragmentById(R.id.fragment_container_view) instanceof GraficoColunasFragment);
        ContatoHelper.escolhe(tela, filtro(tela, 1), "Exames");
        ContatoHelper.esperaTexto(tela, "Exames em 2026");
        ContatoHelper.escolhe(tela, filtro(tela, 0), "2025");
        // no data for 2025's exams: the service hands over to the generic request form
        PortalHelper.espera(tela::isFinishing);
        Intent padrao = ContatoHelper.proxima(tela);
        assertEquals(FormularioSemIntegracaoActivity.class.getName(), padrao.getComponent().getClassName());
    }
}
