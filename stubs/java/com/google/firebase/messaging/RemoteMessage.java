// Stand-in for Firebase's RemoteMessage: a push as delivered to the app, built from the extras of the push intent.
package com.google.firebase.messaging;

import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

public class RemoteMessage {
    private final Bundle mBundle;

    public RemoteMessage(Bundle bundle) {
        mBundle = bundle;
    }

    public String getFrom() {
        return mBundle.getString("from");
    }

    /** The push's data: every string extra but the sender. */
    public Map<String, String> getData() {
        Map<String, String> data = new HashMap<>();
        for (String key : mBundle.keySet()) {
            if (!key.equals("from") && mBundle.get(key) instanceof String) data.put(key, mBundle.getString(key));
        }
        return data;
    }
}
