package br.coop.unimed.cliente;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.view.View;
import android.widget.TextView;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import br.coop.unimed.cliente.entity.GuiaMedicoV3Entity;
import br.coop.unimed.cliente.layout.EditTextCustom;
import br.coop.unimed.cliente.layout.PesquisaGuiaCustom;

/** The doctor guide from the home search box and from service 2003. */
public class GuiasMedicoTest extends GuiasHelper {

    /** "car" suggests Cardiologia; searching it lists the cardiologist near the member, whose details open. */
    @Test
    public void buscaRapidaDaHome() throws Exception {
        MainActivity main = inicio(MARIA, "Senha@123");
        PesquisaGuiaCustom caixa = main.findViewById(R.id.pesq_guia_medico);
        caixa.getEditText().setText("car");
        espera(() -> caixa.getListView().getVisibility() == View.VISIBLE);
        RecyclerView lista = caixa.getListView();
        lista.measure(0, 0);
        lista.layout(0, 0, 1000, 1000);
        String sugestoes = textos(lista);
        assertTrue(sugestoes, sugestoes.contains("Cardiologia") && sugestoes.contains("Dr. Carlos Andrade") && !sugestoes.contains("Pediatria"));
        clica(lista, "Cardiologia");
        assertEquals("Cardiologia", caixa.getEditText().getText().toString());
        caixa.getEditText().onEditorAction(EditorInfo.IME_ACTION_SEARCH);

        GuiaMedicoV3ListaPrestadoresActivity resultado = proxima(main);
        String textos = esperaTexto(resultado, "Dr. Carlos Andrade");
        assertTrue(textos, textos.contains("Dr. Carlos Andrade") && !textos.contains("Dr. Renato Alves"));
        clica(resultado, "Dr. Carlos Andrade");
        GuiaMedicoV3DetalhesActivity detalhes = proxima(resultado);
        textos = textos(detalhes);
        assertTrue(textos, textos.contains("Dr. Carlos Andrade") && textos.contains("Rua das Flores, 100, Centro - 01002-000 - São Paulo/SP"));
    }

    /** Service 2003, detailed tab: state and city come from the member's place, the neighbourhood is picked; the result opens its details. */
    @Test
    public void guiaDetalhado() throws Exception {
        GuiaMedicoV3Activity guia = abre(2003);
        espera(() -> "São Paulo".equals(texto(guia, R.id.edt_cidade)));
        assertEquals("São Paulo", texto(guia, R.id.edt_estado));
        guia.setCurrentPage(1);
        escolhe(guia.findViewById(R.id.edt_bairro), "Pinheiros");
        assertEquals("Pinheiros", texto(guia, R.id.edt_bairro));
        guia.findViewById(R.id.button_buscar).performClick();

        GuiaMedicoV3ListaPrestadoresActivity resultado = proxima(guia);
        String textos = esperaTexto(resultado, "Dra. Beatriz Souza");
        assertTrue(textos, textos.contains("Dra. Beatriz Souza") && !textos.contains("Dr. Carlos Andrade"));
        clica(resultado, "Dra. Beatriz Souza");
        GuiaMedicoV3DetalhesActivity detalhes = proxima(resultado);
        assertTrue(textos(detalhes).contains("Pediatria (RQE 5002)"));
    }

    /** The quick-search tab searches the typed text around the member; a text nobody matches is told and the list closes. */
    @Test
    public void abaBuscaRapida() throws Exception {
        GuiaMedicoV3Activity guia = abre(2003);
        espera(() -> guia.findViewById(R.id.edt_busca) != null);
        ((EditText) guia.findViewById(R.id.edt_busca)).setText("Hospital");
        guia.findViewById(R.id.btn_buscar).performClick();
        GuiaMedicoV3ListaPrestadoresActivity resultado = proxima(guia);
        esperaTexto(resultado, "Hospital Santa Clara");

        ((EditText) guia.findViewById(R.id.edt_busca)).setText("Ortopedia");
        guia.findViewById(R.id.btn_buscar).performClick();
        GuiaMedicoV3ListaPrestadoresActivity vazio = proxima(guia);
        esperaDialogo("Nenhum prestador encontrado");
        clicaNoDialogo("OK");
        assertTrue(vazio.isFinishing());
    }

    /** Without the member's place the home search is made around the member's Unimed (its coordinates from the guide). */
    @Test
    public void homeSemLocalizacaoBuscaEmVoltaDaUnimed() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        MainActivity main = inicio(MARIA, "Senha@123");
        PesquisaGuiaCustom caixa = main.findViewById(R.id.pesq_guia_medico);
        caixa.getEditText().setText("Pediatria");
        caixa.getEditText().onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        GuiaMedicoV3ListaPrestadoresActivity resultado = proxima(main);
        assertEquals("-23.5640", ((GuiaMedicoV3Entity.RequestSimplesV3Entity) resultado.getIntent().getSerializableExtra("request")).latitude);
        esperaTexto(resultado, "Dra. Beatriz Souza");
    }

    /** Without the member's place nothing fills state and city, and the detailed search asks for them. */
    @Test
    public void detalhadaPedeEstadoECidade() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        GuiaMedicoV3Activity guia = abre(2003);
        guia.setCurrentPage(1);
        guia.findViewById(R.id.button_buscar).performClick();
        assertTrue(dialogo().contains("Selecione o Estado e a Cidade."));
        assertEquals("", texto(guia, R.id.edt_estado));
    }

    /** Not logged in, the detailed tab identifies the member by CPF: an unknown one is flagged under the field. */
    @Test
    public void cpfDesconhecido() throws Exception {
        GuiaMedicoV3Activity guia = rota(inicio(), 2003);
        guia.setCurrentPage(1);
        ((EditTextCustom) guia.findViewById(R.id.edt_cpf)).setText("12345678909");
        espera(() -> guia.findViewById(R.id.tv_erro_cpf).getVisibility() == View.VISIBLE);
        assertEquals("CPF ou carteirinha não encontrado.", ((TextView) guia.findViewById(R.id.tv_erro_cpf)).getText().toString());
        assertNull(guia.cliente.carteira);
    }

    private static String texto(android.app.Activity a, int id) {
        return ((EditTextCustom) a.findViewById(id)).getText();
    }
}
