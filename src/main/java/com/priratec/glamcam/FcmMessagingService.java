/*
 * Handles incoming Firebase push messages and token refreshes. onMessageReceived parses the
 * "extra" data entry as JSON and branches on its msg_type. In most branches it checks a
 * per-category opt-in flag in SharedPref (type1_yn, type2_yn or type3_yn, each defaulting to
 * false); the mileage and calculate branch is not checked. Some branches post their own
 * notification and return, while the rest set title, message, id, action and metadata and fall
 * through to one shared showTextNotification call. Any exception thrown while parsing or posting
 * is caught and logged, so no notification appears. onNewToken re-registers the device token when
 * a user is logged in.
 */
package com.priratec.glamcam;

import android.os.Handler;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.priratec.glamcam.config.Define;
import com.priratec.glamcam.network.ApiManager;
import com.priratec.glamcam.data.UserData;
import com.priratec.glamcam.util.SharedPref;
import com.priratec.glamcam.util.Utils;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class FcmMessagingService extends FirebaseMessagingService {

    @Override
    public final void onMessageReceived(RemoteMessage remoteMessage) {
        Map<String, String> map = remoteMessage.getData();

        try {
            // The typed payload is a JSON string under "extra", while "title" and "msg" are read
            // straight from the flat data map.
            JSONObject object = new JSONObject(map.getOrDefault("extra", null));
            String msgType = object.getString("msg_type");
            JSONObject json;
            String title;
            String message;
            int id;

            String action = null;
            String actionMeta = null;

            // Gated on type3_yn. The notification id is the sender's "user_key" from the nested
            // json, and action and actionMeta stay null.
            if ("msg.alert".equals(msgType)) {
                boolean isAllowed = SharedPref.getInstance().getBoolean(this, "type3_yn", false);

                if (!isAllowed) {
                    return;
                }

                json = object.getJSONObject("json");
                title = map.getOrDefault("title", null);
                message = map.getOrDefault("msg", null);
                id = json.getInt("user_key");
            } else if ("msg.user_login".equals(msgType)) {
                boolean isAllowed = SharedPref.getInstance().getBoolean(this, "type3_yn", false);

                if (!isAllowed) {
                    return;
                }

                json = object.getJSONObject("json");
                title = getString(R.string.friend_login_title);
                message = getString(R.string.friend_login_message, json.getString("nick"));
                id = json.getInt("user_key");
            } else if ("msg.user_friend_add".equals(msgType)) {
                // This is the only branch gated on type2_yn, and it reads nothing from the nested
                // json.
                boolean isAllowed = SharedPref.getInstance().getBoolean(this, "type2_yn", false);

                if (!isAllowed) {
                    return;
                }

                title = getString(R.string.friend_added);
                message = map.getOrDefault("msg", null);
                // Fixed ids (Define.NotificationId) keep one notification per category; each new
                // one replaces the one before.
                id = Define.NotificationId.ADD_FRIEND;
            } else if ("msg.live_chat_request".equals(msgType)) {
                // Gated on type1_yn. It posts at once, using the from_user's "user_key" as the id
                // and the whole inner json as metadata, then returns and skips the shared call.
                boolean isAllowed = SharedPref.getInstance().getBoolean(this, "type1_yn", false);

                if (!isAllowed) {
                    return;
                }

                JSONObject jsonObject = object.getJSONObject("json");
                JSONObject fromUser = jsonObject.getJSONObject("from_user");

                Utils.showTextNotification(this, map.getOrDefault("title", null), map.getOrDefault("msg", null), fromUser.getInt("user_key"), "ACTION.VIDEO.CHAT.NOTIFICATION", jsonObject.toString());

                return;
            } else if ("msg.mileage_alert".equals(msgType) || "calculate".equals(msgType)) {
                JSONObject jsonObject = object.getJSONObject("json");

                // The map title is only a fallback. It is replaced by the json "msg" when that key
                // exists, and a JSONException for a missing key is logged but not propagated.
                title = map.getOrDefault("title", null);

                try {
                    title = jsonObject.getString("msg");
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                try {
                    // The "url" value is passed as action metadata, not as visible text. When the
                    // key is missing, a fixed web address is used instead.
                    message = jsonObject.getString("url");
                } catch (JSONException e) {
                    e.printStackTrace();

                    message = "https://web.example";
                }

                // The app name is the title and the text computed above is the body, under the
                // fixed CALCULATE id.
                Utils.showTextNotification(this, getString(R.string.app_name), title, Define.NotificationId.CALCULATE, "ACTION.RECEIVE.CALCULATE", message);

                return;
            } else if ("notice".equals(msgType)) {
                boolean isAllowed = SharedPref.getInstance().getBoolean(this, "type3_yn", false);

                if (!isAllowed) {
                    return;
                }

                title = getString(R.string.app_name);
                message = map.getOrDefault("title", null);
                id = Define.NotificationId.NOTICE;

                action = "ACTION.RECEIVE.NOTICE";
                actionMeta = object.toString();
            } else if ("onenone".equals(msgType)) {
                boolean isAllowed = SharedPref.getInstance().getBoolean(this, "type3_yn", false);

                if (!isAllowed) {
                    return;
                }

                title = getString(R.string.app_name);
                message = map.getOrDefault("title", null);
                id = Define.NotificationId.QNA;

                action = "ACTION.RECEIVE.QNA";
                actionMeta = object.toString();
            } else if ("admin".equals(msgType)) {
                // When type3_yn is off, this branch returns silently. When it is on, it uses
                // showNotification with the json "image" and takes title and message from the
                // nested json, not from the map.
                boolean isAllowed = SharedPref.getInstance().getBoolean(this, "type3_yn", false);

                if (isAllowed) {
                    JSONObject jsonObject = object.getJSONObject("json");

                    Utils.showNotification(this, jsonObject.getString("title"), jsonObject.getString("msg"), jsonObject.getString("image"), Define.NotificationId.ADMIN, "ACTION.RECEIVE.ADMIN", jsonObject.toString());
                }

                return;
            } else {
                // Every other msg_type, including unknown ones, is treated as a chat message. It
                // is gated on type1_yn, titled with the sender's nick, and uses the json "tg_key"
                // as the id.
                boolean isAllowed = SharedPref.getInstance().getBoolean(this, "type1_yn", false);

                if (!isAllowed) {
                    return;
                }

                json = object.getJSONObject("json");
                title = json.getJSONObject("user").getString("nick");
                message = map.getOrDefault("title", null);
                id = json.getInt("tg_key");

                action = "ACTION.RECEIVE.FCM";
                actionMeta = json.toString();
            }

            // Reached only by branches that set id. For alert, user_login and user_friend_add,
            // action and actionMeta are still null here.
            Utils.showTextNotification(this, title, message, id, action, actionMeta);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onNewToken(String token) {
        // Before login getMyUserData is null, and this method does not keep the new token, so
        // nothing is sent for it.
        UserData userData = ((BaseApplication) getApplication()).getMyUserData();

        if (userData != null) {
            // Registration is posted to the main thread, since this callback can run on a
            // background thread.
            new Handler(getMainLooper()).post(() -> ApiManager.registerPushDevice(this, userData.userKey, token, null));
        }
    }
}
