package br.coop.unimed.cliente;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import br.coop.unimed.cliente.helper.Globals;
import portal.Portal;

/** The member's favourite doctors and clinics (service 2005). */
public class GuiasFavoritosTest extends GuiasHelper {

    /** Lists both tabs, opens a favourite (its details show), removes another one (the portal forgets it). */
    @Test
    public void favoritos() throws Exception {
        GuiaFavoritosActivity favoritos = abre(2005);
        String textos = esperaTexto(favoritos, "Hospital Santa Clara");
        assertTrue(textos, textos.contains("Dr. Carlos Andrade") && textos.contains("Dra. Beatriz Souza") && textos.contains("Cardiologia"));

        clica(favoritos, "Dr. Carlos Andrade");
        GuiaDetalhesActivity detalhes = proxima(favoritos);
        String tela = textos(detalhes);
        assertTrue(tela, tela.contains("Dr. Carlos Andrade") && tela.contains("Cardiologia")
                && tela.contains("Rua das Flores, 100 - Centro - São Paulo/SP") && tela.contains("(11) 33334444"));

        linha(favoritos, "Dra. Beatriz Souza").findViewById(R.id.image_favorito).performClick();
        espera(() -> !textos(favoritos).contains("Dra. Beatriz Souza"));
        assertFalse(textos(favoritos).contains("Dra. Beatriz Souza"));
        assertFalse(Portal.colecao("favoritosMedicos").toString().contains("Beatriz"));
        assertTrue(Portal.colecao("favoritosMedicos").toString().contains("Carlos"));
    }

    /** An expired session: each tab shows the portal's message instead of a list. */
    @Test
    public void sessaoExpirada() throws Exception {
        MainActivity main = inicio(MARIA, "Senha@123");
        Globals.hashLogin = "sessao-vencida";
        GuiaFavoritosActivity favoritos = rota(main, 2005);
        esperaTexto(favoritos, "Sua sessão expirou");
        assertFalse(textos(favoritos).contains("Dr. Carlos Andrade"));
    }
}
