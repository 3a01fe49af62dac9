/*
 * Tests the notifications inbox, push handling and the silent re-login after a Result 99 reply.
 * The tall screen qualifier on the class lays out every inbox row at once, so ListView child
 * indexes match the data positions that naoLida and the clicks rely on. The push helper delivers a
 * Firebase-style intent with Title, Message and Tag extras to MyFirebaseMessagingService.
 * Depending on Globals.IsListeningGcm, the app either posts a system notification or shows a
 * dialog and refreshes the badge. The unread counter Globals.notificacoesNaoLidas and the portal's
 * "notificacoes" and "dispositivos" collections are checked after each action.
 */
package br.coop.unimed.cliente;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.view.View;
import android.widget.ListView;

import com.google.gson.JsonElement;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import br.coop.unimed.cliente.helper.Globals;
import br.coop.unimed.cliente.helper.MyFirebaseMessagingService;

import portal.Portal;

/** The notifications inbox, push messages and the silent re-login on Result 99. */
@Config(qualifiers = "w411dp-h2400dp")
public class SessaoNotificacoesTest extends PortalHelper {

    /**
     * Calls anima before handing back the list, so callers read rows after pending layout work.
     */
    private static ListView lista(NotificacoesActivity n) {
        ListView l = n.findViewById(R.id.list_notificacoes);
        anima();
        return l;
    }

    private static boolean naoLida(ListView l, int i) {
        // A row counts as unread when its status marker is visible. The index is a child position
        // on screen, which matches the data position only while every row fits.
        return l.getChildAt(i).findViewById(R.id.status).getVisibility() == View.VISIBLE;
    }

    /** A push as Firebase delivers it to the app's messaging service. */
    private static void push(String titulo, String mensagem, String tag) {
        Intent i = new Intent().putExtra("Title", titulo).putExtra("Message", mensagem).putExtra("Tag", tag);
        // startCommand(0, 1) hands the intent to the service, as a delivery from Firebase would.
        Robolectric.buildService(MyFirebaseMessagingService.class, i).create().startCommand(0, 1);
    }

    @Test
    public void caixaDeNotificacoes() throws Exception {
        MainActivity m = inicio();
        entra("00320000123456789", "Senha@123");
        espera(() -> m.findViewById(R.id.actionbar_notifcation_textview).isShown());
        m.findViewById(R.id.img_actionbar_notification).performClick();
        NotificacoesActivity n = proxima(m);
        espera(() -> lista(n).getChildCount() == 3);
        ListView l = lista(n);
        String textos = textos(l);
        assertTrue(textos, textos.contains("Boleto disponível") && textos.contains("Nova notícia") && textos.contains("Bem-vinda"));
        // The first two notifications start unread and the third starts read, which gives an
        // unread count of 2.
        assertTrue(naoLida(l, 0) && naoLida(l, 1) && !naoLida(l, 2));

        // A tap marks it read.
        l.getChildAt(0).performClick();
        // A tap marks the first one read, bringing the count from 2 to 1.
        espera(() -> Globals.notificacoesNaoLidas == 1);
        assertFalse(naoLida(lista(n), 0));

        // A long press marks a read one unread again.
        lista(n).getChildAt(2).performLongClick();
        // A long press turns the read third row unread again, bringing the count from 1 to 2.
        espera(() -> Globals.notificacoesNaoLidas == 2);
        assertTrue(naoLida(lista(n), 2));

        // One that carries a navigation opens its service (news).
        lista(n).getChildAt(1).performClick();
        // The second row carries a navigation, so tapping it starts the news screen and also marks
        // it read (back to 1).
        assertEquals(NoticiaActivity.class.getName(), iniciada(n).getComponent().getClassName());
        espera(() -> Globals.notificacoesNaoLidas == 1);

        n.findViewById(R.id.tv_ler_todas).performClick();
        // "Ler todas" marks the rest read, bringing the count to 0 and leaving no unread marker on
        // any row.
        espera(() -> Globals.notificacoesNaoLidas == 0);
        assertFalse(naoLida(lista(n), 0) || naoLida(lista(n), 1) || naoLida(lista(n), 2));
    }

