/*
 * Adapter whose three untyped fields take a different meaning in each callback it implements: a
 * continuation after a messaging token fetch, a database function for SQLiteEventStore, a sign-in
 * result listener and an upload result listener. Each callback casts the fields to the types that
 * role needs, so a handler built for one role and invoked through another throws
 * ClassCastException. The fields are final and set only by the constructor.
 */
package com.lanrania.sdk.auth;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.google.firebase.messaging.FcmBroadcastProcessor;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.messaging.Store;
import com.priratec.glamcam.util.MultipartManager;

import firebase.FirebaseApp;

import persistence.SQLiteEventStore;
import persistence.StoreCursorReader;

import com.google.android.gms.tasks.SuccessContinuation;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;


public final class AuthTaskHandler implements GaaSignInClientImpl.ResultListener, SQLiteEventStore.Function, SuccessContinuation, MultipartManager.OnUploadListener {
    /**
     * Argument order follows the role. For then() it is the messaging instance, the scope string
     * and the previously cached token, which may be null.
     */
    public AuthTaskHandler(Object target, Object name, Object listener) {
        this.target = target;
        this.name = name;
        this.listener = listener;
    }

    /**
     * Saves the new token with the current time and app version under a key built from subtype and
     * scope. It then announces the token only when there was no cached token or the value changed,
     * and returns the token as an already completed task.
     */
    @Override
    public final Task then(Object obj) {
        FirebaseMessaging firebaseMessaging = (FirebaseMessaging) this.target;
        String scope = (String) this.name;
        Store.Token cachedToken = (Store.Token) this.listener;
        String token = (String) obj;
        Store store = FirebaseMessaging.getStore(firebaseMessaging.context);
        String subtype = firebaseMessaging.getSubtype();
        String appVersion = firebaseMessaging.metadata.getAppVersionCode();
        // Holds the store's lock so concurrent saves of the same key don't interleave. commit()
        // writes synchronously, so the token is on disk before any broadcast.
        synchronized (store) {
            String encodedToken = Store.Token.encode(System.currentTimeMillis(), token, appVersion);
            // When encoding yields null nothing is stored, but the token is still returned and may
            // still be announced.
            if (encodedToken != null) {
                SharedPreferences.Editor edit = store.store.edit();
                edit.putString(Store.createTokenKey(subtype, scope), encodedToken);
                edit.commit();
            }
        }
        if (cachedToken == null || !token.equals(cachedToken.token)) {
            FirebaseApp firebaseApp = firebaseMessaging.firebaseApp;
            firebaseApp.checkNotDeleted();
            // Only the default app dispatches the NEW_TOKEN intent. Tokens of any other app are
            // stored but not announced.
            if ("[DEFAULT]".equals(firebaseApp.name)) {
                if (Log.isLoggable("FirebaseMessaging", 3)) {
                    firebaseApp.checkNotDeleted();
                    Log.d("FirebaseMessaging", "Invoking onNewToken for app: " + firebaseApp.name);
                }
                Intent intent = new Intent("com.google.firebase.messaging.NEW_TOKEN");
                intent.putExtra("token", token);
                new FcmBroadcastProcessor(firebaseMessaging.context).process(intent);
            }
        }
        return Tasks.forResult(token);
    }

    /**
     * Runs the supplied statement first, then hands the query's rows to a StoreCursorReader built
     * with this store and 1. Last, it deletes every event attempted 16 or more times, so changes
     * made by the statement already count toward that purge.
     */
    @Override
    public final Object apply(Object obj) {
        SQLiteEventStore eventStore = (SQLiteEventStore) this.target;
        String statement = (String) this.name;
        String query = (String) this.listener;
        SQLiteDatabase database = (SQLiteDatabase) obj;
        database.compileStatement(statement).execute();
        SQLiteEventStore.tryWithCursor(database.rawQuery(query, null), new StoreCursorReader(eventStore, 1));
        database.compileStatement("DELETE FROM events WHERE num_attempts >= 16").execute();
        return null;
    }

    @Override
    public final void onResult(AuthResult result, Intent intent) {
        boolean resultOk;
        if (result.code == 0) {
            resultOk = true;
        } else {
            resultOk = false;
        }
        GaaSignInClientImpl gaaSignInClientImpl = (GaaSignInClientImpl) this.target;
        CompletionListener completionListener = (CompletionListener) this.name;
        Activity activity = (Activity) this.listener;
        // A code of 0 is success. On failure with an intent, that intent is launched with the same
        // listener, which defers completion to that flow. Success, or failure without an intent,
        // completes the listener at once.
        if (!resultOk && intent != null) {
            gaaSignInClientImpl.launchIntent(activity, intent, completionListener);
            return;
        }
        completionListener.onComplete();
    }

    @Override
    public final void onUploadResult(int status, String message) {
        // Passes the stored manager, string array and multi-upload listener to the static handler,
        // together with the status and message.
        MultipartManager.handleUploadResult((MultipartManager) this.target, (String[]) this.name, (MultipartManager.OnMultipleUploadListener) this.listener, status, message);
    }

    public final Object target;
    public final Object name;
    public final Object listener;
}
