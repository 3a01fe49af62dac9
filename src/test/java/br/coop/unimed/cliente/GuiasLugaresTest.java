package br.coop.unimed.cliente;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import org.junit.Test;

import br.coop.unimed.cliente.fragment.NavigationDrawerFragment;
import br.coop.unimed.cliente.layout.EditTextCustom;

/** The external guide app, urgency and emergency near the member, the nearest office. */
public class GuiasLugaresTest extends GuiasHelper {

    /** SOS, Alô Doutor, the places within reach of the member and SAMU; a place's map and its phone. */
    @Test
    public void urgenciaPertoDoMembro() throws Exception {
        UrgenciaActivity urgencia = abre(2004);
        String textos = esperaTexto(urgencia, "Hospital Santa Clara");
        assertTrue(textos, textos.contains("Pronto-Socorro Infantil Pinheiros") && !textos.contains("Hospital Copacabana"));

        View hospital = linha(urgencia, "Hospital Santa Clara");
        assertEquals("1,2 km", ((android.widget.Button) hospital.findViewById(R.id.button_distancia)).getText().toString());
        hospital.findViewById(R.id.button_ligar).performClick();
        assertEquals("tel:1133336666", iniciada(urgencia).getDataString());
        hospital.findViewById(R.id.button_ver_mapa).performClick();
        MapaActivity mapa = proxima(urgencia);
        textos = textos(mapa);
        assertTrue(textos, textos.contains("Marcador: Hospital Santa Clara - Rua Treze de Maio 1000 (-23.558, -46.645)"));
    }

    /** Far from every listed place: SOS, Alô Doutor and SAMU stay, with the notice that nothing is near. */
    @Test
    public void urgenciaLongeDeTudo() throws Exception {
        localiza(-22.9099, -47.0626, "Campinas", "São Paulo");
        UrgenciaActivity urgencia = abre(2004);
        String textos = esperaTexto(urgencia, urgencia.getString(R.string.nenhum_local_proximos));
        assertFalse(textos, textos.contains("Hospital Santa Clara"));
        assertTrue(textos, textos.contains(urgencia.getString(R.string.nenhum_local_proximos)));
    }

    /** The member's city comes from the place; its Unimed is listed and shown on the map. */
    @Test
    public void unimedMaisProxima() throws Exception {
        UnimedMaisProximaActivity unimeds = abre(2023);
        String textos = esperaTexto(unimeds, "Unimed Paulistana Exemplo");
        assertTrue(textos, textos.contains("São Paulo - SP") && !textos.contains("Unimed Campinas Exemplo"));
        unimeds.findViewById(R.id.ll_mapa).performClick();
        GuiaMapaActivity mapa = proxima(unimeds);
        textos = textos(mapa);
        assertTrue(textos, textos.contains("Marcador: Unimed Paulistana Exemplo - Av. Paulista, 1000 (-23.564, -46.6527)"));
    }

    /** No city near the member: the member picks one by name; a city without a Unimed is told. */
    @Test
    public void unimedDaCidadeEscolhida() throws Exception {
        localiza(-10.0, -50.0, "", "");
        UnimedMaisProximaActivity unimeds = abre(2023);
        assertEquals("", ((EditTextCustom) unimeds.findViewById(R.id.edt_cidade)).getText());
        ((EditTextCustom) unimeds.findViewById(R.id.edt_cidade)).getEditText().performClick();
        espera(() -> topo(R.id.edt_busca) != null);
        View dialogo = topo(R.id.edt_busca).getWindow().getDecorView();
        ((EditText) dialogo.findViewById(R.id.edt_busca)).setText("Niter");
        espera(() -> textos(dialogo).contains("Niterói - RJ"));
        clica(dialogo, "Niterói - RJ");
        esperaDialogo("Nenhuma Unimed encontrada nesta cidade.");
        assertEquals("Niterói - RJ", ((EditTextCustom) unimeds.findViewById(R.id.edt_cidade)).getText());
    }

    /** Service 19 opens the separate guide app, or its store page when it is not installed. */
    @Test
    public void appGuiaExterno() throws Exception {
        MainActivity main = inicio(MARIA, "Senha@123");
        NavigationDrawerFragment.onClickNavigation(19, main.mGlobals, main, "", null, 1, 0);
        assertEquals("https://play.google.com/store/apps/details?id=com.unimed.guiamdico", iniciada(main).getDataString());

        android.content.ComponentName app = new android.content.ComponentName("com.unimed.guiamdico", "com.unimed.guiamdico.Inicio");
        android.content.IntentFilter filtro = new android.content.IntentFilter(Intent.ACTION_MAIN);
        filtro.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(main.getPackageManager()).addActivityIfNotPresent(app);
        shadowOf(main.getPackageManager()).addIntentFilterForActivity(app, filtro);
        NavigationDrawerFragment.onClickNavigation(19, main.mGlobals, main, "", null, 1, 0);
        assertEquals("com.unimed.guiamdico", iniciada(main).getComponent().getPackageName());
    }

}
