/*
 * Sets up process-wide state when the app starts: the analytics handle, a high-importance
 * notification channel on Android O and later, the server hosts for debug or release mode, and a
 * request that reports device and app info to the server. It also holds the logged-in user's data
 * and the current top activity for other components to read. Both stay null until something else
 * sets them. applyDebugMode rewrites static host fields in Define, Api and WebSocket, and onCreate
 * calls it before ApiManager is touched and before the info request is built.
 */
package com.priratec.glamcam;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.os.Build;
import android.widget.Toast;

import app.workers.TopicListCallback;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.priratec.glamcam.config.BuildVars;
import com.priratec.glamcam.config.Define;
import com.priratec.glamcam.data.UserData;
import com.priratec.glamcam.network.Api;
import com.priratec.glamcam.network.ApiManager;
import com.priratec.glamcam.network.was.JsonAsync;
import com.priratec.glamcam.network.websocket.WebSocket;
import com.priratec.glamcam.util.SharedPref;
import com.priratec.glamcam.util.Utils;

import androidx.core.app.NotificationManagerCompat;

public class BaseApplication extends Application {

    /**
     * Null until setMyUserData is called; FcmMessagingService.onNewToken reads it and skips push
     * registration while it is null.
     */
    private UserData mMyUserData;
    private FirebaseAnalytics mFirebaseAnalytics;

    /**
     * Only stored and returned here, so it is current only if callers set it on each activity
     * change.
     */
    private Activity mTopActivity;

    @Override
    public final void onCreate() {
        super.onCreate();

        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);

        /* NOTE;; Android O 이상 알림 채널 생성 */
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManagerCompat notificationHelper = NotificationManagerCompat.from(this);

            // IMPORTANCE_HIGH lets this channel's notifications interrupt as heads-up alerts.
            // Creating a channel whose id already exists leaves the user's existing settings for
            // that channel unchanged, so running this on every launch is harmless.
            NotificationChannel config = new NotificationChannel("GlamCam", "GlamCam", NotificationManager.IMPORTANCE_HIGH);
            config.setShowBadge(true);
            config.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
            config.enableVibration(true);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                notificationHelper.createNotificationChannel(config);
            }
        }

        // Runs before ApiManager.getInstance() and the info request, so anything they build from
        // the static hosts sees the mode picked here.
        applyDebugMode();

        ApiManager.getInstance();
        TopicListCallback callback = new TopicListCallback(2, this);

        /* 단말 및 앱 정보 서버 전송 */
        JsonAsync jsonAsync = new JsonAsync();
        // putIntParam takes the value first and the name second, the reverse of putParam below, so
        // here the value is 1 and the key is "site_key".
        jsonAsync.putIntParam(1, "site_key");
        jsonAsync.putIntParam(BuildVars.PID, "pid");
        jsonAsync.putParam("device_type", BuildVars.DEVICE_TYPE);
        jsonAsync.putParam("version", Utils.getAppVersion(this));
        jsonAsync.putParam("lang", Utils.getLanguage());
        // The params go in the query of the SITE_INFO2 url (type 64).
        jsonAsync.request(ApiManager.buildQueryUrl(jsonAsync.getParams(), 64), callback);
    }

    public final FirebaseAnalytics getFirebaseAnalytics() {
        return mFirebaseAnalytics;
    }

    public final void applyDebugMode() {
        // The persisted "is_debug" value overrides the compiled default, and the default is used
        // only when nothing has been saved. The result is written back into the static
        // BuildVars.IS_DEBUG, so it affects the whole process.
        BuildVars.IS_DEBUG = SharedPref.getInstance().getBoolean(this, "is_debug", BuildVars.IS_DEBUG);

        // All three host fields below are chosen from the same flag, so images, REST calls and the
        // socket always point at the same environment.
        Define.IMAGE_URL_HOST = BuildVars.IS_DEBUG ? "http://dev.example/content" : "https://files.example/content";
        Api.API_HOST = BuildVars.IS_DEBUG ? "http://dev.example:8080/" : "https://api.example:8081/";
        WebSocket.WEB_SOCKET_URL = BuildVars.IS_DEBUG ? "ws://dev.example:8080/wsock" : "wss://api.example:8081/wsock";

        // The toast appears only in debug mode, so it shows the user which environment is active.
        if (BuildVars.IS_DEBUG) {
            Toast.makeText(this, R.string.dev_mode, Toast.LENGTH_SHORT).show();
        }
    }

    public final void setMyUserData(UserData myUserData) {
        mMyUserData = myUserData;
    }

    public final UserData getMyUserData() {
        return mMyUserData;
    }

    public final void setTopActivity(Activity activity) {
        mTopActivity = activity;
    }

    public final Activity getTopActivity() {
        return mTopActivity;
    }
}
