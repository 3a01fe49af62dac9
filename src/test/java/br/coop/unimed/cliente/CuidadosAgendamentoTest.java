/*
 * Drives scheduling through two screens. AgendamentosActivity (2020) lists appointments: a new one
 * is made by picking a doctor and a time, then confirmed and cancelled from a dialog on its row,
 * and a freshly built home is checked afterwards. SolicitacaoConsultaActivity (2025) is a kanban
 * whose waiting, confirmed and concluded columns live in kanbanEntity. Tests find cards with comId
 * by id and text, act on them, hand results back with devolve, and wait on kanbanEntity rather
 * than on the screen. What the app writes is checked in the Portal's collections, with ultima
 * reading the latest record.
 */
package br.coop.unimed.cliente;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import android.view.View;
import android.view.ViewGroup;
import android.widget.RatingBar;

import org.junit.Test;
import org.robolectric.annotation.Config;

import br.coop.unimed.cliente.entity.SolicitacaoConsultaKanbanEntity;
import br.coop.unimed.cliente.helper.Globals;
import portal.Portal;

/** Online scheduling (2020) and the appointment-request kanban (2025). */
@Config(qualifiers = "w411dp-h2400dp")
public class CuidadosAgendamentoTest extends PortalHelper {

    /**
     * Returns the last record; on an empty collection the index is -1 and get throws.
     */
    private static JsonObject ultima(String colecao) {
        JsonArray linhas = Portal.colecao(colecao);
        return linhas.get(linhas.size() - 1).getAsJsonObject();
    }

    @Test
    public void agendaConfirmaECancelaConsulta() throws Exception {
        AgendamentosActivity a = abre(2020);
        String tela = esperaTexto(a, "Dra. Lúcia Ramos");
        assertTrue(tela, tela.contains("Confirmado"));
        // Add is a menu item, so it is clicked through the shadow.
        shadowOf(a).clickMenuItem(R.id.action_add);
        AddAgendamentosActivity novo = proxima(a);
        esperaTexto(novo, "Dr. Paulo Mendes");
        clica(novo, "Dr. Paulo Mendes");
        HorariosConsultaActivity horarios = proxima(novo);
        esperaTexto(horarios, "10:00");
        // linha finds the 10:00 row; its button books the time, and the hours screen finishes with
        // result code 5.
        linha(horarios, "10:00").findViewById(R.id.btn_agendar).performClick();
        espera(horarios::isFinishing);
        assertTrue(horarios.isFinishing());
        assertEquals(5, shadowOf(horarios).getResultCode());

        // Back on the list, the new appointment shows as Agendado on 12/01/2027.
        volta(a);
        tela = esperaTexto(a, "Dr. Paulo Mendes");
        assertTrue(tela, tela.contains("12/01/2027") && tela.contains("Agendado"));
        clica(a, "Dr. Paulo Mendes");
        // Each action is chosen from a dialog opened by tapping the row, and the row text moves
        // from Agendado to Confirmado and then to Cancelado.
        clicaNoDialogo(a.getString(R.string.confirmar_consulta));
        espera(() -> textos(linha(a, "Dr. Paulo Mendes")).contains("Confirmado"));
        assertTrue(textos(linha(a, "Dr. Paulo Mendes")).contains("Confirmado"));
        clica(a, "Dr. Paulo Mendes");
        clicaNoDialogo(a.getString(R.string.cancelar_consulta));
        espera(() -> textos(linha(a, "Dr. Paulo Mendes")).contains("Cancelado"));
        assertTrue(textos(linha(a, "Dr. Paulo Mendes")).contains("Cancelado"));

        // With her 20/01/2027 appointment cancelled too, the home built again offers no next one.
        clica(a, "Dra. Lúcia Ramos");
        clicaNoDialogo(a.getString(R.string.cancelar_consulta));
        espera(() -> textos(linha(a, "Dra. Lúcia Ramos")).contains("Cancelado"));
        // A new home is built after every cancellation; one of its texts is awaited as a sign it
        // has loaded before checking that no next appointment is offered.
        MainActivity inicio = inicio(MARIA, "Senha@123");
        String casa = esperaTexto(inicio, "R$ 1.108,80");
        assertFalse(casa, casa.contains("Próxima consulta") || casa.contains("Dra. Lúcia Ramos"));
    }

