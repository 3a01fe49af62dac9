// Stand-in for Firebase's FirebaseMessaging: the device's push token, made once (a random UUID) and kept in the app's preferences.
package com.google.firebase.messaging;

import android.app.ActivityThread;
import android.content.Context;
import android.content.SharedPreferences;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.UUID;

public class FirebaseMessaging {
    private final SharedPreferences mPrefs;

    private FirebaseMessaging(Context context) {
        mPrefs = context.getSharedPreferences("firebase_messaging", Context.MODE_PRIVATE);
    }

    /** The real client finds the app through FirebaseApp; the stand-in asks the process for its application. */
    public static FirebaseMessaging getInstance() {
        return new FirebaseMessaging(ActivityThread.currentApplication());
    }

    public Task<String> getToken() {
        String token = mPrefs.getString("token", null);
        if (token == null) {
            token = UUID.randomUUID().toString();
            mPrefs.edit().putString("token", token).apply();
        }
        return Tasks.forResult(token);
    }
}
