package br.coop.unimed.cliente;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import br.coop.unimed.cliente.entity.GuiaConsultaEntity;
import br.coop.unimed.cliente.helper.Globals;
import portal.Portal;

/** Job 37: the member's favourite doctors and clinics (service 2005). */
@RunWith(RobolectricTestRunner.class)
public class GuiasFavoritosTest {

    @BeforeClass
    public static void portal() throws Exception {
        PortalHelper.inicia();
    }

    /** Lists both tabs, opens a favourite, removes another one (the portal forgets it). */
    @Test
    public void favoritos() throws Exception {
        MainActivity main = GuiasHelper.inicio();
        GuiaFavoritosActivity favoritos = GuiasHelper.abre(main, 2005);
        PortalHelper.espera(() -> GuiasHelper.textos(favoritos).contains("Hospital Santa Clara"));
        String textos = GuiasHelper.textos(favoritos);
        assertTrue(textos, textos.contains("Dr. Carlos Andrade") && textos.contains("Dra. Beatriz Souza") && textos.contains("Cardiologia"));

        GuiasHelper.clica(favoritos, "Dr. Carlos Andrade");
        Intent aberto = GuiasHelper.iniciada(favoritos);
        assertEquals(GuiaDetalhesActivity.class.getName(), aberto.getComponent().getClassName());
        assertEquals("Dr. Carlos Andrade", ((GuiaConsultaEntity.Data) aberto.getSerializableExtra("detalhes")).nomePrestador);

        View linha = GuiasHelper.comTexto(favoritos.getWindow().getDecorView(), "Dra. Beatriz Souza");
        while (linha.findViewById(R.id.image_favorito) == null) linha = (View) linha.getParent();
        linha.findViewById(R.id.image_favorito).performClick();
        PortalHelper.espera(() -> !GuiasHelper.textos(favoritos).contains("Dra. Beatriz Souza"));
        assertFalse(GuiasHelper.textos(favoritos).contains("Dra. Beatriz Souza"));
        assertFalse(Portal.colecao("favoritosMedicos").toString().contains("Beatriz"));
        assertTrue(Portal.colecao("favoritosMedicos").toString().contains("Carlos"));
    }

    /** An expired session: each tab shows the portal's message instead of a list. */
    @Test
    public void sessaoExpirada() throws Exception {
        MainActivity main = GuiasHelper.inicio();
        Globals.hashLogin = "sessao-vencida";
        GuiaFavoritosActivity favoritos = GuiasHelper.abre(main, 2005);
        PortalHelper.espera(() -> GuiasHelper.textos(favoritos).contains("Sua sessão expirou"));
        assertFalse(GuiasHelper.textos(favoritos).contains("Dr. Carlos Andrade"));
    }
}
