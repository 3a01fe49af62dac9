package br.coop.unimed.cliente;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.CheckBox;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

import br.coop.unimed.cliente.entity.GuiaConsultaRequestEntity;
import portal.Portal;

/**
 * Job 38: the national guide's result list and a provider's details. No screen of the app starts it
 * (see the report): the list is started here with the request it reads.
 */
@RunWith(RobolectricTestRunner.class)
public class GuiasNacionalTest {

    @BeforeClass
    public static void portal() throws Exception {
        PortalHelper.inicia();
    }

    @Test
    public void buscaNacional() throws Exception {
        GuiasHelper.inicio();
        GuiaConsultaRequestEntity pedido = new GuiaConsultaRequestEntity(1, Arrays.asList(
                new GuiaConsultaRequestEntity.Filters(GuiaConsultaRequestEntity.KEY_CD_UNIMED, "0320"),
                new GuiaConsultaRequestEntity.Filters(GuiaConsultaRequestEntity.KEY_SEARCH, "paulo")),
                null, GuiaConsultaRequestEntity.TIPO_PESQUISA_SIMPLES, false, GuiaConsultaRequestEntity.TIPO_ORDENACAO_SCORE);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GuiaConsultaActivity.class).putExtra("request", pedido);
        GuiaConsultaActivity lista = Robolectric.buildActivity(GuiaConsultaActivity.class, intent).setup().get();
        PortalHelper.espera(() -> GuiasHelper.textos(lista).contains("Dr. Paulo Mendes"));
        assertTrue(!GuiasHelper.textos(lista).contains("Dra. Lúcia Ferraz"));

        GuiasHelper.clica(lista, "Dr. Paulo Mendes");
        GuiaDetalhesActivity detalhes = GuiasHelper.proxima(lista);
        assertTrue(GuiasHelper.textos(detalhes).contains("Rua da Consolação, 900 - Consolação - São Paulo/SP"));

        shadowOf(detalhes).clickMenuItem(R.id.action_erro);
        GuiaReportarErroActivity erro = GuiasHelper.proxima(detalhes);
        erro.findViewById(R.id.btn_enviar).performClick();
        assertTrue(GuiasHelper.textos(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("Selecione um item."));
        ((CheckBox) GuiasHelper.comTexto(erro.getWindow().getDecorView(), "Telefone incorreto: 1130004444")).setChecked(true);
        erro.findViewById(R.id.btn_enviar).performClick();
        PortalHelper.espera(() -> Portal.colecao("errosPrestador").size() > 0);
        assertEquals("Dr. Paulo Mendes", Portal.colecao("errosPrestador").get(0).getAsJsonObject().get("nomePrestador").getAsString());
    }
}
