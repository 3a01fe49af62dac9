/*
 * Robolectric tests for the health-profile questionnaire, its dashboard and the Viver Bem article
 * list, run against the Portal test double. The dashboard is reached from a home card, and its
 * update button opens the form. Each section of the form is advanced with button_next until the
 * last one submits and the form closes. campo reads answer views by position inside
 * container_fields, so the tests depend on the layout the form builds.
 */
package br.coop.unimed.cliente;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.RadioGroup;

import org.junit.Test;
import org.robolectric.annotation.Config;

/** The health profile and its dashboard (service 25, a home card) and the Viver Bem articles (2801). */
@Config(qualifiers = "w411dp-h2400dp")
public class CuidadosSaudeTest extends PortalHelper {

    /** The first field of the section on screen (a text box or a group of options). */
    private static <T> T campo(PerfilSaudeActivity a, int i) {
        ViewGroup campos = a.findViewById(R.id.container_fields);
        // Answer views sit at odd child positions, so field i is child 2i+1: field 0 is child 1
        // and field 1 is child 3. The unchecked cast yields whatever type the caller casts to.
        return (T) campos.getChildAt(2 * i + 1);
    }

    @Test
    public void perfilDeSaudePeloCartaoDaTelaInicial() throws Exception {
        MainActivity main = inicio(MARIA, "Senha@123");
        esperaTexto(main, "Perfil de saúde");
        clica(main, "Perfil de saúde");
        PerfilSaudeDashboardActivity painel = proxima(main);
        String tela = esperaTexto(painel, "Pontos: 120");
        assertTrue(tela, tela.contains("Sono"));
        painel.findViewById(R.id.button_atualizar).performClick();
        PerfilSaudeActivity perfil = proxima(painel);
        esperaTexto(perfil, "Quantas horas você dorme por noite?");
        assertEquals("7", ((EditText) campo(perfil, 0)).getText().toString());
        // The stored answer preselects the option whose view id is 2.
        assertEquals(2, ((RadioGroup) campo(perfil, 1)).getCheckedRadioButtonId());
        ((EditText) campo(perfil, 0)).setText("8");
        perfil.findViewById(R.id.button_next).performClick();
        esperaTexto(perfil, "Minutos de atividade física por semana");
        ((EditText) campo(perfil, 0)).setText("150");
        // Pressing next on the last section sends the profile instead of moving on, which leads to
        // the confirmation dialog.
        perfil.findViewById(R.id.button_next).performClick();
        esperaDialogo("Perfil de saúde atualizado.");
        ok();
        assertTrue(perfil.isFinishing());

        // Opening the form again shows the saved 8, which proves the edited answer was stored.
        PerfilSaudeActivity de_novo = tela(PerfilSaudeActivity.class);
        esperaTexto(de_novo, "Quantas horas");
        assertEquals("8", ((EditText) campo(de_novo, 0)).getText().toString());
    }

    /** A required answer left empty stops the form on its section. */
    @Test
    public void perfilDeSaudeRespostaObrigatoria() throws Exception {
        entra(MARIA, "Senha@123");
        PerfilSaudeActivity perfil = tela(PerfilSaudeActivity.class);
        esperaTexto(perfil, "Quantas horas");
        ((EditText) campo(perfil, 0)).setText("");
        perfil.findViewById(R.id.button_next).performClick();
        // A blank required answer blocks next with a dialog and leaves the form on the Hábitos
        // section.
        assertTrue(dialogo(), dialogo().contains(perfil.getString(R.string.preencha_campos_sinalizados_vermelho)));
        assertEquals("Hábitos", textos(perfil.findViewById(R.id.inscricao_title)).trim());
    }

    @Test
    public void viverBemArtigo() throws Exception {
        ViverBemActivity a = abre(2801);
        String tela = esperaTexto(a, "Caminhar faz bem ao coração");
        assertTrue(tela, tela.contains("Dicas de saúde para o verão"));
        clica(a, "Dicas de saúde para o verão");
        NoticiaDetalheActivity artigo = proxima(a);
        // The article is loaded into the WebView as HTML data, so its text is checked through the
        // shadow's last loadDataWithBaseURL call.
        assertTrue(shadowOf((WebView) artigo.findViewById(R.id.web_view)).getLastLoadDataWithBaseURL().data.contains("use protetor solar"));
    }
}
