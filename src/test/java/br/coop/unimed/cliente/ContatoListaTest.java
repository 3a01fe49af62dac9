/*
 * Checks the contacts screen (code 2015) with the device in Caxias do Sul. The list is an
 * ExpandableListView whose groups are cities, and the test reads the adapter's groups in order to
 * show that the nearest city comes first. The other tests cover a denied location permission,
 * where the list must still load, and an expired session, where the list stays hidden and a
 * message shows instead.
 */
package br.coop.unimed.cliente;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.widget.ExpandableListView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import br.coop.unimed.cliente.entity.ContatoEntity;
import br.coop.unimed.cliente.helper.Globals;

/** The contacts, grouped by city, nearest city first. */
public class ContatoListaTest extends PortalHelper {

    /** The device is in Caxias do Sul, with the location permission granted. */
    @Before
    public void localizacao() {
        // Coordinates near Caxias do Sul; the first-group assertion depends on them.
        localiza(-29.17, -51.18);
    }

    @Test
    public void contatosDaCidadeMaisProximaPrimeiro() throws Exception {
        ContatoActivity a = abre(2015);
        esperaTexto(a, "0800 510 2000");
        ExpandableListView list = a.findViewById(R.id.list_contato);
        // Three city groups: Caxias do Sul first, then Porto Alegre.
        assertEquals(3, list.getExpandableListAdapter().getGroupCount());
        ContatoEntity.Data primeira = (ContatoEntity.Data) list.getExpandableListAdapter().getGroup(0);
        assertEquals("Caxias do Sul", primeira.CIDADE);
        assertEquals("Porto Alegre", ((ContatoEntity.Data) list.getExpandableListAdapter().getGroup(1)).CIDADE);
        assertTrue(textos(a).contains("Rua Sinimbu, 1500 - Centro"));

        // Tapping the phone opens the dialer rather than placing a call; the spaces in 0800 510
        // 2000 are removed in the tel: URI.
        a.findViewById(R.id.container_telefone).performClick();
        Intent ligar = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, ligar.getAction());
        assertEquals("tel:08005102000", ligar.getDataString());
    }

    /** A member who denies the location still gets the list. */
    @Test
    public void semLocalizacaoListaOsContatos() throws Exception {
        // Both location permissions are denied before the screen opens. The result callback at 152
        // is then called by hand with PERMISSION_DENIED to act as the member's refusal.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        ContatoActivity a = abre(2015);
        a.onRequestPermissionsResult(ContatoActivity.PERMISSIONS_REQUEST, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, new int[]{PackageManager.PERMISSION_DENIED});
        esperaTexto(a, "0800 510 2000");
    }

    @Test
    public void sessaoVencidaMostraAMensagem() throws Exception {
        entra(MARIA, "Senha@123");
        // Replacing the login hash after entering makes the screen's request carry a session the
        // portal treats as expired.
        Globals.hashLogin = "vencido";
        ContatoActivity a = tela(ContatoActivity.class);
        esperaTexto(a, "Sua sessão expirou");
        assertEquals(android.view.View.GONE, a.findViewById(R.id.list_contato).getVisibility());
    }
}
