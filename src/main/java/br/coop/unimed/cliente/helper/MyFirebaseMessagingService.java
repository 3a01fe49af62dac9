/*
 * Handles incoming Firebase Cloud Messaging data messages. It pulls Message, Tag and Title from
 * the data map and stores every non-empty message through PushHelper.SavePush. Unless
 * Globals.IsListeningGcm is set, it also assigns a new notification id and posts a system
 * notification. The id counter lives in the shared Globals application object and is saved through
 * its preferences after each increment. Tapping the notification opens MainActivity with the
 * PushEntity attached as an extra.
 */
package br.coop.unimed.cliente.helper;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import br.coop.unimed.cliente.MainActivity;
import br.coop.unimed.cliente.R;
import br.coop.unimed.cliente.entity.PushEntity;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Map;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    private static final String TAG = "Notification";

    private NotificationManager mNotificationManager;
    private Globals mGlobals;

    /**
     * Called when message is received.
     *
     * @param remoteMessage Object representing the message received from FCM.
     */
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {

        Log.d(TAG, "From: " + remoteMessage.getFrom());
        // The cast requires the application class to be Globals; preferences are loaded and saved
        // through this instance.
        mGlobals = (Globals)getApplicationContext();
        // Read once up front, so the save-only and save-and-notify decisions below both use the
        // same value.
        boolean isListeningGcm = Globals.IsListeningGcm;

        // Check if message contains a data payload.
        if (remoteMessage.getData() != null  && remoteMessage.getData().size() > 0) {
            Log.d(TAG, "Message data payload: " + remoteMessage.getData());
            Map<String, String> data = remoteMessage.getData();
            String message = "";
            String tag = "";
            String title = "";
            // Each key is optional: a missing or null entry leaves the field as empty text, and an
            // empty message skips the whole push.
            if (data.containsKey("Message") && data.get("Message") != null) {
                message = data.get("Message").toString();
            }
            if (data.containsKey("Tag") && data.get("Tag") != null) {
                tag = data.get("Tag").toString();
            }
            if (data.containsKey("Title") && data.get("Title") != null) {
                title = data.get("Title").toString();
            }
            if (!TextUtils.isEmpty(message)) {
                PushEntity push = new PushEntity();
                push.title = title;
                push.message = message;
                push.tag = tag;
                // While listening, notificationId is not assigned here and no notification is
                // posted, though the push is still saved below.
                if (!isListeningGcm) {
                    // Preferences are loaded first if not yet prepared, so the increment starts
                    // from the persisted counter.
                    if (!Globals.isPrepared) {
                        mGlobals.LoadPrefs();
                    }
                    // Wraps instead of overflowing: after 2147483647 the next id is 1, keeping ids
                    // positive.
                    if (Globals.LastGcmNotificationId == Integer.MAX_VALUE) {
                        Globals.LastGcmNotificationId = 1;
                    } else {
                        Globals.LastGcmNotificationId = Globals.LastGcmNotificationId + 1;
                    }
                    mGlobals.savePrefs();
                    push.notificationId = Globals.LastGcmNotificationId;
                }

                PushHelper.SavePush(push);
                if (!isListeningGcm)
                    sendNotification(push.message, push.tag, push.notificationId, push.title);
            }
        }

    }

    private void scheduleJob() {
    }

    /**
     * Handle time allotted to BroadcastReceivers.
     */
    private void handleNow() {
        Log.d(TAG, "Short lived task is done.");

    }

    /**
     * Create and show a simple notification containing the received FCM message.
     *
     * @param messageBody FCM message body received.
     */
    private void sendNotification(String messageBody,
                String tag, int notificationId, String title) {
        try {
            PushEntity push = new PushEntity();
            push.title = title;
            push.message = messageBody;
            push.tag = tag;
            push.notificationId = notificationId;
            mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            // NEW_TASK is required when starting an activity from a service context, and
            // CLEAR_TASK makes MainActivity the only activity in that task.
            Intent intent = new Intent(this, MainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            // PushEntity goes in as an extra, so it must be Serializable or Parcelable for
            // putExtra to accept it.
            intent.putExtra("push", push);
            String channel_id = this.getString(R.string.default_notification_channel_id);
            // The notification id is the request code, so each notification keeps its own
            // PendingIntent. FLAG_IMMUTABLE is mandatory from Android 12.
            PendingIntent pendingIntent = PendingIntent.getActivity(this,
                    notificationId /* Request code */, intent,
                    PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            
            String appTitle = this.getString(R.string.app_name);
            // A missing or empty title falls back to the app name, so the notification always
            // shows a title.
            if (title == null || title.isEmpty())
                title = appTitle;

            NotificationCompat.Builder notificationBuilder =
                new NotificationCompat.Builder(this, channel_id)
                .setSmallIcon(R.drawable.push)
                .setSound(Settings.System.DEFAULT_NOTIFICATION_URI)
                .setContentTitle(title)
                .setPriority(NotificationCompat.PRIORITY_HIGH);

            notificationBuilder.setContentText(messageBody);
            notificationBuilder.setContentIntent(pendingIntent);

            // From Android 8 notifications need a channel; creating one whose id already exists
            // does not change its importance, so repeating this for every message does no harm.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                NotificationChannel notificationChannel = new NotificationChannel(channel_id, this.getString(R.string.app_name),
                        NotificationManager.IMPORTANCE_DEFAULT);
                mNotificationManager.createNotificationChannel(notificationChannel);
            }
            // Uses the global counter rather than the notificationId parameter; called from
            // onMessageReceived they are equal, so each new id shows a separate notification
            // instead of replacing the previous one.
            mNotificationManager.notify(Globals.LastGcmNotificationId /* ID of notification */, notificationBuilder.build());
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
