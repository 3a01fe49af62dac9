package br.coop.unimed.cliente;

import static br.coop.unimed.cliente.CuidadosHelper.abre;
import static br.coop.unimed.cliente.CuidadosHelper.aguarda;
import static br.coop.unimed.cliente.CuidadosHelper.clica;
import static br.coop.unimed.cliente.CuidadosHelper.MARIA;
import static br.coop.unimed.cliente.CuidadosHelper.botaoDoDialogo;
import static br.coop.unimed.cliente.CuidadosHelper.clicaNoDialogo;
import static br.coop.unimed.cliente.CuidadosHelper.comId;
import static br.coop.unimed.cliente.CuidadosHelper.devolve;
import static br.coop.unimed.cliente.CuidadosHelper.dialogo;
import static br.coop.unimed.cliente.CuidadosHelper.espera;
import static br.coop.unimed.cliente.CuidadosHelper.linha;
import static br.coop.unimed.cliente.CuidadosHelper.proxima;
import static br.coop.unimed.cliente.CuidadosHelper.textos;
import static br.coop.unimed.cliente.CuidadosHelper.volta;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import android.view.View;
import android.widget.RatingBar;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import br.coop.unimed.cliente.entity.SolicitacaoConsultaKanbanEntity;
import br.coop.unimed.cliente.helper.Globals;
import br.coop.unimed.cliente.layout.EditTextCustom;
import portal.Portal;

