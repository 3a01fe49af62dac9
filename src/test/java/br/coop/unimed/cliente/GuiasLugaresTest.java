package br.coop.unimed.cliente;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.view.View;
import android.widget.EditText;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import br.coop.unimed.cliente.fragment.NavigationDrawerFragment;
import br.coop.unimed.cliente.helper.Globals;
import br.coop.unimed.cliente.layout.EditTextCustom;

/** Jobs 39, 41, 42: the external guide app, urgency and emergency near the member, the nearest office. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = GuiasHelper.GeocoderDoAparelho.class)
public class GuiasLugaresTest {

    @BeforeClass
    public static void portal() throws Exception {
        PortalHelper.inicia();
    }

    @Before
    public void local() {
        GuiasHelper.localiza(-23.5610, -46.6560, "São Paulo", "São Paulo");
    }

    /** Job 41: SOS, Alô Doutor, the places within reach of the member and SAMU; a place's map and its phone. */
    @Test
    public void urgenciaPertoDoMembro() throws Exception {
        MainActivity main = GuiasHelper.inicio();
        UrgenciaActivity urgencia = GuiasHelper.abre(main, 2004);
        PortalHelper.espera(() -> GuiasHelper.textos(urgencia).contains("Hospital Santa Clara"));
        String textos = GuiasHelper.textos(urgencia);
        assertTrue(textos, textos.contains("Pronto-Socorro Infantil Pinheiros") && !textos.contains("Hospital Copacabana"));

        android.view.View linha = GuiasHelper.comTexto(urgencia.getWindow().getDecorView(), "Hospital Santa Clara");
        while (linha.findViewById(R.id.button_ligar) == null) linha = (android.view.View) linha.getParent();
        linha.findViewById(R.id.button_ligar).performClick();
        assertEquals("tel:1133336666", GuiasHelper.iniciada(urgencia).getDataString());
        instalaPlayServices();
        linha.findViewById(R.id.button_ver_mapa).performClick();
        MapaActivity mapa = GuiasHelper.proxima(urgencia);
        textos = GuiasHelper.textos(mapa);
        assertTrue(textos, textos.contains("Marcador: Hospital Santa Clara - Rua Treze de Maio 1000 (-23.558, -46.645)"));
    }

    /** Far from every listed place: SOS, Alô Doutor and SAMU stay, with the notice that nothing is near. */
    @Test
    public void urgenciaLongeDeTudo() throws Exception {
        GuiasHelper.localiza(-22.9099, -47.0626, "Campinas", "São Paulo");
        UrgenciaActivity urgencia = GuiasHelper.abre(GuiasHelper.inicio(), 2004);
        PortalHelper.espera(() -> GuiasHelper.textos(urgencia).contains(urgencia.getString(R.string.nenhum_local_proximos)));
        String textos = GuiasHelper.textos(urgencia);
        assertFalse(textos, textos.contains("Hospital Santa Clara"));
        assertTrue(textos, textos.contains(urgencia.getString(R.string.nenhum_local_proximos)));
    }

    /** Job 42: the member's city comes from the place; its Unimed is listed and shown on the map. */
    @Test
    public void unimedMaisProxima() throws Exception {
        MainActivity main = GuiasHelper.inicio();
        UnimedMaisProximaActivity unimeds = GuiasHelper.abre(main, 2023);
        PortalHelper.espera(() -> GuiasHelper.textos(unimeds).contains("Unimed Paulistana Exemplo"));
        String textos = GuiasHelper.textos(unimeds);
        assertTrue(textos, textos.contains("São Paulo - SP") && !textos.contains("Unimed Campinas Exemplo"));
        unimeds.findViewById(R.id.ll_mapa).performClick();
        GuiaMapaActivity mapa = GuiasHelper.proxima(unimeds);
        textos = GuiasHelper.textos(mapa);
        assertTrue(textos, textos.contains("Marcador: Unimed Paulistana Exemplo - Av. Paulista, 1000 (-23.564, -46.6527)"));
    }

    /** No city near the member: the member picks one by name; a city without a Unimed is told. */
    @Test
    public void unimedDaCidadeEscolhida() throws Exception {
        GuiasHelper.localiza(-10.0, -50.0, "", "");
        UnimedMaisProximaActivity unimeds = GuiasHelper.abre(GuiasHelper.inicio(), 2023);
        assertEquals("", ((EditTextCustom) unimeds.findViewById(R.id.edt_cidade)).getText());
        ((EditTextCustom) unimeds.findViewById(R.id.edt_cidade)).getEditText().performClick();
        View dialogo = GuiasHelper.dialogo(unimeds, "FiltrosFragment");
        ((EditText) dialogo.findViewById(R.id.edt_busca)).setText("Niter");
        PortalHelper.espera(() -> GuiasHelper.textos(dialogo).contains("Niterói - RJ"));
        GuiasHelper.clica(dialogo, "Niterói - RJ");
        PortalHelper.espera(() -> ShadowDialog.getLatestDialog() != null && GuiasHelper.textos(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("Nenhuma Unimed encontrada nesta cidade."));
        assertEquals("Niterói - RJ", ((EditTextCustom) unimeds.findViewById(R.id.edt_cidade)).getText());
    }

    /** Job 39: service 19 opens the separate guide app, or its store page when it is not installed. */
    @Test
    public void appGuiaExterno() throws Exception {
        MainActivity main = GuiasHelper.inicio();
        NavigationDrawerFragment.onClickNavigation(19, (Globals) main.getApplication(), main, "", null, 1, 0);
        assertEquals("https://play.google.com/store/apps/details?id=com.unimed.guiamdico", GuiasHelper.iniciada(main).getDataString());

        android.content.ComponentName app = new android.content.ComponentName("com.unimed.guiamdico", "com.unimed.guiamdico.Inicio");
        android.content.IntentFilter filtro = new android.content.IntentFilter(Intent.ACTION_MAIN);
        filtro.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(main.getPackageManager()).addActivityIfNotPresent(app);
        shadowOf(main.getPackageManager()).addIntentFilterForActivity(app, filtro);
        NavigationDrawerFragment.onClickNavigation(19, (Globals) main.getApplication(), main, "", null, 1, 0);
        assertEquals("com.unimed.guiamdico", GuiasHelper.iniciada(main).getComponent().getPackageName());
    }

    /**
     * Google Play services and the Play Store as a device has them: installed, recent and signed with
     * Google's certificate, read from play-services-basement 18.1.0's own table (zzm), which its
     * availability check (MapaActivity) compares against.
     */
    private static void instalaPlayServices() throws Exception {
        java.lang.reflect.Field certificados = Class.forName("com.google.android.gms.common.zzm").getDeclaredField("zza");
        certificados.setAccessible(true);
        java.lang.reflect.Method bytes = Class.forName("com.google.android.gms.common.zzj").getDeclaredMethod("zzf");
        bytes.setAccessible(true);
        android.content.pm.Signature google = new android.content.pm.Signature((byte[]) bytes.invoke(((Object[]) certificados.get(null))[0]));
        for (String pacote : new String[]{"com.google.android.gms", "com.android.vending"}) {
            PackageInfo info = new PackageInfo();
            info.packageName = pacote;
            info.setLongVersionCode(240000000);
            info.applicationInfo = new ApplicationInfo();
            info.applicationInfo.packageName = pacote;
            info.applicationInfo.enabled = true;
            info.signatures = new android.content.pm.Signature[]{google};
            shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
        }
    }

}
