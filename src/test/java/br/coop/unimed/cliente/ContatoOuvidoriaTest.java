/*
 * Exercises the ombudsman flow: the request list (code 2030) and a request's detail screen, then a
 * new request built in three fragment steps tagged Passo1, Passo2 and Passo3. Each step is fetched
 * through passo after the previous step's next button is tapped. The main test confirms what was
 * sent by reading the Portal's ouvidoria collection, decoding the two attachments back from
 * base64. Two shorter tests call setPasso3 and enviar directly, reaching the contact check and the
 * server's incomplete-request message without walking the earlier steps.
 */
package br.coop.unimed.cliente;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import android.widget.EditText;
import android.widget.RadioButton;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.file.Files;
import java.util.Base64;

import br.coop.unimed.cliente.layout.EditTextCustom;

import portal.Portal;

/** The ombudsman's requests, a request's details, and a new request through its three steps. */
@Config(qualifiers = "w411dp-h2400dp")
public class ContatoOuvidoriaTest extends PortalHelper {

    /**
     * Fragment transactions are committed asynchronously, so pending ones run first; without this
     * the step just requested might not be found by its tag.
     */
    private static Fragment passo(OuvidoriaSolicitacaoActivity a, String tag) {
        a.getSupportFragmentManager().executePendingTransactions();
        return a.getSupportFragmentManager().findFragmentByTag(tag);
    }

    @Test
    public void consultaENovaSolicitacaoEmTresPassos() throws Exception {
        OuvidoriaActivity lista = abre(2030);
        esperaTexto(lista, "20260001");
        RecyclerView rv = lista.findViewById(R.id.rv_ouvidoria);
        // The click goes to the card inside the row, not to the row itself.
        rv.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.card_pedido).performClick();
        // Waits for the detail activity to be started before proxima takes it.
        espera(() -> org.robolectric.Shadows.shadowOf(lista).peekNextStartedActivity() != null);
        OuvidoriaDetalheActivity detalhe = proxima(lista);
        String textos = textos(detalhe);
        assertTrue(textos, textos.contains("Elogio") && textos.contains("Atendimento excelente na emergência pediátrica.")
                && textos.contains("João Silva"));

        lista.findViewById(R.id.btn_adicionar_solicitacao).performClick();
        OuvidoriaSolicitacaoActivity nova = proxima(lista);
        Fragment passo1 = passo(nova, "Passo1");
        escolhe(passo1.getView().findViewById(R.id.edt_beneficiario), "João Silva");
        escolhe(passo1.getView().findViewById(R.id.edt_tipo_solicitacao), "Reclamação");
        // Next stays disabled until the previous-contact question is answered; choosing nao is
        // stored as contatoAnterior N.
        assertFalse(passo1.getView().findViewById(R.id.button_proximo).isEnabled());
        ((RadioButton) passo1.getView().findViewById(R.id.nao)).setChecked(true);
        passo1.getView().findViewById(R.id.button_proximo).performClick();

        Fragment passo2 = passo(nova, "Passo2");
        // Step 2 also starts with Next disabled, until the description is filled.
        assertFalse(passo2.getView().findViewById(R.id.button_proximo).isEnabled());
        ((EditTextCustom) passo2.getView().findViewById(R.id.edt_descricao)).setText("A autorização do exame demorou 20 dias.");
        // two documents of the same name, from different folders
        for (String conteudo : new String[]{"primeiro laudo", "segundo laudo"}) {
            // Each file sits in its own temporary folder, so both can be named laudo.pdf; their
            // different contents let the stored attachments be told apart later.
            File laudo = new File(Files.createTempDirectory("pasta").toFile(), "laudo.pdf");
            Files.write(laudo.toPath(), conteudo.getBytes());
            passo2.getView().findViewById(R.id.btn_foto).performClick();
            clicaNoDialogo(R.id.btn_pdf);
            // The PDF picker is answered by returning the started request with the file's URI,
            // which is how the step receives the document.
            Intent pedido = shadowOf(nova).getNextStartedActivityForResult().intent;
            shadowOf(nova).receiveResult(pedido, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(laudo)));
        }
        passo2.getView().findViewById(R.id.button_proximo).performClick();

        Fragment passo3 = passo(nova, "Passo3");
        // Step 3 comes prefilled with the member's e-mail.
        assertEquals("maria.silva@email.example", ((EditText) passo3.getView().findViewById(R.id.edt_email)).getText().toString());
        passo3.getView().findViewById(R.id.button_enviar).performClick();
        espera(() -> nova.getSupportFragmentManager().findFragmentByTag("AlertDialog") != null);
        DialogFragment ok = (DialogFragment) nova.getSupportFragmentManager().findFragmentByTag("AlertDialog");
        // Index 1 because the new request follows one that is already stored.
        JsonObject salva = Portal.colecao("ouvidoria").get(1).getAsJsonObject();
        assertTrue(textos(ok.getDialog().getWindow().getDecorView()).contains(salva.get("numero").getAsString()));
        // The member's card number is stored, and Reclamação is stored as tipoSolicitacaoId 1.
        assertEquals("00320000123456797", salva.get("carteira").getAsString());
        assertEquals("1", salva.get("tipoSolicitacaoId").getAsString());
        assertEquals("N", salva.get("contatoAnterior").getAsString());
        JsonArray anexos = salva.getAsJsonArray("arquivos");
        assertEquals("primeiro laudo", new String(Base64.getDecoder().decode(anexos.get(0).getAsJsonObject().get("file64").getAsString())));
        assertEquals("segundo laudo", new String(Base64.getDecoder().decode(anexos.get(1).getAsJsonObject().get("file64").getAsString())));
        // Confirming the success dialog finishes the new-request screen.
        ok.getDialog().findViewById(R.id.btn_direita).performClick();
        assertTrue(nova.isFinishing());

        // back on the list, the new request shows with its protocol
        OuvidoriaActivity outra = abre(2030);
        esperaTexto(outra, salva.get("numero").getAsString());
    }

    @Test
    public void terceiroPassoExigeUmContato() throws Exception {
        entra(MARIA, "Senha@123");
        OuvidoriaSolicitacaoActivity nova = tela(OuvidoriaSolicitacaoActivity.class);
        // Jumps straight to the last step; all three contact fields are then emptied so that none
        // stays prefilled.
        nova.setPasso3();
        Fragment passo3 = passo(nova, "Passo3");
        for (int id : new int[]{R.id.edt_fone_fixo, R.id.edt_celular, R.id.edt_email}) {
            ((EditText) passo3.getView().findViewById(id)).setText("");
        }
        // Counted first, so the last assertion proves the refused send stored nothing.
        int antes = Portal.colecao("ouvidoria").size();
        passo3.getView().findViewById(R.id.button_enviar).performClick();
        esperaDialogo(nova.getString(R.string.informe_o_telefone_ou_email_contato));
        assertEquals(antes, Portal.colecao("ouvidoria").size());
    }

    @Test
    public void solicitacaoIncompletaMostraAMensagemDoServidor() throws Exception {
        entra(MARIA, "Senha@123");
        OuvidoriaSolicitacaoActivity nova = tela(OuvidoriaSolicitacaoActivity.class);
        // Only the attachment list is set and the other fields stay empty, so the request reaches
        // the portal and the portal's validation message is what shows.
        nova.solicitacao.arquivos = new java.util.ArrayList<>();
        nova.enviar();
        esperaDialogo("Informe o beneficiário, o tipo, o contato anterior e a descrição.");
    }
}
