package br.coop.unimed.cliente;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertFalse;

import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import br.coop.unimed.cliente.adapter.AbstractFiltroAdapter;
import br.coop.unimed.cliente.entity.GuiaMedicoV3Entity;
import br.coop.unimed.cliente.layout.EditTextCustom;
import br.coop.unimed.cliente.layout.PesquisaGuiaCustom;

/** Jobs 34-36: the doctor guide from the home box and from service 2003, and a provider's actions. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = GuiasHelper.GeocoderDoAparelho.class)
public class GuiasMedicoTest {

    @BeforeClass
    public static void portal() throws Exception {
        PortalHelper.inicia();
    }

    @Before
    public void local() {
        GuiasHelper.localiza(-23.5610, -46.6560, "São Paulo", "São Paulo");
    }

    /** Job 34: "car" suggests Cardiologia; searching it lists the cardiologist near the member, whose details open. */
    @Test
    public void buscaRapidaDaHome() throws Exception {
        MainActivity main = GuiasHelper.inicio();
        PesquisaGuiaCustom caixa = main.findViewById(R.id.pesq_guia_medico);
        caixa.getEditText().setText("car");
        PortalHelper.espera(() -> caixa.getListView().getVisibility() == View.VISIBLE);
        RecyclerView lista = caixa.getListView();
        lista.measure(0, 0);
        lista.layout(0, 0, 1000, 1000);
        String sugestoes = GuiasHelper.textos(lista);
        assertTrue(sugestoes, sugestoes.contains("Cardiologia") && sugestoes.contains("Dr. Carlos Andrade") && !sugestoes.contains("Pediatria"));
        GuiasHelper.clica(lista, "Cardiologia");
        assertEquals("Cardiologia", caixa.getEditText().getText().toString());
        caixa.getEditText().onEditorAction(EditorInfo.IME_ACTION_SEARCH);

        GuiaMedicoV3ListaPrestadoresActivity resultado = GuiasHelper.proxima(main);
        String textos = GuiasHelper.textos(resultado);
        assertTrue(textos, textos.contains("Dr. Carlos Andrade") && !textos.contains("Dr. Renato Alves"));
        GuiasHelper.clica(resultado, "Dr. Carlos Andrade");
        GuiaMedicoV3DetalhesActivity detalhes = GuiasHelper.proxima(resultado);
        textos = GuiasHelper.textos(detalhes);
        assertTrue(textos, textos.contains("Dr. Carlos Andrade") && textos.contains("Rua das Flores, 100, Centro - 01002-000 - São Paulo/SP"));
    }

    /** Job 35: service 2003, detailed tab: state and city come from the member's place, the neighbourhood is picked; the result opens its details. */
    @Test
    public void guiaDetalhado() throws Exception {
        MainActivity main = GuiasHelper.inicio();
        GuiaMedicoV3Activity guia = GuiasHelper.abre(main, 2003);
        PortalHelper.espera(() -> "São Paulo".equals(texto(guia, R.id.edt_cidade)));
        assertEquals("São Paulo", texto(guia, R.id.edt_estado));
        guia.setCurrentPage(1);
        escolhe(guia, R.id.edt_bairro, "Pinheiros");
        assertEquals("Pinheiros", texto(guia, R.id.edt_bairro));
        guia.findViewById(R.id.button_buscar).performClick();

        GuiaMedicoV3ListaPrestadoresActivity resultado = GuiasHelper.proxima(guia);
        String textos = GuiasHelper.textos(resultado);
        assertTrue(textos, textos.contains("Dra. Beatriz Souza") && !textos.contains("Dr. Carlos Andrade"));
        GuiasHelper.clica(resultado, "Dra. Beatriz Souza");
        GuiaMedicoV3DetalhesActivity detalhes = GuiasHelper.proxima(resultado);
        assertTrue(GuiasHelper.textos(detalhes).contains("Pediatria (RQE 5002)"));
    }

    /** Opens the field's list once its options arrived and picks the option. */
    private static void escolhe(GuiaMedicoV3Activity guia, int campo, String opcao) throws InterruptedException {
        EditText edt = ((EditTextCustom) guia.findViewById(campo)).getEditText();
        PortalHelper.espera(() -> ((AbstractFiltroAdapter) edt.getTag(R.id.tag_guia_adapter)).getCount() > 0);
        edt.performClick();
        GuiasHelper.clica(GuiasHelper.dialogo(guia, "FiltrosFragment"), opcao);
    }

    private static String texto(android.app.Activity a, int id) {
        return ((EditTextCustom) a.findViewById(id)).getText();
    }
}
