// Stand-in for Firebase Cloud Messaging's FirebaseMessaging: the push token is made on the device and kept until deleted.
package com.google.firebase.messaging;

import android.content.Context;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.UUID;

import firebase.FirebaseApp;

public class FirebaseMessaging {
    private static FirebaseMessaging sInstance;
    public final FirebaseApp firebaseApp = FirebaseApp.DEFAULT;
    public Context context;
    public final Metadata metadata = new Metadata();
    private String mToken;

    public static synchronized FirebaseMessaging getInstance() {
        if (sInstance == null) {
            sInstance = new FirebaseMessaging();
        }
        return sInstance;
    }

    public synchronized Task<String> getToken() {
        if (mToken == null) {
            // Made on the device as a UUID with its dashes removed and kept only in memory, not
            // fetched from the messaging server.
            mToken = UUID.randomUUID().toString().replace("-", "");
        }
        return Tasks.forResult(mToken);
    }

    public synchronized Task<Void> deleteToken() {
        mToken = null;
        return Tasks.forResult(null);
    }

    /** isAutoInitEnabled */
    public boolean g() {
        return true;
    }

    public String getSubtype() {
        return "[DEFAULT]".equals(firebaseApp.name) ? "" : firebaseApp.name;
    }

    public static Store getStore(Context context) {
        return new Store(context);
    }

    public static final class Metadata {
        public String getAppVersionCode() {
            // Fixed here; the library reads the app's real version code.
            return "1";
        }
    }
}
