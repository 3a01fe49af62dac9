/*
 * Builds a provider's details screen the way the result list does, fetching the record through
 * Globals and passing it under "guia". One test then runs each action on that same screen in turn:
 * dialling, the map, the plans with one plan's PDF, and an error report. The other test taps the
 * urgency icon and checks its dialog. pdfSalvo finds the downloaded PDF by the plan's registration
 * number.
 */
package br.coop.unimed.cliente;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.CheckBox;

import androidx.fragment.app.DialogFragment;

import com.google.gson.JsonArray;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;

import br.coop.unimed.cliente.entity.GuiaMedicoV3Entity;
import br.coop.unimed.cliente.helper.Globals;
import portal.Portal;

/** A provider's plans and their PDF, reporting wrong data, its address on the map, the call. */
public class GuiasPrestadorTest extends GuiasHelper {

    /** The details screen of a provider, opened as the result list opens it (the provider's record under "guia"). */
    private static GuiaMedicoV3DetalhesActivity detalhes(String idPrestador) throws Exception {
        // A one-element array lets the callback lambda store the record, since a lambda may only
        // capture effectively final locals; espera then polls it for at most 500 rounds.
        GuiaMedicoV3Entity.ResponseV3DetalheEntity[] guia = new GuiaMedicoV3Entity.ResponseV3DetalheEntity[1];
        ((Globals) RuntimeEnvironment.getApplication()).getGuiaMedicoPrestador(RuntimeEnvironment.getApplication(), idPrestador, (r, erro) -> guia[0] = r);
        espera(() -> guia[0] != null);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GuiaMedicoV3DetalhesActivity.class).putExtra("guia", guia[0]);
        return tela(GuiaMedicoV3DetalhesActivity.class, intent);
    }

    @Test
    public void acoesDoPrestador() throws Exception {
        // "5001" is the provider id sent to the portal; the error report later must carry
        // idPrestador 5001 as a number.
        GuiaMedicoV3DetalhesActivity detalhes = detalhes("5001");

        // call
        clica(detalhes, "1133334444");
        // iniciada skips permission-request intents. ACTION_DIAL only opens the dialer with the
        // number filled in and places no call.
        Intent ligacao = iniciada(detalhes);
        assertEquals(Intent.ACTION_DIAL, ligacao.getAction());
        assertEquals("tel:1133334444", ligacao.getDataString());

        // address on the map
        detalhes.findViewById(R.id.ll_mapa).performClick();
        GuiaMapaActivity mapa = proxima(detalhes);
        String textos = textos(mapa);
        assertTrue(textos, textos.contains("Rua das Flores, 100") && textos.contains("Marcador") && textos.contains("-23.5489"));

        // plans served and a plan's PDF
        shadowOf(detalhes).clickMenuItem(R.id.action_planos);
        // Each menu action starts a new screen from detalhes, and proxima takes the next one from
        // its started-activity queue in order.
        GuiaPlanosAtendidosActivity planos = proxima(detalhes);
        textos = esperaTexto(planos, "Unimed Master Apartamento");
        assertTrue(textos, textos.contains("Unimed Estilo Enfermaria") && textos.contains("Unimed Master Apartamento"));
        clica(planos, "Unimed Master Apartamento");
        GuiaPlanosAtendidosPdfActivity pdf = proxima(planos);
        // The plan's registration number arrives as "nome", and pdfSalvo looks for the file under
        // that same number.
        assertEquals("412345679", pdf.getIntent().getStringExtra("nome"));
        // The download is asynchronous, so the test polls until a non-empty file exists.
        espera(() -> pdfSalvo(pdf) != null);
        assertTrue(new String(Files.readAllBytes(pdfSalvo(pdf).toPath())).startsWith("%PDF"));
        // Parentheses are PDF literal-string syntax, so this finds the plan line as written in an
        // uncompressed content stream.
        assertTrue(new String(Files.readAllBytes(pdfSalvo(pdf).toPath())).contains("(Unimed Master Apartamento - registro ANS 412345679)"));

        // report wrong data
        shadowOf(detalhes).clickMenuItem(R.id.action_erro);
        GuiaReportarErroActivity erro = proxima(detalhes);
        ((CheckBox) acha(erro.getWindow().getDecorView(), "Telefone incorreto: 1133334444")).setChecked(true);
        erro.findViewById(R.id.btn_enviar).performClick();
        // Each test reloads the portal data, so any entry here is this test's report.
        espera(() -> Portal.colecao("errosPrestador").size() > 0);
        JsonArray enviados = Portal.colecao("errosPrestador");
        assertEquals(5001, enviados.get(0).getAsJsonObject().get("idPrestador").getAsInt());
        assertTrue(enviados.toString(), enviados.toString().contains("Telefone atual 1"));
        esperaDialogo("Obrigado");
    }

    @Test
    public void iconeDeUrgenciaExplicaOAtendimento() throws Exception {
        GuiaMedicoV3DetalhesActivity detalhes = detalhes("5003");
        detalhes.findViewById(R.id.img_urg_emergencia).performClick();
        // The dialog is added as a tagged fragment whose transaction runs on the main looper,
        // hence the wait.
        espera(() -> detalhes.getSupportFragmentManager().findFragmentByTag("UrgenciaEmergenciaDialog") != null);
        DialogFragment dialogo = (DialogFragment) detalhes.getSupportFragmentManager().findFragmentByTag("UrgenciaEmergenciaDialog");
        // The check uses the app's string resource, so a change in wording does not break it.
        assertTrue(textos(dialogo.getDialog().getWindow().getDecorView()).contains(detalhes.getString(R.string.urgencia_emergencia_titulo)));
    }

    private static File pdfSalvo(GuiaPlanosAtendidosPdfActivity pdf) {
        // This is null until the file exists and has content, which keeps espera polling.
        File f = new File(br.coop.unimed.cliente.helper.FileUtilsHelper.getPathTo("412345679"));
        return f.exists() && f.length() > 0 ? f : null;
    }
}
