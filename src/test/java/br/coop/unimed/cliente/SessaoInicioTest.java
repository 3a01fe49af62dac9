/*
 * Checks the home screen before and after login, the first-run tutorial and the store-version
 * check, all with Robolectric against the portal. The home's text content is read with textos from
 * the relative_layout container, and the test waits until data loaded in the background shows up
 * before it asserts. The tutorial test relies on the tutorial being recorded as shown, so a second
 * start after limpa skips it. The version tests change the package's versionName, and the exit
 * check temporarily replaces the JVM SecurityManager so that System.exit becomes a catchable
 * exception.
 */
package br.coop.unimed.cliente;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.view.View;

import androidx.fragment.app.DialogFragment;
import androidx.viewpager.widget.ViewPager;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import br.coop.unimed.cliente.fragment.TutorialImageFragment;

/** The home (anonymous, then the member's), the first-run tutorial and the version check. */
public class SessaoInicioTest extends PortalHelper {

    @Test
    public void inicioAnonimoEDepoisDoMembro() throws Exception {
        MainActivity a = inicio();
        View portal = a.findViewById(R.id.relative_layout);
        String anonimo = textos(portal);
        assertTrue(anonimo, anonimo.contains("Olá, seja bem-vindo!"));
        assertTrue(anonimo.contains("Busque por especialidade"));
        assertTrue(anonimo.contains("Boletos pagos"));
        // The notification bell only appears for a logged-in member.
        assertEquals(View.GONE, a.findViewById(R.id.img_actionbar_notification).getVisibility());

        entra("00320000123456789", "Senha@123");
        // The member's dashboard parts arrive separately, so the test waits until both an amount
        // and a doctor's name are present before reading the text.
        espera(() -> textos(portal).contains("R$ 1.108,80") && textos(portal).contains("Dra. Lúcia Ramos"));
        String membro = textos(portal);
        assertTrue(membro, membro.contains("Olá, Maria"));
        assertTrue(membro.contains("Próxima consulta"));
        assertTrue(membro.contains("Vence em 20/12/2026"));
        assertTrue(a.findViewById(R.id.img_actionbar_notification).isShown());
        // The badge shows the unread notification count from the portal data.
        assertEquals("2", ((android.widget.TextView) a.findViewById(R.id.actionbar_notifcation_textview)).getText().toString());

        // The bottom bar's "Mais" opens the menu page.
        View mais = null;
        // Finds the bottom bar button whose tag is a DrawerLayoutEntity with row id 4. If several
        // match, the last one is kept; if none match, the assertNotNull below fails.
        for (View v : a.findViewById(R.id.rv_bottom).getTouchables()) {
            if (v.getTag() instanceof br.coop.unimed.cliente.entity.DrawerLayoutEntity
                    && ((br.coop.unimed.cliente.entity.DrawerLayoutEntity) v.getTag()).row.id == 4) mais = v;
        }
        assertNotNull(mais);
        mais.performClick();
        // Page 1 of the home's ViewPager is the menu page.
        espera(() -> ((ViewPager) a.findViewById(R.id.view_pager)).getCurrentItem() == 1);
        assertEquals(1, ((ViewPager) a.findViewById(R.id.view_pager)).getCurrentItem());
    }

    @Test
    public void tutorialNaPrimeiraVez() throws Exception {
        MainActivity a = inicio();
        // On first start the tutorial is shown as a dialog fragment under the tag
        // "tutorialFragmento".
        DialogFragment tutorial = (DialogFragment) a.getSupportFragmentManager().findFragmentByTag("tutorialFragmento");
        ViewPager paginas = tutorial.getView().findViewById(R.id.view_pager);
        espera(() -> paginas.getAdapter().getCount() == 3);
        assertEquals(3, paginas.getAdapter().getCount());
        // Each tap on the page image moves forward one page, so the current item equals the loop
        // index. The skip control is visible on every page except the last (index 2).
        for (int i = 0; i < 3; i++) {
            assertEquals(i, paginas.getCurrentItem());
            TutorialImageFragment pagina = (TutorialImageFragment) ((br.coop.unimed.cliente.layout.ViewPagerAdapter) paginas.getAdapter()).getRegisteredFragment(i);
            assertEquals(i == 2 ? View.GONE : View.VISIBLE, pagina.getView().findViewById(R.id.cl_pular).getVisibility());
            pagina.getView().findViewById(R.id.img_tutorial).performClick();
            espera(() -> true);
        }
        // Past the last page the tutorial closes and the permissions are asked.
        assertNull(a.getSupportFragmentManager().findFragmentByTag("tutorialFragmento"));
        // Closing the tutorial leads straight to the permission request, which must include fine
        // location.
        assertTrue(java.util.Arrays.asList(shadowOf(a).getLastRequestedPermission().requestedPermissions).contains(Manifest.permission.ACCESS_FINE_LOCATION));

        // Shown once: the next start goes straight to the home screen.
        limpa();
        MainActivity b = inicio();
        // The second start shows no tutorial, so the record that it was shown survives limpa.
        assertNull(b.getSupportFragmentManager().findFragmentByTag("tutorialFragmento"));
    }

    @Test
    public void versaoAntigaPedeAtualizacao() throws Exception {
        // Setting the installed versionName to "0.9" before the home starts makes the version
        // check treat the app as outdated.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName()).versionName = "0.9";
        MainActivity a = inicio();
        esperaDialogo("Atualize o aplicativo");
        assertTrue(dialogo(), dialogo().contains("Uma nova versão está disponível na loja."));

        // "Atualizar" (2509) opens the store page and ends the app.
        SecurityManager anterior = System.getSecurityManager();
        // The replacement manager turns System.exit into a SecurityException carrying the status,
        // so the test JVM keeps running. Its empty checkPermission allows everything else,
        // including putting the old manager back.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }

            @Override
            public void checkPermission(java.security.Permission perm) {
            }
        });
        try {
            clicaNoDialogo(R.id.btn_direita);
        } catch (SecurityException e) {
            // The app must exit with status 0.
            assertEquals("exit 0", e.getMessage());
        } finally {
            // Restored in finally so the following tests run under the previous manager, whether
            // or not the exit happened.
            System.setSecurityManager(anterior);
        }
        // The store page was started before the exit, so the intent is still queued on the
        // activity.
        Intent loja = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, loja.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=br.coop.unimed.cliente", loja.getDataString());
        assertTrue(a.isFinishing());
    }

    @Test
    public void versaoAtualNaoAvisa() throws Exception {
        inicio();
        respostas();
        assertFalse(dialogo().contains("Atualize o aplicativo"));
    }
}
