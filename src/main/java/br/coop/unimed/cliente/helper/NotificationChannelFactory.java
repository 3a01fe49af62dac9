/*
 * Builds a NotificationChannel from an id, a name and an importance without registering it. It
 * takes effect only once passed to NotificationManager, and the class exists from API 26 on.
 */
package br.coop.unimed.cliente.helper;

import android.app.NotificationChannel;

public final class NotificationChannelFactory {

    private NotificationChannelFactory() {
    }

    public static NotificationChannel create(String id, CharSequence name, int importance) {
        final NotificationChannel channel =
            new NotificationChannel(id, name, importance);
        return channel;
    }
}
