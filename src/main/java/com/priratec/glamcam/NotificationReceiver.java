/*
 * Handles broadcasts from notification actions, chiefly the incoming-call notification. Every
 * broadcast first dismisses the call notification. The receive-call action opens ActMain with the
 * original extras. The cancel-call action cancels the live chat, logging in first with the saved
 * account when no app task is running, or stops TaskService when no saved account exists. Any
 * other action launches ActIntro and rebroadcasts the extras locally as ACTION.RECEIVE.FCM.
 */
package com.priratec.glamcam;

import androidx.core.app.NotificationManagerCompat;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.priratec.glamcam.act.ActIntro;
import com.priratec.glamcam.act.ActMain;
import com.priratec.glamcam.network.ApiManager;
import com.priratec.glamcam.util.SharedPref;
import com.priratec.glamcam.util.Utils;


import androidx.localbroadcastmanager.content.LocalBroadcastManager;

public class NotificationReceiver extends BroadcastReceiver {

    /**
     * This fixed id is cancelled at the start of every onReceive, whatever the action and even
     * when the intent is null.
     */
    public static final int CALL_NOTIFICATION_ID = 104;

    /**
     * The application-id prefix keeps these action strings specific to this package.
     */
    public static final String RECEIVE_CALL = BuildConfig.APPLICATION_ID + ".ACTION_RECEIVE_CALL";
    public static final String CANCEL_CALL = BuildConfig.APPLICATION_ID + ".ACTION_CANCEL_CALL";

    @Override
    public final void onReceive(Context context, Intent intent) {
        NotificationManagerCompat.from(context).cancel(CALL_NOTIFICATION_ID);

        if (intent != null) {
            String action = intent.getAction();

            if (RECEIVE_CALL.equals(action)) {
                // Reuses the incoming intent so its extras reach ActMain, along with the
                // video-chat action marker; NEW_TASK as for any start from a receiver context.
                intent.setClass(context, ActMain.class);
                intent.putExtra("EXTRA.ACTION", "ACTION.VIDEO.CHAT");
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                context.startActivity(intent);
            } else if (CANCEL_CALL.equals(action)) {
                // Missing extras default to 0 and are passed on as-is.
                int lbKey = intent.getIntExtra("lb_key", 0);
                int userKey = intent.getIntExtra("user_key", 0);

                // With a task running, the cancel goes out directly. Otherwise a login with the
                // saved account is made first, and StopServiceCallback carries lbKey and userKey
                // for the follow-up.
                if (Utils.isAppTaskRunning(context)) {
                    ApiManager.getInstance().cancelLiveChat(lbKey, userKey);
                } else {
                    String userLoginAccount = SharedPref.getInstance().getString(context, "userLoginAccount", null);

                    if (!TextUtils.isEmpty(userLoginAccount)) {
                        ApiManager.getInstance().login(context, userLoginAccount, new StopServiceCallback(context, lbKey, userKey));
                    } else {
                        // With no saved account, no cancel request can be sent, and only the
                        // background service is stopped.
                        context.stopService(new Intent(context, TaskService.class));
                    }
                }
            } else {
                Intent launchIntent = new Intent(context, ActIntro.class);
                // MAIN plus LAUNCHER make this start match a tap on the launcher icon, and the
                // original extras ride along.
                launchIntent.setAction(Intent.ACTION_MAIN);
                launchIntent.addCategory(Intent.CATEGORY_LAUNCHER);
                launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                launchIntent.putExtras(intent);

                context.startActivity(launchIntent);

                // The same extras also go out as a local ACTION.RECEIVE.FCM broadcast, so screens
                // that are already open and listening for that action see them.
                LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("ACTION.RECEIVE.FCM").putExtras(intent));
            }
        }
    }
}
