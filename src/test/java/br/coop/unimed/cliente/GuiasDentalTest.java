/*
 * Exercises the dental guide and the dental favourites screens against the test portal. Before
 * each test, the GuiasHelper base places the device in São Paulo. A search runs from the guide's
 * filters to the result list and then to a provider's details. Starring a provider there writes to
 * the portal's dental favourites collection, which the favourites screen reads. The other tests
 * cover the near-me switch, an empty result that closes the list, unstarring from the favourites
 * list, and the login prompt shown when no member is signed in.
 */
package br.coop.unimed.cliente;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.Switch;

import org.junit.Test;

import br.coop.unimed.cliente.fragment.NavigationDrawerFragment;
import br.coop.unimed.cliente.layout.EditTextCustom;
import portal.Portal;

/** The dental guide (2601) and the dental favourites (2603). */
public class GuiasDentalTest extends GuiasHelper {

    /** Searches an orthodontist in Rio, stars her on her details, and finds her among the favourites. */
    @Test
    public void buscaEFavorita() throws Exception {
        MainActivity main = inicio(MARIA, "Senha@123");
        GuiaDentalActivity guia = rota(main, 2601);
        // The city field is filled from the geocoder's São Paulo address after opening, and
        // waiting for it keeps the state and city choices from being made before that fill.
        espera(() -> "São Paulo".equals(((EditTextCustom) guia.findViewById(R.id.edt_cidade)).getText()));
        escolhe(guia.findViewById(R.id.edt_estado), "Rio de Janeiro");
        escolhe(guia.findViewById(R.id.edt_cidade), "Rio de Janeiro");
        escolhe(guia.findViewById(R.id.edt_especialidade), "Ortodontia");
        guia.findViewById(R.id.button_buscar).performClick();

        GuiaDentalConsultaActivity lista = proxima(guia);
        String textos = esperaTexto(lista, "Dra. Helena Prado");
        // Only the orthodontist in Rio de Janeiro is listed, and the other dentists in the data
        // are left out by the state, city or specialty filter.
        assertTrue(textos, textos.contains("Dra. Helena Prado") && !textos.contains("Dr. Marcos Teixeira") && !textos.contains("Clínica Sorriso"));
        clica(lista, "Dra. Helena Prado");
        GuiaDentalDetalhesActivity detalhes = proxima(lista);
        assertTrue(textos(detalhes).contains("Av. Atlântica, 1500 - Copacabana - Rio de Janeiro/RJ"));
        detalhes.findViewById(R.id.image_favorito).performClick();
        // Starring reaches the portal asynchronously, so the test waits until the dental
        // favourites collection holds 9001.
        espera(() -> Portal.colecao("favoritosDentais").toString().contains("9001"));

        // The favourites screen is reached from the same main activity, so it reuses the login
        // made at the start.
        GuiaDentalConsultaActivity favoritos = rota(main, 2603);
        esperaTexto(favoritos, "Dra. Helena Prado");
    }

    /** "Perto de mim" searches around the member's place instead of a state and city. */
    @Test
    public void pertoDeMim() throws Exception {
        GuiaDentalActivity guia = abre(2601);
        ((Switch) guia.findViewById(R.id.urgencia_emergencia)).setChecked(true);
        guia.findViewById(R.id.button_buscar).performClick();
        GuiaDentalConsultaActivity lista = proxima(guia);
        esperaTexto(lista, "Clínica Sorriso Paulista");
        assertFalse(textos(lista).contains("Dra. Helena Prado"));
    }

    /** A name nobody has: the list says so and closes. */
    @Test
    public void semResultado() throws Exception {
        GuiaDentalActivity guia = abre(2601);
        ((EditTextCustom) guia.findViewById(R.id.edt_nome_medico)).setText("Xavier");
        guia.findViewById(R.id.button_buscar).performClick();
        GuiaDentalConsultaActivity lista = proxima(guia);
        esperaDialogo(lista.getString(R.string.busca_sem_resultado));
        // Confirming the no-result dialog finishes the list screen.
        clicaNoDialogo("OK");
        assertTrue(lista.isFinishing());
    }

    /** Unstarring a favourite in the favourites list removes it on the portal. */
    @Test
    public void removeFavorito() throws Exception {
        GuiaDentalConsultaActivity favoritos = abre(2603);
        esperaTexto(favoritos, "Dr. Marcos Teixeira");
        linha(favoritos, "Dr. Marcos Teixeira").findViewById(R.id.image_favorito).performClick();
        // The removal reaches the portal asynchronously, so the test waits before asserting that
        // 9002 is gone.
        espera(() -> !Portal.colecao("favoritosDentais").toString().contains("9002"));
        assertFalse(Portal.colecao("favoritosDentais").toString().contains("9002"));
    }

    /** Not logged in, the dental guide asks for the login first. */
    @Test
    public void semLoginPedeLogin() throws Exception {
        MainActivity main = inicio();
        // Calls the drawer's navigation handler directly with 2601 on a main screen that has no
        // login, instead of tapping a drawer item.
        NavigationDrawerFragment.onClickNavigation(2601, main.mGlobals, main, "", null, 1, 0);
        assertTrue(dialogo().contains(main.getString(R.string.necessario_realizar_login)));
        // Choosing the dialog's login button starts the login activity.
        clicaNoDialogo(main.getString(R.string.login));
        assertEquals(LoginActivity.class.getName(), iniciada(main).getComponent().getClassName());
    }
}
