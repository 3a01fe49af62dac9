/*
 * Drives the plan price simulator. The member ticks options and continues, the screen lists the
 * matching plans, and a second form takes the holder's and dependants' ages to price the chosen
 * plan. Other tests cover a required group left unanswered, whose label turns red while an
 * answered one stays grey, and options that match no plan. The last test leaves the screen before
 * the portal answers.
 */
package br.coop.unimed.cliente;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;

import portal.Portal;

/** The plan price simulator. */
public class FinancasSimuladorTest extends PortalHelper {

    /** Checks the options with these ids and continues. */
    private static void simula(SimuladorPlanosActivity tela, int... opcoes) {
        // Each id is clicked once, in the order given, and continue is tapped after the last one.
        for (int id : opcoes) tela.findViewById(id).performClick();
        tela.findViewById(R.id.btn_continuar).performClick();
    }

    @Test
    public void simulaPrecoDoPlano() throws Exception {
        SimuladorPlanosActivity tela = abre(2026);
        simula(tela, R.id.rb_individual_familiar, R.id.rb_ambulatorial, R.id.rb_hospital_com_obstetricia, R.id.rb_estadual,
                R.id.rb_privativo, R.id.rb_com_coparticipacao, R.id.rb_pre_estabelecido);
        esperaTexto(tela, "Unimed Pleno Estadual Apartamento");
        assertEquals(1, ((RecyclerView) tela.findViewById(R.id.rv_planos)).getAdapter().getItemCount());

        tela.findViewById(R.id.btn_simular).performClick();
        // The age field appears only after the first simulate tap, so the test waits for it.
        espera(() -> tela.findViewById(R.id.edt_idade_titular) != null);
        ((EditText) tela.findViewById(R.id.edt_idade_titular)).setText("40");
        tela.findViewById(R.id.btn_adicionar_dependente).performClick();
        ((EditText) ((LinearLayout) tela.findViewById(R.id.ll_dependentes)).getChildAt(0)).setText("10");
        // The second simulate tap prices both ages, and the expected total is their sum, 396,00 +
        // 180,00 = 576,00.
        tela.findViewById(R.id.btn_simular).performClick();
        // 40 years: R$ 396,00; 10 years: R$ 180,00.
        esperaTexto(tela, "R$ 576,00");
    }

    @Test
    public void semSegmentacaoPedeOsCampos() throws Exception {
        SimuladorPlanosActivity tela = abre(2026);
        // Neither segmentation option is ticked while coverage is, so only the segmentation label
        // should turn red.
        simula(tela, R.id.rb_individual_familiar, R.id.rb_estadual, R.id.rb_privativo, R.id.rb_com_coparticipacao, R.id.rb_pre_estabelecido);
        assertTrue(dialogo().contains(tela.getString(R.string.selecione_campos_obrigatorios)));
        assertEquals(tela.getResources().getColor(R.color.text_color_red), ((TextView) tela.findViewById(R.id.txt_tipo_segmentacao)).getCurrentTextColor());
        assertEquals(tela.getResources().getColor(R.color.text_color_grey), ((TextView) tela.findViewById(R.id.txt_abrangencia)).getCurrentTextColor());
    }

    @Test
    public void semPlanoParaAsOpcoesAvisa() throws Exception {
        SimuladorPlanosActivity tela = abre(2026);
        simula(tela, R.id.rb_coletivo_empresarial, R.id.rb_odontologia, R.id.rb_nacional, R.id.rb_standart,
                R.id.rb_sem_coparticipacao, R.id.rb_custo_operacional);
        esperaDialogo("Nenhum plano encontrado para as opções escolhidas.");
    }

    @Test
    public void telaDeixadaAntesDaRespostaNaoQuebra() throws Exception {
        SimuladorPlanosActivity tela = abre(2026);
        // the portal answers only after the user has left
        synchronized (Portal.class) {
            // The request and the exit both happen while the Portal.class lock is held, so the
            // portal's answer comes only after sai has run.
            simula(tela, R.id.rb_coletivo_empresarial, R.id.rb_odontologia, R.id.rb_nacional, R.id.rb_standart,
                    R.id.rb_sem_coparticipacao, R.id.rb_custo_operacional);
            sai(tela);
        }
        // The test passes if delivering the held answers to the left screen throws nothing.
        respostas();
    }
}
