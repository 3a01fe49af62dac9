package br.coop.unimed.cliente;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.CheckBox;

import com.google.gson.JsonArray;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;

import br.coop.unimed.cliente.entity.GuiaMedicoV3Entity;
import br.coop.unimed.cliente.helper.Globals;
import portal.Portal;

/** Job 36: a provider's plans and their PDF, reporting wrong data, its address on the map, the call. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = GuiasHelper.GeocoderDoAparelho.class)
public class GuiasPrestadorTest {

    @BeforeClass
    public static void portal() throws Exception {
        PortalHelper.inicia();
    }

    @Before
    public void local() {
        GuiasHelper.localiza(-23.5610, -46.6560, "São Paulo", "São Paulo");
    }

    /** The details screen of a provider, opened as the result list opens it (the provider's record under "guia"). */
    private static GuiaMedicoV3DetalhesActivity detalhes(String idPrestador) throws Exception {
        GuiaMedicoV3Entity.ResponseV3DetalheEntity[] guia = new GuiaMedicoV3Entity.ResponseV3DetalheEntity[1];
        ((Globals) RuntimeEnvironment.getApplication()).getGuiaMedicoPrestador(RuntimeEnvironment.getApplication(), idPrestador, (r, erro) -> guia[0] = r);
        PortalHelper.espera(() -> guia[0] != null);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GuiaMedicoV3DetalhesActivity.class).putExtra("guia", guia[0]);
        return Robolectric.buildActivity(GuiaMedicoV3DetalhesActivity.class, intent).setup().get();
    }

    @Test
    public void acoesDoPrestador() throws Exception {
        GuiaMedicoV3DetalhesActivity detalhes = detalhes("5001");

        // call
        GuiasHelper.clica(detalhes, "1133334444");
        Intent ligacao = GuiasHelper.iniciada(detalhes);
        assertEquals(Intent.ACTION_DIAL, ligacao.getAction());
        assertEquals("tel:1133334444", ligacao.getDataString());

        // address on the map
        detalhes.findViewById(R.id.ll_mapa).performClick();
        GuiaMapaActivity mapa = GuiasHelper.proxima(detalhes);
        String textos = GuiasHelper.textos(mapa);
        assertTrue(textos, textos.contains("Rua das Flores, 100") && textos.contains("Marcador") && textos.contains("-23.5489"));

        // plans served and a plan's PDF
        shadowOf(detalhes).clickMenuItem(R.id.action_planos);
        GuiaPlanosAtendidosActivity planos = GuiasHelper.proxima(detalhes);
        PortalHelper.espera(() -> GuiasHelper.textos(planos).contains("Unimed Master Apartamento"));
        textos = GuiasHelper.textos(planos);
        assertTrue(textos, textos.contains("Unimed Estilo Enfermaria") && textos.contains("Unimed Master Apartamento"));
        GuiasHelper.clica(planos, "Unimed Master Apartamento");
        GuiaPlanosAtendidosPdfActivity pdf = GuiasHelper.proxima(planos);
        assertEquals("412345679", pdf.getIntent().getStringExtra("nome"));
        PortalHelper.espera(() -> pdfSalvo(pdf) != null);
        assertTrue(new String(Files.readAllBytes(pdfSalvo(pdf).toPath())).startsWith("%PDF"));

        // report wrong data
        shadowOf(detalhes).clickMenuItem(R.id.action_erro);
        GuiaReportarErroActivity erro = GuiasHelper.proxima(detalhes);
        ((CheckBox) GuiasHelper.comTexto(erro.getWindow().getDecorView(), "Telefone incorreto: 1133334444")).setChecked(true);
        erro.findViewById(R.id.btn_enviar).performClick();
        PortalHelper.espera(() -> Portal.colecao("errosPrestador").size() > 0);
        JsonArray enviados = Portal.colecao("errosPrestador");
        assertEquals(5001, enviados.get(0).getAsJsonObject().get("idPrestador").getAsInt());
        assertTrue(enviados.toString(), enviados.toString().contains("Telefone atual 1"));
        PortalHelper.espera(() -> ShadowDialog.getLatestDialog() != null && GuiasHelper.textos(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("Obrigado"));
    }

    private static File pdfSalvo(GuiaPlanosAtendidosPdfActivity pdf) {
        File f = new File(br.coop.unimed.cliente.helper.FileUtilsHelper.getPathTo("412345679"));
        return f.exists() && f.length() > 0 ? f : null;
    }
}