/** Online scheduling (2020) and the appointment-request kanban (2025). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h2400dp")
public class CuidadosAgendamentoTest {

    @BeforeClass
    public static void portal() throws Exception {
        PortalHelper.inicia();
    }

    private static JsonObject ultima(String colecao) {
        JsonArray linhas = Portal.colecao(colecao);
        return linhas.get(linhas.size() - 1).getAsJsonObject();
    }

    @Test
    public void agendaConfirmaECancelaConsulta() throws Exception {
        AgendamentosActivity a = abre(2020);
        String tela = espera(a, "Dra. Lúcia Ramos");
        assertTrue(tela, tela.contains("Confirmado"));
        shadowOf(a).clickMenuItem(R.id.action_add);
        AddAgendamentosActivity novo = proxima(a);
        espera(novo, "Dr. Paulo Mendes");
        clica(novo, "Dr. Paulo Mendes");
        HorariosConsultaActivity horarios = proxima(novo);
        espera(horarios, "10:00");
        linha(horarios, "10:00").findViewById(R.id.btn_agendar).performClick();
        aguarda(horarios::isFinishing);
        assertTrue(horarios.isFinishing());
        assertEquals(5, shadowOf(horarios).getResultCode());

        volta(a);
        tela = espera(a, "Dr. Paulo Mendes");
        assertTrue(tela, tela.contains("12/01/2027") && tela.contains("Agendado"));
        clica(a, "Dr. Paulo Mendes");
        clicaNoDialogo(a.getString(R.string.confirmar_consulta));
        aguarda(() -> textos(linha(a, "Dr. Paulo Mendes")).contains("Confirmado"));
        assertTrue(textos(linha(a, "Dr. Paulo Mendes")).contains("Confirmado"));
        clica(a, "Dr. Paulo Mendes");
        clicaNoDialogo(a.getString(R.string.cancelar_consulta));
        aguarda(() -> textos(linha(a, "Dr. Paulo Mendes")).contains("Cancelado"));
        assertTrue(textos(linha(a, "Dr. Paulo Mendes")).contains("Cancelado"));
    }

    @Test
    public void solicitaConsultaEAceitaProposta() throws Exception {
        SolicitacaoConsultaActivity a = abre(2025);
        String tela = espera(a, "Pediatria");
        clica(a, "Pediatria");
        aguarda(() -> dialogo().contains("Porto Alegre"));
        clicaNoDialogo(a.getString(R.string.periodo_manha));
        botaoDoDialogo(R.id.btn_solicitar);
        espera(a, "Solicitação enviada");
        botaoDoDialogo(R.id.btn_direita);
        JsonObject nova = ultima("solicitacoesConsulta");
        assertEquals("Pediatria", nova.get("especialidade").getAsString());
        assertEquals(MARIA, nova.get("codigoCartaoSolicitante").getAsString());
        assertEquals(1, a.mViewPager.getCurrentItem());
        aguarda(() -> a.kanbanEntity.aguardando.size() == 2);
        assertEquals("Pediatria", a.kanbanEntity.aguardando.get(1).especialidade);
        assertEquals("Manhã", a.kanbanEntity.aguardando.get(1).periodo);

        comId(a.getWindow().getDecorView(), R.id.card_solicitacao_aguardando, "Cardiologia").performClick();
        SolicitacaoHorariosActivity propostas = proxima(a);
        espera(propostas, "Dra. Helena Costa");
        linha(propostas, "Dr. Paulo Mendes").findViewById(R.id.button_aceitar).performClick();
        espera(propostas, "Consulta marcada!");
        botaoDoDialogo(R.id.btn_direita);
        botaoDoDialogo(R.id.btn_esquerda);
        assertTrue(propostas.isFinishing());
        devolve(propostas);
        aguarda(() -> a.kanbanEntity.confirmadas.size() == 2);
        assertEquals("Dr. Paulo Mendes", a.kanbanEntity.confirmadas.get(0).medico);
    }

    /** The specialty narrows the doctors; a doctor with several units asks for one; a unit without slots says so. */
    @Test
    public void agendamentoPorEspecialidadeEUnidade() throws Exception {
        AgendamentosActivity a = abre(2020);
        shadowOf(a).clickMenuItem(R.id.action_add);
        AddAgendamentosActivity novo = proxima(a);
        espera(novo, "Dr. Paulo Mendes");
        ((EditTextCustom) novo.findViewById(R.id.edt_especialidade)).getEditText().performClick();
        clicaNoDialogo("Dermatologia");
        aguarda(() -> !textos(novo.findViewById(R.id.rv_list)).contains("Dr. Paulo Mendes"));
        assertTrue(textos(novo.findViewById(R.id.rv_list)), textos(novo.findViewById(R.id.rv_list)).contains("Dra. Lúcia Ramos"));
        clica(novo, "Dra. Lúcia Ramos");
        aguarda(() -> dialogo().contains("Hospital Unimed"));
        clicaNoDialogo("Hospital Unimed");
        espera(novo, "Não há horários");
        assertTrue(dialogo(), dialogo().contains("Não há horários disponíveis para este médico."));
    }

    /** Rejected proposals leave the request; a confirmed appointment is cancelled; a concluded one is rated. */
    @Test
    public void kanbanRejeitaCancelaEAvalia() throws Exception {
        SolicitacaoConsultaActivity a = abre(2025);
        espera(a, "Dra. Lúcia Ramos");
        comId(a.getWindow().getDecorView(), R.id.card_solicitacao_aguardando, "Cardiologia").performClick();
        SolicitacaoHorariosActivity propostas = proxima(a);
        espera(propostas, "Dra. Helena Costa");
        clica(propostas, "Rejeitar todos");
        botaoDoDialogo(R.id.btn_direita);
        espera(propostas, "Os horários foram rejeitados");
        botaoDoDialogo(R.id.btn_direita);
        devolve(propostas);
        aguarda(() -> a.kanbanEntity.aguardando.get(0).qtdePropostasAguardando == 0);
        assertEquals(0, a.kanbanEntity.aguardando.get(0).qtdePropostasAguardando);

        comId(a.getWindow().getDecorView(), R.id.card_solicitacao_confirmado, "Dra. Lúcia Ramos").findViewById(R.id.button_cancelar).performClick();
        botaoDoDialogo(R.id.btn_direita);
        espera(a, "Consulta cancelada.");

        comId(a.getWindow().getDecorView(), R.id.card_solicitacao_confirmado, "Dr. André Lima").findViewById(R.id.button_avaliar).performClick();
        aguarda(() -> true);
        ((RatingBar) ShadowDialog.getLatestDialog().findViewById(R.id.rating_bar)).setRating(5);
        botaoDoDialogo(R.id.button_enviar);
        espera(a, "Obrigado pela sua avaliação!");
        botaoDoDialogo(R.id.btn_direita);
        aguarda(() -> avaliacao(a, "Dr. André Lima") != null);
        assertEquals(Integer.valueOf(5), avaliacao(a, "Dr. André Lima"));
        View cancelada = comId(a.getWindow().getDecorView(), R.id.card_solicitacao_confirmado, "Dra. Lúcia Ramos");
        assertEquals(View.VISIBLE, cancelada.findViewById(R.id.button_status).getVisibility());
    }

    private static Integer avaliacao(SolicitacaoConsultaActivity a, String medico) {
        for (SolicitacaoConsultaKanbanEntity.Concluida c : a.kanbanEntity.concluidas) if (medico.equals(c.medico)) return c.avaliacao;
        return null;
    }

    /** The solicitação host refuses the member's credentials: the kanban is not shown and the error is. */
    @Test
    public void loginDoServicoDeSolicitacaoRecusado() throws Exception {
        MainActivity main = CuidadosHelper.inicio();
        Globals.currentSenha = "errada";
        SolicitacaoConsultaActivity a = CuidadosHelper.rota(main, 2025);
        espera(a, a.getString(R.string.erro_solicitacao));
        assertTrue(dialogo(), dialogo().contains(a.getString(R.string.erro_solicitacao)));
        assertEquals(null, a.kanbanEntity);
    }
}
