/*
 * Covers a configurable form and a configurable chart, both opened from Paulo's home cards through
 * ContatoHelper.cardDoPaulo. The form's fields are found with ContatoCadastroTest.campo and its
 * answers are read back from the portal's "formulariosDinamicos" collection. Changing the chart's
 * filters redraws its title or, where a combination has no data, ends in the generic request form.
 */
package br.coop.unimed.cliente;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.ViewGroup;

import com.google.gson.JsonElement;

import org.junit.Test;

import br.coop.unimed.cliente.fragment.GraficoColunasFragment;
import br.coop.unimed.cliente.layout.EditTextCustomAtualizacao;

import portal.Portal;

/** A configurable form, and a configurable chart with its filters, from the member's home cards. */
public class ContatoDinamicoTest extends PortalHelper {

    private static FormularioDinamicoNewActivity formulario() throws Exception {
        FormularioDinamicoNewActivity tela = proxima(ContatoHelper.cardDoPaulo("Questionário de saúde"));
        // "Hábitos de saúde" is a section of the form; waiting for it makes sure the fields are
        // built before campo looks them up.
        esperaTexto(tela, "Hábitos de saúde");
        return tela;
    }

    private static EditTextCustomAtualizacao campo(FormularioDinamicoNewActivity tela, int posicao) {
        return (EditTextCustomAtualizacao) ContatoCadastroTest.campo(tela, 0, posicao);
    }

    /**
     * Only the first stored form is read, so this assumes a single submission per test.
     */
    private static String valor(int attrId) {
        for (JsonElement a : Portal.colecao("formulariosDinamicos").get(0).getAsJsonObject().getAsJsonArray("attrs")) {
            if (a.getAsJsonObject().get("attrId").getAsInt() == attrId) return a.getAsJsonObject().get("attrValue").getAsString();
        }
        return null;
    }

    @Test
    public void respondeOFormularioDinamico() throws Exception {
        FormularioDinamicoNewActivity tela = formulario();
        assertTrue(textos(tela).contains("Questionário de saúde"));
        campo(tela, 0).setText("72");
        campo(tela, 1).setText("175");
        // The form has a single step, so going past step 0 submits it and finishes the screen.
        ContatoCadastroTest.proximo(tela, 0);
        espera(tela::isFinishing);
        assertEquals("72", valor(3101));
        assertEquals("175", valor(3102));

        // Reopening the form shows the stored answers, here the second field's "175".
        FormularioDinamicoNewActivity denovo = formulario();
        assertEquals("175", campo(denovo, 1).getText());
    }

    private static GraficoDinamicoActivity grafico() throws Exception {
        GraficoDinamicoActivity tela = proxima(ContatoHelper.cardDoPaulo("Meu consumo"));
        esperaTexto(tela, "Consultas em 2026");
        return tela;
    }

    /** The filter at that position (rows of two). */
    private static android.view.View filtro(GraficoDinamicoActivity tela, int posicao) {
        // Filters are laid out two per row, so position 1 is row 0, column 1, and position 2 would
        // be row 1, column 0.
        return ((ViewGroup) ((ViewGroup) tela.findViewById(R.id.ll_filtros)).getChildAt(posicao / 2)).getChildAt(posicao % 2);
    }

    @Test
    public void graficoSegueOsFiltros() throws Exception {
        GraficoDinamicoActivity tela = grafico();
        // The chart is a column chart fragment hosted in fragment_container_view.
        assertTrue(tela.getSupportFragmentManager().findFragmentById(R.id.fragment_container_view) instanceof GraficoColunasFragment);
        // Filter 1 changes the series: choosing "Exames" retitles the chart.
        escolhe(filtro(tela, 1), "Exames");
        esperaTexto(tela, "Exames em 2026");
        escolhe(filtro(tela, 0), "2025");
        // no data for 2025's exams: the service hands over to the generic request form
        espera(tela::isFinishing);
        Intent padrao = iniciada(tela);
        // With no data for that choice, the chart screen finishes and the activity it started is
        // the generic form.
        assertEquals(FormularioSemIntegracaoActivity.class.getName(), padrao.getComponent().getClassName());
    }
}
