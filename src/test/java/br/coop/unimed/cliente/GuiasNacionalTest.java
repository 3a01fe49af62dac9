/*
 * Logs Maria in and starts the national result list directly, with a simple-search request ordered
 * by score that filters on Unimed code "0320" and the text "paulo". The test checks that the match
 * is listed and another provider is not, then opens the match's details and the error-report
 * screen. It sends once with nothing ticked, which only prompts, and once with a phone line
 * ticked; that report lands in the portal's "errosPrestador" collection.
 */
package br.coop.unimed.cliente;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.CheckBox;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

import br.coop.unimed.cliente.entity.GuiaConsultaRequestEntity;
import portal.Portal;

/**
 * The national guide's result list and a provider's details. No screen of the app starts it,
 * so the list is started here with the request it reads.
 */
public class GuiasNacionalTest extends GuiasHelper {

    @Test
    public void buscaNacional() throws Exception {
        // entra polls until Globals.mLogin is set, so the session exists before the list makes its
        // first request.
        entra(MARIA, "Senha@123");
        GuiaConsultaRequestEntity pedido = new GuiaConsultaRequestEntity(1, Arrays.asList(
                new GuiaConsultaRequestEntity.Filters(GuiaConsultaRequestEntity.KEY_CD_UNIMED, "0320"),
                new GuiaConsultaRequestEntity.Filters(GuiaConsultaRequestEntity.KEY_SEARCH, "paulo")),
                null, GuiaConsultaRequestEntity.TIPO_PESQUISA_SIMPLES, false, GuiaConsultaRequestEntity.TIPO_ORDENACAO_SCORE);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GuiaConsultaActivity.class).putExtra("request", pedido);
        // tela already drains the opening answers, but rows may draw later, so the test still
        // waits for the text.
        GuiaConsultaActivity lista = tela(GuiaConsultaActivity.class, intent);
        esperaTexto(lista, "Dr. Paulo Mendes");
        // The absent provider shows that the "paulo" text filters results beyond the Unimed code.
        assertTrue(!textos(lista).contains("Dra. Lúcia Ferraz"));

        clica(lista, "Dr. Paulo Mendes");
        GuiaDetalhesActivity detalhes = proxima(lista);
        assertTrue(textos(detalhes).contains("Rua da Consolação, 900 - Consolação - São Paulo/SP"));

        shadowOf(detalhes).clickMenuItem(R.id.action_erro);
        GuiaReportarErroActivity erro = proxima(detalhes);
        erro.findViewById(R.id.btn_enviar).performClick();
        assertTrue(dialogo().contains("Selecione um item."));
        ((CheckBox) acha(erro.getWindow().getDecorView(), "Telefone incorreto: 1130004444")).setChecked(true);
        erro.findViewById(R.id.btn_enviar).performClick();
        // The report goes out over HTTP on another thread, so the main looper keeps running until
        // the portal has stored an entry.
        espera(() -> Portal.colecao("errosPrestador").size() > 0);
        assertEquals("Dr. Paulo Mendes", Portal.colecao("errosPrestador").get(0).getAsJsonObject().get("nomePrestador").getAsString());
    }
}