    @Test
    public void lerTodasComSessaoVencidaEntraDeNovo() throws Exception {
        entra("00320000123456789", "Senha@123");
        NotificacoesActivity n = tela(NotificacoesActivity.class);
        espera(() -> lista(n).getChildCount() == 3);
        // Replacing the token makes the portal answer Result 99 to the next call.
        Globals.hashLogin = "sessao-vencida";
        n.findViewById(R.id.tv_ler_todas).performClick();
        // The app logs in again with the stored credentials, gets a new token and repeats the
        // read-all, so both conditions must hold.
        espera(() -> !Globals.hashLogin.equals("sessao-vencida") && Globals.notificacoesNaoLidas == 0);
        assertNotEquals("sessao-vencida", Globals.hashLogin);
        assertEquals(0, Globals.notificacoesNaoLidas);
        // Every notification in the portal collection ends up read, not just the counter in the
        // app.
        for (JsonElement e : Portal.colecao("notificacoes")) assertTrue(e.getAsJsonObject().get("lido").getAsBoolean());
    }

    @Test
    public void registraOAparelhoParaPush() throws Exception {
        // The device is registered once before any login, and logging in adds another record.
        espera(() -> Portal.colecao("dispositivos").size() > 0);
        entra("00320000123456789", "Senha@123");
        espera(() -> Portal.colecao("dispositivos").size() > 1);
        // The newest record must carry this install's device UUID, its Firebase token and the
        // member's card number as owner.
        JsonElement ultimo = Portal.colecao("dispositivos").get(Portal.colecao("dispositivos").size() - 1);
        assertEquals(Globals.deviceUUID, ultimo.getAsJsonObject().get("deviceUUID").getAsString());
        assertEquals(((Globals) org.robolectric.RuntimeEnvironment.getApplication()).getTokenFireBase(), ultimo.getAsJsonObject().get("deviceToken").getAsString());
        assertEquals("00320000123456789", ultimo.getAsJsonObject().get("_dono").getAsString());
    }

    @Test
    public void pushComOAppFechadoAbreOServico() throws Exception {
        entra("00320000123456789", "Senha@123");
        // Marking the app as not listening makes the service post a system notification instead of
        // showing a dialog.
        Globals.IsListeningGcm = false;
        push("Notícia nova", "Leia as dicas de saúde para o verão.", "{\"id\":2017,\"name\":\"Notícias\",\"navId\":1}");
        NotificationManager nm = (NotificationManager) org.robolectric.RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(1, shadowOf(nm).getAllNotifications().size());
        Notification aviso = shadowOf(nm).getAllNotifications().get(0);
        assertEquals("Notícia nova", shadowOf(aviso).getContentTitle().toString());
        // The notification's title and text come straight from the push extras.
        assertEquals("Leia as dicas de saúde para o verão.", shadowOf(aviso).getContentText().toString());

        // Tapping it opens the home, which hands the push on to its service.
        Intent abre = shadowOf(aviso.contentIntent).getSavedIntent();
        // The notification's saved intent opens the home, which then starts the service named in
        // the push Tag.
        MainActivity m = tela(MainActivity.class, abre);
        assertEquals(NoticiaActivity.class.getName(), iniciada(m).getComponent().getClassName());
    }

    @Test
    public void pushComOAppAbertoMostraAMensagem() throws Exception {
        // The device's notification sound, which the app plays for a push in the foreground.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(org.robolectric.RuntimeEnvironment.getApplication(),
                RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)), new ShadowMediaPlayer.MediaInfo(500, 0));
        MainActivity m = inicio();
        entra("00320000123456789", "Senha@123");
        espera(() -> "2".contentEquals(((android.widget.TextView) m.findViewById(R.id.actionbar_notifcation_textview)).getText()));
        // Read elsewhere meanwhile: the push refreshes the badge.
        for (JsonElement e : Portal.colecao("notificacoes")) e.getAsJsonObject().addProperty("lido", true);
        push("Autorização liberada", "Sua guia foi autorizada.", "");
        // In the foreground no system notification is posted; the message appears in a dialog with
        // its title.
        assertEquals(0, shadowOf((NotificationManager) m.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications().size());
        esperaDialogo("Sua guia foi autorizada.");
        assertTrue(dialogo().contains("Autorização liberada"));
        // After the push the app reloads the count, which is now 0, so the badge hides.
        espera(() -> !m.findViewById(R.id.actionbar_notifcation_textview).isShown());
        assertEquals(0, Globals.notificacoesNaoLidas);
    }
}
