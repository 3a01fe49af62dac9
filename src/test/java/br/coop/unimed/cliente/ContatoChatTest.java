/*
 * Covers the service channels (route 2016): a chat with an attendant, a message sent and a reply
 * received, ending and rating the chat, a refused send, and the form for a channel that is out of
 * hours. Results are read from the portal's "mensagensChat", "avaliacoesChat" and
 * "mensagensOffline" collections. Tests open the channel list through canais, then the first
 * channel's chat through chat, which waits for the attendant's greeting.
 */
package br.coop.unimed.cliente;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RatingBar;

import com.google.gson.JsonObject;

import org.junit.Test;

import br.coop.unimed.cliente.helper.Globals;
import br.coop.unimed.cliente.layout.EditTextCustom;

import portal.Portal;

/** The chat channels, a chat started, a message sent and the answers received, the chat ended and rated, and the offline message. */
public class ContatoChatTest extends PortalHelper {

    private static CanaisAtendimentoActivity canais() throws Exception {
        CanaisAtendimentoActivity a = abre(2016);
        // "Financeiro" is a channel name, so its presence shows that the channels are loaded.
        esperaTexto(a, "Financeiro");
        return a;
    }

    /** The chat the first channel opens, once the attendant's greeting shows. */
    private static ChatActivity chat(CanaisAtendimentoActivity canais) throws Exception {
        ((LinearLayout) canais.findViewById(R.id.ll_canais)).getChildAt(0).performClick();
        // The first channel in ll_canais is open, so clicking it starts the chat.
        ChatActivity chat = proxima(canais);
        esperaTexto(chat, "Olá! Sou a Paula, em que posso ajudar?");
        return chat;
    }

    @Test
    public void conversaComOAtendenteEAvalia() throws Exception {
        CanaisAtendimentoActivity canais = canais();
        ChatActivity chat = chat(canais);

        ((EditText) chat.findViewById(R.id.message_send_text)).setText("Quero a segunda via do boleto");
        chat.findViewById(R.id.message_send_button).performClick();
        ListView lista = chat.findViewById(R.id.message_list);
        // After sending, the collection holds the greeting and the new message, and the send
        // button is enabled again once the request has finished.
        espera(() -> Portal.colecao("mensagensChat").size() == 2 && chat.findViewById(R.id.message_send_button).isEnabled());
        assertEquals(2, lista.getAdapter().getCount());
        assertTrue(esperaTexto(chat, "Quero a segunda via do boleto").contains("Maria Silva"));

        chat.onBackPressed();
        sim();
        // Confirming the end of the chat finishes it with result code 5, which devolve hands back
        // to the channels screen, which then opens the rating screen.
        assertEquals(5, shadowOf(chat).getResultCode());
        devolve(canais, chat);
        EncerrarChatActivity encerrar = proxima(canais);
        ((RatingBar) encerrar.findViewById(R.id.rating_bar)).setRating(4);
        ((EditTextCustom) encerrar.findViewById(R.id.edt_mensagem)).setText("Rápido e cordial");
        encerrar.findViewById(R.id.enviar).performClick();
        espera(encerrar::isFinishing);
        JsonObject avaliacao = Portal.colecao("avaliacoesChat").get(0).getAsJsonObject();
        // The rating is tied to the chat through the idAtendimento extra the chat was started
        // with.
        assertEquals(chat.getIntent().getLongExtra("idAtendimento", 0), avaliacao.get("atendimentoId").getAsLong());
        assertEquals("4", avaliacao.get("rating").getAsString());
        assertEquals("Rápido e cordial", avaliacao.get("comentario").getAsString());
    }

    @Test
    public void envioRecusadoNaoParaAsRespostas() throws Exception {
        CanaisAtendimentoActivity canais = canais();
        ChatActivity chat = chat(canais);

        // the portal refuses the message (its session lapsed), then the attendant writes
        String sessao = Globals.hashLogin;
        // A spoiled session makes the portal refuse this message.
        Globals.hashLogin = "vencida";
        ((EditText) chat.findViewById(R.id.message_send_text)).setText("Quero a segunda via do boleto");
        chat.findViewById(R.id.message_send_button).performClick();
        espera(() -> chat.findViewById(R.id.message_send_button).isEnabled());
        // The session is put back only after the refusal, so the later polling works again.
        Globals.hashLogin = sessao;
        // The copy takes the greeting's other fields unchanged; deepCopy keeps the stored greeting
        // itself untouched.
        JsonObject resposta = Portal.colecao("mensagensChat").get(0).getAsJsonObject().deepCopy();
        resposta.addProperty("postId", 2);
        resposta.addProperty("msg", "Pode repetir, por favor?");
        Portal.colecao("mensagensChat").add(resposta);
        // The attendant's new message must still show, so a refused send does not stop the chat
        // from reading replies.
        esperaTexto(chat, "Pode repetir, por favor?");
        sai(chat);
    }

    @Test
    public void canalForaDoHorarioRecebeMensagem() throws Exception {
        CanaisAtendimentoActivity canais = canais();
        ((LinearLayout) canais.findViewById(R.id.ll_canais)).getChildAt(1).performClick();
        ChatOfflineActivity offline = proxima(canais);
        assertEquals("Maria Silva", ((EditTextCustom) offline.findViewById(R.id.edt_nome)).getText());

        // each required field in turn: contact, request type, message
        offline.findViewById(R.id.enviar).performClick();
        esperaDialogo(offline.getString(R.string.informe_o_telefone_ou_email_contato));
        ((EditTextCustom) offline.findViewById(R.id.edt_contato)).setText("(51) 99999-8888");
        offline.findViewById(R.id.enviar).performClick();
        esperaDialogo(offline.getString(R.string.insira_tipo_solicitacao));
        ((EditTextCustom) offline.findViewById(R.id.edt_solicitacao)).setText("Dúvida sobre boleto");
        offline.findViewById(R.id.enviar).performClick();
        esperaDialogo(offline.getString(R.string.digite_mensagem));
        // Until every required field is filled, nothing is stored.
        assertEquals(0, Portal.colecao("mensagensOffline").size());

        ((EditTextCustom) offline.findViewById(R.id.edt_mensagem)).setText("O boleto de janeiro não chegou.");
        offline.findViewById(R.id.enviar).performClick();
        esperaDialogo("Mensagem enviada!");
        ok();
        assertTrue(offline.isFinishing());
        JsonObject salva = Portal.colecao("mensagensOffline").get(0).getAsJsonObject();
        // The channel at index 1 is stored with canalId 2.
        assertEquals(2, salva.get("canalId").getAsInt());
        assertEquals("O boleto de janeiro não chegou.", salva.get("mensagem").getAsString());
    }
}
