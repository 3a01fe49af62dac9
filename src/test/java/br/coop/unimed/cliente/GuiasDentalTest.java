package br.coop.unimed.cliente;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.Switch;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import br.coop.unimed.cliente.fragment.NavigationDrawerFragment;
import br.coop.unimed.cliente.helper.Globals;
import br.coop.unimed.cliente.layout.EditTextCustom;
import portal.Portal;

/** Job 40: the dental guide (2601) and the dental favourites (2603). */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = GuiasHelper.GeocoderDoAparelho.class)
public class GuiasDentalTest {

    @BeforeClass
    public static void portal() throws Exception {
        PortalHelper.inicia();
    }

    @Before
    public void local() {
        GuiasHelper.localiza(-23.5610, -46.6560, "São Paulo", "São Paulo");
    }

    /** Searches an orthodontist in Rio, stars her on her details, and finds her among the favourites. */
    @Test
    public void buscaEFavorita() throws Exception {
        MainActivity main = GuiasHelper.inicio();
        GuiaDentalActivity guia = GuiasHelper.abre(main, 2601);
        PortalHelper.espera(() -> "São Paulo".equals(((EditTextCustom) guia.findViewById(R.id.edt_cidade)).getText()));
        GuiasHelper.escolhe(guia, R.id.edt_estado, "Rio de Janeiro");
        GuiasHelper.escolhe(guia, R.id.edt_cidade, "Rio de Janeiro");
        GuiasHelper.escolhe(guia, R.id.edt_especialidade, "Ortodontia");
        guia.findViewById(R.id.button_buscar).performClick();

        GuiaDentalConsultaActivity lista = GuiasHelper.proxima(guia);
        PortalHelper.espera(() -> GuiasHelper.textos(lista).contains("Dra. Helena Prado"));
        String textos = GuiasHelper.textos(lista);
        assertTrue(textos, textos.contains("Dra. Helena Prado") && !textos.contains("Dr. Marcos Teixeira") && !textos.contains("Clínica Sorriso"));
        GuiasHelper.clica(lista, "Dra. Helena Prado");
        GuiaDentalDetalhesActivity detalhes = GuiasHelper.proxima(lista);
        assertTrue(GuiasHelper.textos(detalhes).contains("Av. Atlântica, 1500 - Copacabana - Rio de Janeiro/RJ"));
        detalhes.findViewById(R.id.image_favorito).performClick();
        PortalHelper.espera(() -> Portal.colecao("favoritosDentais").toString().contains("9001"));

        GuiaDentalConsultaActivity favoritos = GuiasHelper.abre(main, 2603);
        PortalHelper.espera(() -> GuiasHelper.textos(favoritos).contains("Dra. Helena Prado"));
        assertTrue(GuiasHelper.textos(favoritos).contains("Dra. Helena Prado"));
    }

    /** "Perto de mim" searches around the member's place instead of a state and city. */
    @Test
    public void pertoDeMim() throws Exception {
        GuiaDentalActivity guia = GuiasHelper.abre(GuiasHelper.inicio(), 2601);
        ((Switch) guia.findViewById(R.id.urgencia_emergencia)).setChecked(true);
        guia.findViewById(R.id.button_buscar).performClick();
        GuiaDentalConsultaActivity lista = GuiasHelper.proxima(guia);
        PortalHelper.espera(() -> GuiasHelper.textos(lista).contains("Clínica Sorriso Paulista"));
        assertFalse(GuiasHelper.textos(lista).contains("Dra. Helena Prado"));
    }

    /** A name nobody has: the list says so and closes. */
    @Test
    public void semResultado() throws Exception {
        GuiaDentalActivity guia = GuiasHelper.abre(GuiasHelper.inicio(), 2601);
        ((EditTextCustom) guia.findViewById(R.id.edt_nome_medico)).setText("Xavier");
        guia.findViewById(R.id.button_buscar).performClick();
        GuiaDentalConsultaActivity lista = GuiasHelper.proxima(guia);
        PortalHelper.espera(() -> ShadowDialog.getLatestDialog() != null && GuiasHelper.textos(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains(lista.getString(R.string.busca_sem_resultado)));
        GuiasHelper.clica(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "OK");
        assertTrue(lista.isFinishing());
    }

    /** Unstarring a favourite in the favourites list removes it on the portal. */
    @Test
    public void removeFavorito() throws Exception {
        GuiaDentalConsultaActivity favoritos = GuiasHelper.abre(GuiasHelper.inicio(), 2603);
        PortalHelper.espera(() -> GuiasHelper.textos(favoritos).contains("Dr. Marcos Teixeira"));
        View linha = GuiasHelper.comTexto(favoritos.getWindow().getDecorView(), "Dr. Marcos Teixeira");
        while (linha.findViewById(R.id.image_favorito) == null) linha = (View) linha.getParent();
        linha.findViewById(R.id.image_favorito).performClick();
        PortalHelper.espera(() -> !Portal.colecao("favoritosDentais").toString().contains("9002"));
        assertFalse(Portal.colecao("favoritosDentais").toString().contains("9002"));
    }

    /** Not logged in, the dental guide asks for the login first. */
    @Test
    public void semLoginPedeLogin() throws Exception {
        PortalHelper.limpa();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        PortalHelper.espera(() -> Globals.mDashboard != null);
        NavigationDrawerFragment.onClickNavigation(2601, (Globals) main.getApplication(), main, "", null, 1, 0);
        assertTrue(GuiasHelper.textos(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains(main.getString(R.string.necessario_realizar_login)));
        GuiasHelper.clica(ShadowDialog.getLatestDialog().getWindow().getDecorView(), main.getString(R.string.login));
        assertEquals(LoginActivity.class.getName(), GuiasHelper.iniciada(main).getComponent().getClassName());
    }
}
