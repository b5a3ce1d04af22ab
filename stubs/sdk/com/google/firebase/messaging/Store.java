// Stand-in for firebase-messaging's token store (package-private in the library): tokens kept in shared preferences.
package com.google.firebase.messaging;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONException;
import org.json.JSONObject;

public final class Store {
    public final SharedPreferences store;

    Store(Context context) {
        store = context.getSharedPreferences("com.google.android.gms.appid", Context.MODE_PRIVATE);
    }

    public static String createTokenKey(String subtype, String scope) {
        return subtype + "|T|" + scope + "|*";
    }

    public static final class Token {
        public final String token;

        Token(String token) {
            this.token = token;
        }

        public static String encode(long timestamp, String token, String appVersion) {
            try {
                JSONObject json = new JSONObject();
                json.put("token", token);
                json.put("appVersion", appVersion);
                json.put("timestamp", timestamp);
                return json.toString();
            } catch (JSONException e) {
                return null;
            }
        }
    }
}