    @Test
    public void solicitaConsultaEAceitaProposta() throws Exception {
        SolicitacaoConsultaActivity a = abre(2025);
        esperaTexto(a, "Pediatria");
        clica(a, "Pediatria");
        esperaDialogo("Porto Alegre");
        // The Porto Alegre dialog takes the morning period and then the request button, which
        // sends the request.
        clicaNoDialogo(a.getString(R.string.periodo_manha));
        clicaNoDialogo(R.id.btn_solicitar);
        esperaDialogo("Solicitação enviada");
        clicaNoDialogo(R.id.btn_direita);
        JsonObject nova = ultima("solicitacoesConsulta");
        assertEquals("Pediatria", nova.get("especialidade").getAsString());
        assertEquals(MARIA, nova.get("codigoCartaoSolicitante").getAsString());
        // After the success dialog the pager is on page 1, and the waiting column grows to two,
        // with the new request last.
        assertEquals(1, a.mViewPager.getCurrentItem());
        espera(() -> a.kanbanEntity.aguardando.size() == 2);
        assertEquals("Pediatria", a.kanbanEntity.aguardando.get(1).especialidade);
        assertEquals("Manhã", a.kanbanEntity.aguardando.get(1).periodo);

        // The Cardiologia waiting card opens its proposals; accepting Dr. Paulo Mendes marks the
        // appointment.
        comId(a.getWindow().getDecorView(), R.id.card_solicitacao_aguardando, "Cardiologia").performClick();
        SolicitacaoHorariosActivity propostas = proxima(a);
        esperaTexto(propostas, "Dra. Helena Costa");
        linha(propostas, "Dr. Paulo Mendes").findViewById(R.id.button_aceitar).performClick();
        esperaDialogo("Consulta marcada!");
        clicaNoDialogo(R.id.btn_direita);
        // The right button closes the success dialog and the left one answers the dialog that
        // follows; the proposals screen then finishes.
        clicaNoDialogo(R.id.btn_esquerda);
        assertTrue(propostas.isFinishing());
        devolve(a, propostas);
        // The kanban reloads with two confirmed appointments, the accepted one first.
        espera(() -> a.kanbanEntity.confirmadas.size() == 2);
        assertEquals("Dr. Paulo Mendes", a.kanbanEntity.confirmadas.get(0).medico);
    }

    /** The specialty narrows the doctors; a doctor with several units asks for one; a unit without slots says so. */
    @Test
    public void agendamentoPorEspecialidadeEUnidade() throws Exception {
        AgendamentosActivity a = abre(2020);
        shadowOf(a).clickMenuItem(R.id.action_add);
        AddAgendamentosActivity novo = proxima(a);
        esperaTexto(novo, "Dr. Paulo Mendes");
        escolhe(novo.findViewById(R.id.edt_especialidade), "Dermatologia");
        // Dermatologia removes Dr. Paulo Mendes from the list and keeps Dra. Lúcia Ramos.
        espera(() -> !textos(novo.findViewById(R.id.rv_list)).contains("Dr. Paulo Mendes"));
        assertTrue(textos(novo.findViewById(R.id.rv_list)), textos(novo.findViewById(R.id.rv_list)).contains("Dra. Lúcia Ramos"));
        clica(novo, "Dra. Lúcia Ramos");
        // She works at more than one unit, so a unit is asked for, and Hospital Unimed has no free
        // times.
        esperaDialogo("Hospital Unimed");
        clicaNoDialogo("Hospital Unimed");
        esperaDialogo("Não há horários");
        assertTrue(dialogo(), dialogo().contains("Não há horários disponíveis para este médico."));
    }

