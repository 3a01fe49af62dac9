package br.coop.unimed.cliente;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RatingBar;

import com.google.gson.JsonObject;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import br.coop.unimed.cliente.layout.EditTextCustom;

import portal.Portal;

/** Job 57: the chat channels, a chat started, a message sent and the answers received, the chat ended and rated, and the offline message. */
@RunWith(RobolectricTestRunner.class)
public class ContatoChatTest {

    @BeforeClass
    public static void portal() throws Exception {
        PortalHelper.inicia();
    }

    private static CanaisAtendimentoActivity canais() throws Exception {
        CanaisAtendimentoActivity a = ContatoHelper.abre(2016, CanaisAtendimentoActivity.class).get();
        ContatoHelper.esperaTexto(a, "Financeiro");
        return a;
    }

    @Test
    public void conversaComOAtendenteEAvalia() throws Exception {
        CanaisAtendimentoActivity canais = canais();
        ((LinearLayout) canais.findViewById(R.id.ll_canais)).getChildAt(0).performClick();
        PortalHelper.espera(() -> shadowOf(canais).peekNextStartedActivity() != null);
        Intent abriu = shadowOf(canais).getNextStartedActivity();
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, abriu).setup().get();
        ContatoHelper.esperaTexto(chat, "Olá! Sou a Paula, em que posso ajudar?");

        ((EditText) chat.findViewById(R.id.message_send_text)).setText("Quero a segunda via do boleto");
        chat.findViewById(R.id.message_send_button).performClick();
        ListView lista = chat.findViewById(R.id.message_list);
        PortalHelper.espera(() -> Portal.colecao("mensagensChat").size() == 2 && chat.findViewById(R.id.message_send_button).isEnabled());
        assertEquals(2, lista.getAdapter().getCount());
        ContatoHelper.esperaTexto(chat, "Quero a segunda via do boleto");
        assertTrue(ContatoHelper.textos(chat).contains("Maria Silva"));

        chat.onBackPressed();
        ContatoHelper.sim();
        assertEquals(5, shadowOf(chat).getResultCode());
        shadowOf(canais).receiveResult(abriu, 5, shadowOf(chat).getResultIntent());
        EncerrarChatActivity encerrar = ContatoHelper.segue(canais, EncerrarChatActivity.class);
        ((RatingBar) encerrar.findViewById(R.id.rating_bar)).setRating(4);
        ((EditTextCustom) encerrar.findViewById(R.id.edt_mensagem)).setText("Rápido e cordial");
        encerrar.findViewById(R.id.enviar).performClick();
        PortalHelper.espera(encerrar::isFinishing);
        JsonObject avaliacao = Portal.colecao("avaliacoesChat").get(0).getAsJsonObject();
        assertEquals(abriu.getLongExtra("idAtendimento", 0), avaliacao.get("atendimentoId").getAsLong());
        assertEquals("4", avaliacao.get("rating").getAsString());
        assertEquals("Rápido e cordial", avaliacao.get("comentario").getAsString());
    }

    @Test
    public void canalForaDoHorarioRecebeMensagem() throws Exception {
        CanaisAtendimentoActivity canais = canais();
        ((LinearLayout) canais.findViewById(R.id.ll_canais)).getChildAt(1).performClick();
        ChatOfflineActivity offline = ContatoHelper.segue(canais, ChatOfflineActivity.class);
        assertEquals("Maria Silva", ((EditTextCustom) offline.findViewById(R.id.edt_nome)).getText());

        // each required field in turn: contact, request type, message
        offline.findViewById(R.id.enviar).performClick();
        ContatoHelper.esperaDialogo(offline.getString(R.string.informe_o_telefone_ou_email_contato));
        ((EditTextCustom) offline.findViewById(R.id.edt_contato)).setText("(51) 99999-8888");
        offline.findViewById(R.id.enviar).performClick();
        ContatoHelper.esperaDialogo(offline.getString(R.string.insira_tipo_solicitacao));
        ((EditTextCustom) offline.findViewById(R.id.edt_solicitacao)).setText("Dúvida sobre boleto");
        offline.findViewById(R.id.enviar).performClick();
        ContatoHelper.esperaDialogo(offline.getString(R.string.digite_mensagem));
        assertEquals(0, Portal.colecao("mensagensOffline").size());

        ((EditTextCustom) offline.findViewById(R.id.edt_mensagem)).setText("O boleto de janeiro não chegou.");
        offline.findViewById(R.id.enviar).performClick();
        ContatoHelper.esperaDialogo("Mensagem enviada!");
        ContatoHelper.ok();
        assertTrue(offline.isFinishing());
        JsonObject salva = Portal.colecao("mensagensOffline").get(0).getAsJsonObject();
        assertEquals(2, salva.get("canalId").getAsInt());
        assertEquals("O boleto de janeiro não chegou.", salva.get("mensagem").getAsString());
    }
}
