/*
 * Wraps the app's private preference file with a shared instance that opens it once and reads or
 * writes boolean and string values.
 */
package com.priratec.glamcam.util;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPref {
    private final String PREF_NAME = "com.priratec.glamcam";

    private SharedPreferences mSharedPreferences;

    /**
     * getInstance hands out this one object, so its cached preferences are shared by all its
     * callers.
     */
    private final static SharedPref INSTANCE = new SharedPref();

    public SharedPref() {
    }

    public final static SharedPref getInstance() {
        return INSTANCE;
    }

    /**
     * The first Context passed opens and caches the preferences; later calls ignore their
     * argument.
     */
    public final SharedPreferences getPreferences(Context context) {
        if (this.mSharedPreferences == null) {
            mSharedPreferences = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        }
        return mSharedPreferences;
    }

    public final boolean getBoolean(Context context, String key, boolean defaultValue) {
        return getPreferences(context).getBoolean(key, defaultValue);
    }

    public final boolean putBoolean(Context context, String key, boolean value) {
        // commit writes synchronously on the calling thread; putBoolean returns whether it
        // succeeded, while putString drops that result.
        return getPreferences(context).edit().putBoolean(key, value).commit();
    }

    public final String getString(Context context, String key, String defaultValue) {
        return getPreferences(context).getString(key, defaultValue);
    }

    public final void putString(Context context, String key, String value) {
        getPreferences(context).edit().putString(key, value).commit();
    }
}