    /** Rejected proposals leave the request; a confirmed appointment is cancelled; a concluded one is rated. */
    @Test
    public void kanbanRejeitaCancelaEAvalia() throws Exception {
        SolicitacaoConsultaActivity a = abre(2025);
        esperaTexto(a, "Dra. Lúcia Ramos");
        comId(a.getWindow().getDecorView(), R.id.card_solicitacao_aguardando, "Cardiologia").performClick();
        SolicitacaoHorariosActivity propostas = proxima(a);
        esperaTexto(propostas, "Dra. Helena Costa");
        // Rejecting every proposal asks for confirmation and then shows the result; the request
        // stays in the waiting column with zero proposals.
        clica(propostas, "Rejeitar todos");
        clicaNoDialogo(R.id.btn_direita);
        esperaDialogo("Os horários foram rejeitados");
        clicaNoDialogo(R.id.btn_direita);
        devolve(a, propostas);
        espera(() -> a.kanbanEntity.aguardando.get(0).qtdePropostasAguardando == 0);
        assertEquals(0, a.kanbanEntity.aguardando.get(0).qtdePropostasAguardando);

        // Cancelling a confirmed appointment asks for confirmation; afterwards the card stays and
        // its status button is visible.
        comId(a.getWindow().getDecorView(), R.id.card_solicitacao_confirmado, "Dra. Lúcia Ramos").findViewById(R.id.button_cancelar).performClick();
        clicaNoDialogo(R.id.btn_direita);
        esperaDialogo("Consulta cancelada.");

        comId(a.getWindow().getDecorView(), R.id.card_solicitacao_confirmado, "Dr. André Lima").findViewById(R.id.button_avaliar).performClick();
        // The condition is already true, so this only gives the rating dialog a chance to appear
        // before topo looks for it.
        espera(() -> true);
        ((RatingBar) topo(R.id.rating_bar).findViewById(R.id.rating_bar)).setRating(5);
        clicaNoDialogo(R.id.button_enviar);
        esperaDialogo("Obrigado pela sua avaliação!");
        clicaNoDialogo(R.id.btn_direita);
        espera(() -> avaliacao(a, "Dr. André Lima") != null);
        // The rating of 5 reaches Dr. André Lima's concluded record.
        assertEquals(Integer.valueOf(5), avaliacao(a, "Dr. André Lima"));
        View cancelada = comId(a.getWindow().getDecorView(), R.id.card_solicitacao_confirmado, "Dra. Lúcia Ramos");
        assertEquals(View.VISIBLE, cancelada.findViewById(R.id.button_status).getVisibility());
    }

    /** A waiting request is cancelled: the portal closes it and its card leaves the waiting column. */
    @Test
    public void cancelaSolicitacaoAguardando() throws Exception {
        SolicitacaoConsultaActivity a = abre(2025);
        esperaTexto(a, "Cardiologia");
        comId(a.getWindow().getDecorView(), R.id.card_solicitacao_aguardando, "Cardiologia").findViewById(R.id.tv_cancelar).performClick();
        clicaNoDialogo(R.id.btn_direita);
        esperaDialogo("Solicitação cancelada.");
        clicaNoDialogo(R.id.btn_direita);
        // The card leaves the waiting column, and comId no longer finds it.
        espera(() -> a.kanbanEntity.aguardando.isEmpty());
        assertEquals(0, a.kanbanEntity.aguardando.size());
        assertEquals(null, comId(a.getWindow().getDecorView(), R.id.card_solicitacao_aguardando, "Cardiologia"));
        // The portal marks the first stored request as Cancelada.
        assertEquals("Cancelada", Portal.colecao("solicitacoesConsulta").get(0).getAsJsonObject().get("status").getAsString());
    }

    /** The shown view with that id whose texts contain the given one. */
    private static View comId(View v, int id, String texto) {
        // Hidden views and their children are skipped, so a card on a page not shown is not found;
        // the search is depth-first and returns the first match.
        if (!v.isShown()) return null;
        if (v.getId() == id && textos(v).contains(texto)) return v;
        // The loop runs only for ViewGroups; a leaf that did not match falls through to null.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View achou = comId(((ViewGroup) v).getChildAt(i), id, texto);
            if (achou != null) return achou;
        }
        return null;
    }

    private static Integer avaliacao(SolicitacaoConsultaActivity a, String medico) {
        // Returns the first concluded record for that doctor, or null if there is none; its
        // avaliacao can itself be null, which the wait at 782 relies on.
        for (SolicitacaoConsultaKanbanEntity.Concluida c : a.kanbanEntity.concluidas) if (medico.equals(c.medico)) return c.avaliacao;
        return null;
    }

    /** The solicitação host refuses the member's credentials: the kanban is not shown and the error is. */
    @Test
    public void loginDoServicoDeSolicitacaoRecusado() throws Exception {
        MainActivity main = inicio(MARIA, "Senha@123");
        // Changing the stored password after login makes the request service's login fail, and
        // kanbanEntity then stays null.
        Globals.currentSenha = "errada";
        SolicitacaoConsultaActivity a = rota(main, 2025);
        esperaDialogo(a.getString(R.string.erro_solicitacao));
        assertTrue(dialogo(), dialogo().contains(a.getString(R.string.erro_solicitacao)));
        assertEquals(null, a.kanbanEntity);
    }

    @Test
    public void propostasDeixadasAntesDaResposta() throws Exception {
        SolicitacaoConsultaActivity a = abre(2025);
        esperaTexto(a, "Dra. Lúcia Ramos");
        // the portal answers only after the user has left
        synchronized (Portal.class) {
            comId(a.getWindow().getDecorView(), R.id.card_solicitacao_confirmado, "Dra. Lúcia Ramos").performClick();
            sai(a);
        }
        respostas();
    }
}
