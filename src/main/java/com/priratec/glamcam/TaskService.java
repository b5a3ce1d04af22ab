/*
 * Keeps the app in the foreground with a minimal-priority notification and, when started with the
 * video-chat action, also posts a high-priority call notification. onStartCommand creates both
 * channels and starts the foreground notification (with the phone-call type on Android 10 and
 * later), then builds the call notification from the intent's title, message and invite JSON. The
 * call notification opens ActivityRequestVideoChat full-screen and sends accept or decline
 * broadcasts to NotificationReceiver. A main-thread handler cancels it after a delay, and only the
 * latest pending cancel is kept.
 */
package com.priratec.glamcam;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.content.pm.ServiceInfo;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.priratec.glamcam.act.ActivityRequestVideoChat;
import com.priratec.glamcam.config.Define;

import org.json.JSONObject;

/**
 * The app's foreground service: it keeps the app running while the socket is open, and shows an
 * incoming video-chat request (EXTRA.ACTION ACTION.VIDEO.CHAT.NOTIFICATION, EXTRA.DATA the
 * invite JSON) as a call notification with accept and decline actions and a full-screen intent,
 * removed after Define.VIDEO_CHAT_NOTIFICATION_MILLIS.
 */
public class TaskService extends Service {

    /**
     * Id of the persistent service notification passed to startForeground.
     */
    private static final int SERVICE_NOTIFICATION_ID = 103;

    /**
     * Runs the delayed cancel of the call notification on the main thread; it is cleared by both
     * showCallNotification and onDestroy.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    @Override
    public IBinder onBind(Intent intent) {
        // The service is started, not bound; a null binder refuses any bind.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // On Android 8 and later the channels must exist before notifications that name their ids
        // are posted, so they are created on every start.
        createChannels();
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, Define.SERVICE_NOTIFICATION_CHANNEL_ID)
                .setSmallIcon(R.mipmap.ic_launcher_round)
                .setContentTitle(getString(R.string.app_name))
                .setPriority(NotificationCompat.PRIORITY_MIN);
        // The typed startForeground exists from Android 10; the phone-call type matches the call
        // notification this service shows.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            startForeground(SERVICE_NOTIFICATION_ID, builder.build(), ServiceInfo.FOREGROUND_SERVICE_TYPE_PHONE_CALL);
        } else {
            startForeground(SERVICE_NOTIFICATION_ID, builder.build());
        }
        // Without an intent, or with any other action, the start only refreshes the foreground
        // notification.
        if (intent != null && Define.Action.VIDEO_CHAT_NOTIFICATION.equals(intent.getStringExtra("EXTRA.ACTION"))) {
            showCallNotification(intent.getStringExtra("title"), intent.getStringExtra("msg"), intent.getStringExtra("EXTRA.DATA"));
        }
        // The system does not recreate the service if its process is killed.
        return START_NOT_STICKY;
    }

    private void createChannels() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager manager = getSystemService(NotificationManager.class);
            // The service channel is IMPORTANCE_MIN so the ongoing notification stays quiet, while
            // the call channel is IMPORTANCE_HIGH so a call can pop up.
            manager.createNotificationChannel(new NotificationChannel(Define.SERVICE_NOTIFICATION_CHANNEL_ID, getString(R.string.app_name), NotificationManager.IMPORTANCE_MIN));
            manager.createNotificationChannel(new NotificationChannel(Define.CALL_NOTIFICATION_CHANNEL_ID, getString(R.string.app_name), NotificationManager.IMPORTANCE_HIGH));
        }
    }

    private void showCallNotification(String title, String message, String data) {
        // Both keys stay 0 when the invite JSON is missing or cannot be parsed; the notification
        // is still shown, and decline then sends 0 for both.
        int lbKey = 0;
        int userKey = 0;
        try {
            JSONObject json = new JSONObject(data);
            lbKey = json.getInt("lb_key");
            userKey = json.getJSONObject("from_user").getInt("user_key");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // FLAG_UPDATE_CURRENT replaces the extras of an earlier call's PendingIntent with the same
        // request code; FLAG_IMMUTABLE is required for PendingIntents on Android 12 and later.
        int flags = PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE;
        // NEW_TASK is needed to start an activity from a service; with MULTIPLE_TASK the request
        // screen opens in a new task each time.
        Intent screen = new Intent(this, ActivityRequestVideoChat.class)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_MULTIPLE_TASK)
                .putExtra("EXTRA.DATA", data);
        // Accept carries the whole invite JSON, while decline carries only the two parsed keys.
        Intent accept = new Intent(this, NotificationReceiver.class).setAction(NotificationReceiver.RECEIVE_CALL)
                .putExtra("EXTRA.DATA", data);
        Intent decline = new Intent(this, NotificationReceiver.class).setAction(NotificationReceiver.CANCEL_CALL)
                .putExtra("lb_key", lbKey).putExtra("user_key", userKey);
        // setAutoCancel removes the notification once it is tapped.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, Define.CALL_NOTIFICATION_CHANNEL_ID)
                .setSmallIcon(R.mipmap.ic_launcher_round)
                .setContentTitle(title)
                .setContentText(message)
                .setCategory(NotificationCompat.CATEGORY_CALL)
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setAutoCancel(true)
                .setFullScreenIntent(PendingIntent.getActivity(this, NotificationReceiver.CALL_NOTIFICATION_ID, screen, flags), true)
                .addAction(0, getString(R.string.call), PendingIntent.getBroadcast(this, 1, accept, flags))
                .addAction(0, getString(R.string.cancel), PendingIntent.getBroadcast(this, 2, decline, flags));
        try {
            // A SecurityException from posting is caught and only logged, so the delayed cancel
            // below is still scheduled.
            NotificationManagerCompat.from(this).notify(NotificationReceiver.CALL_NOTIFICATION_ID, builder.build());
        } catch (SecurityException e) {
            e.printStackTrace();
        }
        // Clearing pending callbacks first restarts the timeout for a new call, so an older call's
        // timer cannot remove the new notification early.
        mHandler.removeCallbacksAndMessages(null);
        mHandler.postDelayed(() -> NotificationManagerCompat.from(this).cancel(NotificationReceiver.CALL_NOTIFICATION_ID),
                Define.VIDEO_CHAT_NOTIFICATION_MILLIS);
    }

    @Override
    public void onDestroy() {
        // Drops the pending cancel, so the lambda holding this service cannot run after it is
        // destroyed.
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
