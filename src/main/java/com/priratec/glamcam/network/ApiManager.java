/*
 * Connects the app to its backend in two ways: HTTP GET calls whose parameters become a query URL,
 * and JSON request frames sent over a shared WebSocket. The static HTTP helpers collect parameters
 * in a JsonAsync. They turn those into an endpoint URL through getApiUrl and buildQueryUrl, and
 * pass the given JsonAsyncListener to the request. Each socket request wraps a param object under
 * a service name, sends it, and parks its listener in mResponseMap under that service. onMessage
 * handles each incoming frame: service names starting with "msg" become intent broadcasts, and any
 * other frame is handed on the main thread to the listener parked under its service, which is
 * removed from the map.
 */
package com.priratec.glamcam.network;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.text.TextUtils;

import com.priratec.glamcam.BaseApplication;
import com.priratec.glamcam.R;
import com.priratec.glamcam.act.ActionResponseListener;
import com.priratec.glamcam.act.ActBaseResponseHandler;
import com.priratec.glamcam.act.ActivityResponseListener;
import com.priratec.glamcam.act.ChatResponseHandler;
import com.priratec.glamcam.act.ExchangeOrFriendResponseListener;
import com.priratec.glamcam.act.GiftResponseHandler;
import com.priratec.glamcam.act.LanguageOrAttendanceResponseListener;
import com.priratec.glamcam.act.LoginResponseListener;
import com.priratec.glamcam.act.PermissionResponseHandler;
import com.priratec.glamcam.act.ResponseDispatcher;
import com.priratec.glamcam.act.RoomResponseHandler;
import com.priratec.glamcam.act.RoutedResponseListener;
import com.priratec.glamcam.act.UserUpdateResponseListener;
import com.priratec.glamcam.adt.FriendLiveRankResponseListener;
import com.priratec.glamcam.adt.LiveHistoryActionResponseListener;
import com.priratec.glamcam.config.BuildVars;
import com.priratec.glamcam.data.UserData;
import com.priratec.glamcam.network.was.JsonAsync;
import com.priratec.glamcam.network.websocket.WebSocketEventHandler;
import com.priratec.glamcam.network.websocket.WebSocketManager;
import com.priratec.glamcam.network.websocket.WebSocketMessage;
import com.priratec.glamcam.tcontent.ContentResponseListener;
import com.priratec.glamcam.tcontent.MemberSecedeOkListener;
import com.priratec.glamcam.tcontent.MoreResponseListener;
import com.priratec.glamcam.tcontent.MyTalkDeleteResponseListener;
import com.priratec.glamcam.tcontent.MyTalkResponseListener;
import com.priratec.glamcam.util.Utils;
import com.priratec.glamcam.view.PopupDialog;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;

import dispatch.ResponseRunnable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Eager singleton reached through getInstance(). It is both the request API and the WebSocket
 * event handler, so outgoing requests and incoming replies meet in the one mResponseMap held here.
 */
public class ApiManager extends Api implements WebSocketEventHandler {
    /**
     * Created when the class loads, so its constructor runs at that moment and connects the socket
     * manager's events to this object.
     */
    private final static ApiManager INSTANCE = new ApiManager();

    /**
     * Code passed to a listener in place of a server return code when the request JSON could not
     * be built; the response object passed with it is null.
     */
    public final static int JSON_EXCEPTION = -98;

    /**
     * Top-level key naming the service in every frame. _buildServiceRequest writes the same
     * literal, so requests and replies use one key.
     */
    private final String SERVICE = "service";
    /**
     * Key of the parameter object in outgoing frames, and of the payload object in incoming ones.
     */
    private final String PARAM = "param";

    /**
     * Key inside a pushed message's payload; its string value becomes the broadcast's "msg" extra.
     */
    private final String JSON = "json";

    /**
     * Integer read from every non-pushed reply and handed to its listener; a reply without it
     * never reaches a listener.
     */
    private final String RESULT_CODE = "return_code";
    /**
     * Key inside a pushed message's payload whose value becomes the broadcast intent's action.
     */
    private final String MESSAGE_TYPE = "msg_type";

    /**
     * Bound to the main looper, so listener lookup and callbacks run on the UI thread whatever
     * thread delivers socket messages.
     */
    private Handler mHandler;

    /**
     * Holds at most one pending listener per service name. If a second request for the same
     * service registers before the reply comes, it replaces the first listener, and the first is
     * never called. requestRankList avoids this for its own service by checking for the key first.
     */
    private Map<String, OnResponseListener> mResponseMap;
    private WebSocketManager mWebSocketManager;

    public ApiManager() {
        mResponseMap = new HashMap<>();
        mHandler = new Handler(Looper.getMainLooper());
        mWebSocketManager = WebSocketManager.getInstance();
        // Without this registration, onMessage and onSocketDisconnect would not receive the
        // socket's frames and state changes.
        mWebSocketManager.setEventHandler(this);
    }

    public final static ApiManager getInstance() {
        return INSTANCE;
    }

    /**
     * Starts a frame as {"service": service}. Callers chain put(PARAM, ...) onto the returned
     * object and send its toString().
     */
    public static JSONObject _buildServiceRequest(String service) throws JSONException {
        return new JSONObject().put("service", service);
    }

    // Maps a request type to the URL of its web service endpoint
    public static String getApiUrl(int types) {
        StringBuilder sb = new StringBuilder();
        // An unknown type returns null. A known type appends its path to API_HOST; for example,
        // 2048 gives API_HOST followed by "web.util.TRANSLATE.ws". The helpers in this class use 1
        // (checkEnjoy), 32 (registerPushDevice) and 2048 (requestTranslate).
        switch (types) {
            default:
                return null;
            case 0:
                sb.append(API_HOST).append("web.user.USER_CHECK_EXIST.ws");
                break;
            case 1:
                sb.append(API_HOST).append("web.user.USER_CHECK_ENJOY.ws");
                break;
            case 256:
                sb.append(API_HOST).append("web.user.USER_CALL_SMS_CHECK.ws");
                break;
            case 2:
                sb.append(API_HOST).append("web.user.USER_CALL_SMS.ws");
                break;
            case 4:
                sb.append(API_HOST).append("web.user.USER_PWD_UPDATE.ws");
                break;
            case 64:
                sb.append(API_HOST).append("web.site.SITE_INFO2.ws");
                break;
            case 8:
                sb.append(API_HOST).append("web.util.FILE_UPLOAD.ws");
                break;
            case 16:
                sb.append(API_HOST).append("web.site.SITE_NOTICE_LIST.ws");
                break;
            case 512:
                sb.append(API_HOST).append("web.site.SITE_NOTICE_DAY_LIST.ws");
                break;
            case 1024:
                sb.append(API_HOST).append("web.site.SITE_PROFILE_MSG_LIST.ws");
                break;
            case 128:
                sb.append(API_HOST).append("web.user.USER_PROFILE_IMG_LIST.ws");
                break;
            case 32:
                sb.append(API_HOST).append("web.user.USER_PUSH_DEVICE.ws");
                break;
            case 2048:
                sb.append(API_HOST).append("web.util.TRANSLATE.ws");
                break;
        }
        return sb.toString();
    }

    /**
     * Sends a translation request to endpoint type 2048. msg and extra are URL-encoded here
     * because buildQueryUrl appends values without encoding them. The language codes slang and
     * tlang are sent as given.
     */
    public static void requestTranslate(String slang, String tlang, String msg, String extra, JsonAsync.JsonAsyncListener handler) {
        JsonAsync req = new JsonAsync();
        try {
            req.putParam("msg", URLEncoder.encode(msg, "UTF-8"));
            req.putParam("extra", URLEncoder.encode(extra, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            req.putParam("msg", msg);
            req.putParam("extra", extra);
        }

        req.putParam("slang", slang);
        req.putParam("tlang", tlang);

        // The reply goes to handler through JsonAsync, not through mResponseMap, so socket state
        // does not affect it.
        req.request(getInstance().buildQueryUrl(req.getParams(), 2048), handler);
    }

    /**
     * Shows the server's error_msg in a dialog with an OK button over the application's top
     * activity. The application context must be a BaseApplication, or the cast throws. An empty
     * message shows nothing. A missing error_msg key throws a JSONException, which is printed, and
     * no dialog appears.
     */
    public static void showErrorMessage(Context context, JSONObject obj) {
        try {
            String msg = obj.getString("error_msg");
            if (!TextUtils.isEmpty(msg)) {
                PopupDialog dialog = new PopupDialog(((BaseApplication) context.getApplicationContext()).getTopActivity());
                dialog.setMessage(msg);
                dialog.setPositiveButton(R.string.ok, null);
                dialog.show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 회원정보 조회
     **/
    public static void checkEnjoy(Context context, String user_id, String rid, boolean payfun, String adid, UserData userData, JsonAsync.JsonAsyncListener handler) {
        // These identity params are always sent: site_key fixed at 1, pid, the device's ANDROID_ID
        // as udid, and adid. putIntParam takes the value first and the name second.
        JsonAsync req = new JsonAsync();
        req.putIntParam(1, "site_key");
        req.putParam("user_id", user_id);
        req.putIntParam(BuildVars.PID, "pid");
        req.putParam("udid", android.provider.Settings.Secure.getString(context.getContentResolver(), android.provider.Settings.Secure.ANDROID_ID));
        req.putParam("adid", adid);

        // Profile fields are added only when userData is given; without it the request carries
        // just the identity params above. Free-text fields are URL-encoded because buildQueryUrl
        // does not encode. If encoding fails partway, the fields already added stay, and the
        // request is still sent with them.
        if (userData != null) {
            try {
                req.putParam("nick", URLEncoder.encode(userData.nickName, "UTF-8"));
                req.putIntParam(userData.gender, "sex");
                req.putIntParam(userData.age, "age");
                req.putParam("area", URLEncoder.encode(userData.area, "UTF-8"));
                req.putParam("profile_img", userData.profileImage);
                req.putParam("profile_msg", URLEncoder.encode(userData.topic, "UTF-8"));
                req.putParam("phone_no", Utils.getPhoneNumber(context));
                req.putParam("device_type", BuildVars.DEVICE_TYPE);
                // payfun becomes info_consent_yn as 1 or 0.
                req.putIntParam(payfun ? 1 : 0, "info_consent_yn");
                // The country comes from the default locale, lowercased, so a US locale gives
                // "us".
                req.putParam("country", Locale.getDefault().getCountry().toLowerCase());
                req.putParam("lang", Utils.getLanguage());

                // rid is added only when non-empty, so a null or "" rid leaves the key out
                // entirely.
                if (!TextUtils.isEmpty(rid)) {
                    req.putParam("rid", URLEncoder.encode(rid, "UTF-8"));
                }
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }

        // Type 1 maps to the USER_CHECK_ENJOY endpoint.
        req.request(getInstance().buildQueryUrl(req.getParams(), 1), handler);
    }

    /**
     * Appends obj's entries to the endpoint URL as key=value pairs joined by '&', in the order the
     * keys iterate. Values are written as their string form and are not encoded, so callers must
     * encode free text first. For example, params {"site_key":1,"pid":5} with type 32 give the
     * push-device URL followed by "?site_key=1&pid=5". The helpers here call it through
     * getInstance(), though it is static.
     */
    public static String buildQueryUrl(JSONObject obj, int types) {
        StringBuilder builder = new StringBuilder();
        builder.append(getApiUrl(types));
        Iterator<String> iter = obj.keys();
        // With no params, the bare endpoint URL is returned, without a '?'.
        if (!iter.hasNext()) {
            return builder.toString();
        }
        builder.append("?");

        while (iter.hasNext()) {
            String key = iter.next();
            try {
                builder.append(key).append("=").append(obj.get(key)).append("&");
            } catch (JSONException e) {
                // A key that cannot be read aborts the whole URL, and null is returned.
                return null;
            }
        }
        // Drops the '&' left after the last pair. The loop has run at least once, so the '&' is
        // always there.
        builder.deleteCharAt(builder.length() - 1);
        return builder.toString();
    }

    /**
     * 안드로이드 APP TOKEN REGSITER
     **/
    public static void registerPushDevice(ContextWrapper context, int user_key, String device_id, final LoginResponseListener handler) {
        // Registers the push token device_id for user_key at endpoint 32, along with the app
        // version and language. device_id is sent as given, without URL encoding.
        JsonAsync req = new JsonAsync();
        req.putIntParam(1, "site_key");
        req.putIntParam(BuildVars.PID, "pid");
        req.putIntParam(user_key, "user_key");
        req.putParam("device_type", BuildVars.DEVICE_TYPE);
        req.putParam("device_id", device_id);
        req.putParam("version", Utils.getAppVersion(context));
        req.putParam("lang", Utils.getLanguage());

        req.request(getInstance().buildQueryUrl(req.getParams(), 32), handler);
    }

    /**
     * Each socket request below follows the same order: send first, then register the listener
     * under the same service string. Replies are matched on the main thread, after the request
     * call has registered its listener. If the JSON cannot be built, nothing
     * is sent and the listener gets JSON_EXCEPTION right away.
     */
    public final void login(Context context, String loginUserString, final OnResponseListener listener) {
        try {
            // loginUserString goes into the frame unchanged. The reply is matched under
            // "webs.user.USER_LOGIN", and its return code is what the listener receives.
            JSONObject param = new JSONObject();
            param.put("login_user_string", loginUserString);
            param.put("device_type", BuildVars.DEVICE_TYPE);
            param.put("version", Utils.getAppVersion(context));
            param.put("package", context.getPackageName());
            mWebSocketManager.send(_buildServiceRequest("webs.user.USER_LOGIN").put(PARAM, param).toString());
            mResponseMap.put("webs.user.USER_LOGIN", listener);
        } catch (JSONException e) {
            listener.onResponse(null, JSON_EXCEPTION);
            e.printStackTrace();
        }
    }

    /**
     * Nothing happens on connect. Listeners left from before a disconnect stay in the map and fire
     * only if a reply with their service arrives later.
     */
    @Override
    public final void onSocketConnect() {
    }

    @Override
    public final void onMessage(WebSocketMessage message) {
        // Every frame must carry a service string and a param object. If either is missing, the
        // JSONException is printed and the frame is ignored.
        try {
            JSONObject resp = new JSONObject(message.getText());
            String service = resp.getString(SERVICE);
            JSONObject param = resp.getJSONObject(PARAM);

            // Server pushed messages are broadcast; other services answer a pending request
            if (service.startsWith("msg")) {
                // The pushed message's msg_type becomes the intent action and its json string
                // becomes the "msg" extra, so receivers subscribe by action. For example, a param
                // of {"msg_type":"X","json":"{}"} broadcasts an intent with action X. If either
                // key is missing, nothing is broadcast.
                Intent intent = new Intent(param.getString(MESSAGE_TYPE));
                intent.putExtra("msg", param.getString(JSON));
                mWebSocketManager.getBroadcastManager().sendBroadcast(intent);
            } else {
                // The listener is looked up on the main thread, where the request registered it
                // right after sending, so a fast reply cannot arrive before it is in the map.
                // remove() makes each listener fire at most once. A reply with no pending listener
                // is dropped. Without a return_code the frame throws and its listener is never
                // called.
                final int returnCode = resp.getInt(RESULT_CODE);
                // service and param are captured by the posted task, so the lookup uses the
                // frame's own values even if later frames arrive first.
                mHandler.post(() -> {
                    OnResponseListener listener = mResponseMap.remove(service);
                    if (listener != null) {
                        // The dispatch runs directly inside this main-thread task rather than
                        // being posted again, so the listener gets the reply's code and param on
                        // the UI thread.
                        new ResponseRunnable(listener, returnCode, param).run();
                    }
                });
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onSocketDisconnect() {
        // Receivers learn about a lost connection through this broadcast. Pending listeners in the
        // map are left in place and are not called; the pending rank request is dropped, so that
        // it no longer blocks later ones.
        mHandler.post(() -> mResponseMap.remove("webs.user.USER_RANK_LIST"));
        mWebSocketManager.getBroadcastManager().sendBroadcast(new Intent("ACTION.SOCKET.DISCONNECT"));
    }

    /**
     * Reports the coordinates as doubles under the keys "latitude" and "longitude"; the reply goes
     * to the listener under USER_LOCATION_UPDATE.
     */
    public final void updateLocation(double latitude, double Longitude, final ResponseDispatcher listener) {
        try {
            JSONObject obj = new JSONObject();
            obj.put("latitude", latitude);
            obj.put("longitude", Longitude);

            mWebSocketManager.send(_buildServiceRequest("webs.user.USER_LOCATION_UPDATE").put(PARAM, obj).toString());
            mResponseMap.put("webs.user.USER_LOCATION_UPDATE", listener);
        } catch (JSONException e) {
            listener.onResponse(null, JSON_EXCEPTION);
            e.printStackTrace();
        }
    }

    /**
     * Asks for one user's info by user_key. A second call before the first reply replaces the
     * first listener in the map.
     */
    public final void requestUserInfo(int user_key, final OnResponseListener listener) {
        try {
            JSONObject param = new JSONObject();
            param.put("user_key", user_key);
            mWebSocketManager.send(_buildServiceRequest("webs.user.USER_INFO").put(PARAM, param).toString());
            mResponseMap.put("webs.user.USER_INFO", listener);
        } catch (JSONException e) {
            listener.onResponse(null, JSON_EXCEPTION);
            e.printStackTrace();
        }
    }

    /**
     * ruby 환전 요청
     */
    public final void exchangeRuby(int m, final ExchangeOrFriendResponseListener listener) {
        // m is sent unchanged under the key "m"; the server's answer reaches the listener under
        // EXCHANGE_RUBY.
        try {
            JSONObject obj = new JSONObject();
            obj.put("m", m);
            mWebSocketManager.send(_buildServiceRequest("webs.deposit.EXCHANGE_RUBY").put(PARAM, obj).toString());
            mResponseMap.put("webs.deposit.EXCHANGE_RUBY", listener);
        } catch (JSONException e) {
            listener.onResponse(null, JSON_EXCEPTION);
            e.printStackTrace();
        }
    }

    /**
     * 수신 동의 여부 조회
     */
    public final void requestPushYnList(final ActBaseResponseHandler listener) {
        try {
            // An empty param object is still sent, because every frame is built with a param
            // entry.
            JSONObject obj = new JSONObject();
            mWebSocketManager.send(_buildServiceRequest("webs.user.USER_PUSH_YN_LIST").put(PARAM, obj).toString());
            mResponseMap.put("webs.user.USER_PUSH_YN_LIST", listener);
        } catch (JSONException e) {
            listener.onResponse(null, JSON_EXCEPTION);
            e.printStackTrace();
        }
    }

    /**
     * 쪽지 글쓰기
     */
    public final void writeTalk(final int tg_key, final int user_key, int msg_type, String msg, boolean free_yn, final OnResponseListener listener) {
        try {
            JSONObject param = new JSONObject();
            // A tg_key of 0 or more targets that thread, and user_key is not sent. Any negative
            // tg_key sends user_key instead. For example, tg_key -1 and user_key 42 give
            // {"user_key":42,...}.
            if (tg_key > -1) {
                param.put("tg_key", tg_key);
            } else {
                param.put("user_key", user_key);
            }
            param.put("msg_type", msg_type);
            param.put("msg", msg);
            // free_yn is sent as 1 for true and 0 for false.
            param.put("free_yn", free_yn ? 1:0);
            mWebSocketManager.send(_buildServiceRequest("webs.talk.TALK_WRITE").put(PARAM, param).toString());
            mResponseMap.put("webs.talk.TALK_WRITE", listener);
        } catch (JSONException e) {
            listener.onResponse(null, JSON_EXCEPTION);
            e.printStackTrace();
        }
    }

    /**
     * 쪽지 확인/읽음 처리
     */
    public final void requestTalkReadList(int tg_key, int end_tm_key, final RoutedResponseListener listener) {
        try {
            JSONObject param = new JSONObject();
            // end_tm_key is passed as given, and list_count is fixed at 50 per request.
            param.put("tg_key", tg_key);
            param.put("end_tm_key", end_tm_key);
            param.put("list_count", 50);
            mWebSocketManager.send(_buildServiceRequest("webs.talk.TALK_READ_LIST").put(PARAM, param).toString());
            mResponseMap.put("webs.talk.TALK_READ_LIST", listener);
        } catch (JSONException e) {
            listener.onResponse(null, JSON_EXCEPTION);
            e.printStackTrace();
        }
    }

    /**
     * 친구 추가/즐겨찾기
     */
    public final void addFriends(int[] user_key, int f_type, final OnResponseListener listener) {
        // Sends every key in one array, in the given order; an empty array is still sent. A null
        // array throws a NullPointerException out of the method, because only JSONException is
        // caught.
        try {
            JSONObject obj = new JSONObject();
            JSONArray array = new JSONArray();
            for (int user : user_key) {
                array.put(user);
            }

            obj.put("user_key", array);
            obj.put("f_type", f_type);
            mWebSocketManager.send(_buildServiceRequest("webs.user.USER_FRIEND_ADD").put(PARAM, obj).toString());
            mResponseMap.put("webs.user.USER_FRIEND_ADD", listener);
        } catch (JSONException e) {
            listener.onResponse(null, JSON_EXCEPTION);
            e.printStackTrace();
        }
    }

    /**
     * 친구 삭제
     */
    public final void deleteFriends(int[] userKeys, final ExchangeOrFriendResponseListener listener) {
        try {
            // Sends all keys in one "user_key" array, like addFriends. The reply goes to the
            // listener under USER_FRIEND_DELETE.
            JSONObject obj = new JSONObject();
            JSONArray array = new JSONArray();
            for (int user : userKeys) {
                array.put(user);
            }

            obj.put("user_key", array);
            mWebSocketManager.send(_buildServiceRequest("webs.user.USER_FRIEND_DELETE").put(PARAM, obj).toString());
            mResponseMap.put("webs.user.USER_FRIEND_DELETE", listener);
        } catch (JSONException e) {
            listener.onResponse(null, JSON_EXCEPTION);
            e.printStackTrace();
        }
    }

    /**
     * 광고 보고 적립
     */
    public final void requestAdReward(String reward_key, int quantity, String campaign_key) {
        try {
            // No listener is registered, so onMessage finds none for any reply to this service and
            // drops it. A JSON failure is only printed.
            JSONObject obj = new JSONObject();
            obj.put("reward_key", reward_key);
            obj.put("quantity", quantity);
            obj.put("campaign_key", campaign_key);
            mWebSocketManager.send(_buildServiceRequest("webs.user.adPOPcornReward").put(PARAM, obj).toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 랭킹 조회
     */
    public final void requestRankList(final String r_code, final FriendLiveRankResponseListener listener) {
        try {
            // Drops a repeat request while one is still pending. The second caller's listener is
            // never called, and it keeps waiting until the first reply arrives or the socket
            // disconnects.
            if (!mResponseMap.containsKey("webs.user.USER_RANK_LIST")) {
                JSONObject obj = new JSONObject();
                obj.put("r_code", r_code);
                mWebSocketManager.send(_buildServiceRequest("webs.user.USER_RANK_LIST").put(PARAM, obj).toString());
                mResponseMap.put("webs.user.USER_RANK_LIST", listener);
            }
        } catch (JSONException e) {
            // Only a failure while building a new request reaches here; a repeat that was dropped
            // never throws.
            listener.onResponse(null, JSON_EXCEPTION);
            e.printStackTrace();
        }
    }

    /**
     * 탈퇴
     */
    public final void requestRemoveUser(ResponseDispatcher listener) {
        try {
            // Sends an empty param object. The result arrives only through the listener registered
            // under USER_REMOVE.
            JSONObject obj = new JSONObject();
            mWebSocketManager.send(_buildServiceRequest("webs.user.USER_REMOVE").put(PARAM, obj).toString());
            mResponseMap.put("webs.user.USER_REMOVE", listener);
        } catch (JSONException e) {
            listener.onResponse(null, JSON_EXCEPTION);
            e.printStackTrace();
        }
    }

    /**
     * Sends the title for checking; the reply goes to the listener under TALK_WRITE_FILTERTEXT. If
     * building the JSON fails, nothing is sent and the listener is not called.
     */
    public final void checkFilterText(String title, final ChatResponseHandler listener) {
        try {
            JSONObject obj = new JSONObject();
            obj.put("title", title);
            mWebSocketManager.send(_buildServiceRequest("webs.talk.TALK_WRITE_FILTERTEXT").put(PARAM, obj).toString());
            mResponseMap.put("webs.talk.TALK_WRITE_FILTERTEXT", listener);
        } catch (JSONException e) {
        }
    }

    /**
     * Catches every Exception, not only JSONException. So a null user, whose field reads throw,
     * also ends with the listener getting JSON_EXCEPTION.
     */
    public final void updateProfile(UserData user, final UserUpdateResponseListener listener) {
        try {
            JSONObject obj = new JSONObject();
            obj.put("nick", user.nickName);
            obj.put("sex", user.gender);
            obj.put("age", user.age);
            obj.put("area", user.area);
            obj.put("profile_msg", user.topic);
            obj.put("profile_img", user.profileImage);
            mWebSocketManager.send(_buildServiceRequest("webs.user.USER_PROFILE_UPDATE").put(PARAM, obj).toString());
            mResponseMap.put("webs.user.USER_PROFILE_UPDATE", listener);
        } catch (Exception e) {
            listener.onResponse(null, JSON_EXCEPTION);
            e.printStackTrace();
        }
    }

    /**
     * listener may be null. Then nothing is registered, and an earlier listener still in the map
     * for this service would receive the reply.
     */
    public final void sendChatMessage(String msg, final OnResponseListener listener) {
        try {
            JSONObject obj = new JSONObject();
            obj.put("msg", msg);
            mWebSocketManager.send(_buildServiceRequest("webs.live.LIVE_CHAT_MSG_SEND").put(PARAM, obj).toString());
            if (listener != null) {
                mResponseMap.put("webs.live.LIVE_CHAT_MSG_SEND", listener);
            }
        } catch (JSONException e) {
            if (listener != null) {
                listener.onResponse(null, JSON_EXCEPTION);
            }
            e.printStackTrace();

        }
    }

    /**
     * so_type and so_content are sent unchanged. The reply goes to the listener under
     * SITE_ONENONE_WRITE.
     */
    public final void writeOneOnOne(int so_type, String so_content, final ResponseDispatcher listener) {
        try {
            JSONObject obj = new JSONObject();
            obj.put("so_type", so_type);
            obj.put("so_content", so_content);
            mWebSocketManager.send(_buildServiceRequest("webs.site.SITE_ONENONE_WRITE").put(PARAM, obj).toString());
            mResponseMap.put("webs.site.SITE_ONENONE_WRITE", listener);
        } catch (JSONException e) {
            listener.onResponse(null, JSON_EXCEPTION);
            e.printStackTrace();
        }
    }

    /**
     * Deletes the entry identified by so_key. The reply goes to the listener under
     * SITE_ONENONE_DELETE.
     */
    public final void deleteOneOnOne(int so_key, final ActionResponseListener listener) {
        try {
            JSONObject obj = new JSONObject();
            obj.put("so_key", so_key);
            mWebSocketManager.send(_buildServiceRequest("webs.site.SITE_ONENONE_DELETE").put(PARAM, obj).toString());
            mResponseMap.put("webs.site.SITE_ONENONE_DELETE", listener);
        } catch (JSONException e) {
            listener.onResponse(null, JSON_EXCEPTION);
            e.printStackTrace();
        }
    }

    /**
     * No listener is registered, so any reply for this service is dropped; a JSON failure is only
     * printed.
     */
    public final void requestPopupEvent(int sp_key) {
        try {
            JSONObject obj = new JSONObject();
            obj.put("sp_key", sp_key);
            mWebSocketManager.send(_buildServiceRequest("webs.site.SITE_POPUP_EVENT_REQ").put(PARAM, obj).toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends an empty param object. If building the JSON fails, the listener is not called and the
     * caller gets no answer.
     */
    public final void requestPopupList(final ActionResponseListener listener) {
        try {
            JSONObject obj = new JSONObject();
            mWebSocketManager.send(_buildServiceRequest("webs.site.SITE_POPUP_LIST").put(PARAM, obj).toString());
            mResponseMap.put("webs.site.SITE_POPUP_LIST", listener);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends an empty param object. As in requestPopupList, a JSON failure does not call the
     * listener.
     */
    public final void requestCheckAttend(final LanguageOrAttendanceResponseListener listener) {
        try {
            JSONObject obj = new JSONObject();
            mWebSocketManager.send(_buildServiceRequest("webs.user.USER_CHECK_ATTEND").put(PARAM, obj).toString());
            mResponseMap.put("webs.user.USER_CHECK_ATTEND", listener);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * sort_type is fixed at 0, and item_count is passed as given; there is no list_count here.
     */
    public final void requestLiveHistory(int item_count, MyTalkResponseListener listener) {
        try {
            JSONObject obj = new JSONObject();
            obj.put("sort_type", 0);
            obj.put("item_count", item_count);
            mWebSocketManager.send(_buildServiceRequest("webs.live.LIVE_HISTORY_LIST").put(PARAM, obj).toString());
            mResponseMap.put("webs.live.LIVE_HISTORY_LIST", listener);
        } catch (JSONException e) {
            listener.onResponse(null, JSON_EXCEPTION);
            e.printStackTrace();
        }
    }

    /**
     * Deletes the history entry lh_key. The reply goes to the listener under LIVE_HISTORY_DELETE.
     */
    public final void deleteLiveHistory(int lh_key, final LiveHistoryActionResponseListener listener) {
        try {
            JSONObject obj = new JSONObject();
            obj.put("lh_key", lh_key);
            mWebSocketManager.send(_buildServiceRequest("webs.live.LIVE_HISTORY_DELETE").put(PARAM, obj).toString());
            mResponseMap.put("webs.live.LIVE_HISTORY_DELETE", listener);
        } catch (JSONException e) {
            listener.onResponse(null, JSON_EXCEPTION);
            e.printStackTrace();
        }
    }

    public final void requestLiveBoard(int sort_type, int sex_type, int item_count, final ContentResponseListener listener) {
        try {
            JSONObject obj = new JSONObject();
            obj.put("sort_type", sort_type);
            obj.put("sex_type", sex_type);
            obj.put("item_count", item_count);
            // Asks for 51 items, one more than the 50 used by the other list requests here.
            obj.put("list_count", 50 + 1);
            mWebSocketManager.send(_buildServiceRequest("webs.live.LIVE_BOARD_LIST").put(PARAM, obj).toString());
            mResponseMap.put("webs.live.LIVE_BOARD_LIST", listener);
        } catch (JSONException e) {
            listener.onResponse(null, JSON_EXCEPTION);
            e.printStackTrace();
        }
    }

    /**
     * listener may be null, with the same effect as in sendChatMessage: nothing is registered, and
     * a JSON failure is only printed.
     */
    public final void markTalkRead(int tg_key, int tm_key, final ActionResponseListener listener) {
        try {
            JSONObject obj = new JSONObject();
            obj.put("tg_key", tg_key);
            obj.put("tm_key", tm_key);
            mWebSocketManager.send(_buildServiceRequest("webs.talk.TALK_READ_UPDATE").put(PARAM, obj).toString());
            if (listener != null) {
                mResponseMap.put("webs.talk.TALK_READ_UPDATE", listener);
            }
        } catch (JSONException e) {
            if (listener != null) {
                listener.onResponse(null, JSON_EXCEPTION);
            }
            e.printStackTrace();
        }
    }

    public final void requestChatAccept(String cht_key, final RoomResponseHandler listener) {
        try {
            JSONObject obj = new JSONObject();
            // The cht_key argument is sent under "chat_key". LIVE_CHAT_REQUEST_OK2 is a different
            // service from acceptLiveChat's, so the two replies do not share a map slot.
            obj.put("chat_key", cht_key);
            mWebSocketManager.send(_buildServiceRequest("webs.live.LIVE_CHAT_REQUEST_OK2").put(PARAM, obj).toString());
            mResponseMap.put("webs.live.LIVE_CHAT_REQUEST_OK2", listener);
        } catch (JSONException e) {
            listener.onResponse(null, JSON_EXCEPTION);
            e.printStackTrace();
        }
    }

    /* 채팅, 음성, 영상 거부 */
    public final void cancelLiveChat(int lb_key, int user_key) {
        // No listener is registered, so any reply for this service is dropped by onMessage.
        try {
            JSONObject obj = new JSONObject();
            obj.put("lb_key", lb_key);
            obj.put("user_key", user_key);
            mWebSocketManager.send(_buildServiceRequest("webs.live.LIVE_CHAT_REQUEST_CANCEL").put(PARAM, obj).toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /* 채팅 종료 */
    public final void closeLiveChat(final OnResponseListener listener) {
        // Sends an empty param object. A null listener is allowed; then any reply finds no new
        // listener.
        try {
            JSONObject obj = new JSONObject();
            mWebSocketManager.send(_buildServiceRequest("webs.live.LIVE_CHAT_CLOSE").put(PARAM, obj).toString());
            if (listener != null) {
                mResponseMap.put("webs.live.LIVE_CHAT_CLOSE", listener);
            }
        } catch (JSONException e) {
            if (listener != null) {
                listener.onResponse(null, JSON_EXCEPTION);
            }
            e.printStackTrace();
        }
    }

    /**
     * 구매 요청
     */
    public final void requestPurchase(int d_type, String d_productId, int d_amount, final int point, int ppi_id, String receipt, final OnResponseListener listener) {
        try {
            JSONObject obj = new JSONObject();
            // d_productId is added only when non-empty. d_dv is always "RUBY", and point goes out
            // under "d_point".
            if (!TextUtils.isEmpty(d_productId)) {
                obj.put("d_productId", d_productId);
            }
            obj.put("d_type", d_type);
            obj.put("d_amount", d_amount);
            obj.put("d_dv", "RUBY");
            obj.put("d_point", point);
            obj.put("ppi_id", ppi_id);
            if (!TextUtils.isEmpty(null)) {
                obj.put("d_name", null);
            }
            if (!TextUtils.isEmpty(null)) {
                obj.put("d_phone", null);
            }
            // The receipt is included only when non-empty, so a null or "" receipt leaves the key
            // out.
            if (!TextUtils.isEmpty(receipt)) {
                obj.put("d_receipt", receipt);
            }
            mWebSocketManager.send(_buildServiceRequest("webs.deposit.PURCHASE_REQ").put(PARAM, obj).toString());
            mResponseMap.put("webs.deposit.PURCHASE_REQ", listener);
        } catch (JSONException e) {
            listener.onResponse(null, JSON_EXCEPTION);
            e.printStackTrace();
        }
    }

    public final void requestPurchaseList(int d_type, int ppi_id, final OnResponseListener listener) {
        try {
            // d_dv is always "RUBY", matching requestPurchase, and d_type and ppi_id are passed
            // through.
            JSONObject obj = new JSONObject();
            obj.put("d_type", d_type);
            obj.put("d_dv", "RUBY");
            obj.put("ppi_id", ppi_id);
            mWebSocketManager.send(_buildServiceRequest("webs.deposit.PURCHASE_LIST").put(PARAM, obj).toString());
            mResponseMap.put("webs.deposit.PURCHASE_LIST", listener);
        } catch (JSONException e) {
            listener.onResponse(null, JSON_EXCEPTION);
            e.printStackTrace();
        }
    }

    /**
     * 언어 변경
     */
    public final void updateLanguage(String lang, final LanguageOrAttendanceResponseListener listener) {
        try {
            // If building the JSON fails, the listener is not called.
            JSONObject obj = new JSONObject();
            obj.put("lang", lang);
            mWebSocketManager.send(_buildServiceRequest("webs.user.USER_LANG_UPDATE").put(PARAM, obj).toString());
            mResponseMap.put("webs.user.USER_LANG_UPDATE", listener);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public final void reportUser(int user_key, String content, final ResponseDispatcher listener) {
        try {
            // user_key and content are sent unchanged. The reply goes to the listener under
            // REPORT_ADMIN.
            JSONObject obj = new JSONObject();
            obj.put("user_key", user_key);
            obj.put("content", content);
            mWebSocketManager.send(_buildServiceRequest("webs.user.REPORT_ADMIN").put(PARAM, obj).toString());
            mResponseMap.put("webs.user.REPORT_ADMIN", listener);
        } catch (JSONException e) {
            listener.onResponse(null, JSON_EXCEPTION);
            e.printStackTrace();
        }
    }

    public final void deleteTalkBoard(int tb_key, final LanguageOrAttendanceResponseListener listener) {
        try {
            // Deletes board post tb_key. The reply goes to the listener under TALK_BOARD_DELETE.
            JSONObject obj = new JSONObject();
            obj.put("tb_key", tb_key);
            mWebSocketManager.send(_buildServiceRequest("webs.talk.TALK_BOARD_DELETE").put(PARAM, obj).toString());
            mResponseMap.put("webs.talk.TALK_BOARD_DELETE", listener);
        } catch (JSONException e) {
            listener.onResponse(null, JSON_EXCEPTION);
            e.printStackTrace();
        }
    }

    public final void requestTalkBoardList(int sort_type, int sex_type, int age1, int age2, boolean only_img, int item_count, final MemberSecedeOkListener listener) {
        try {
            JSONObject obj = new JSONObject();
            obj.put("sort_type", sort_type);
            obj.put("sex_type", sex_type);
            obj.put("item_count", item_count);
            obj.put("list_count", 50);
            obj.put("area", null);
            // age1 and age2 are sent as given, without any check that age1 is below age2. only_img
            // is sent as 1 or 0.
            obj.put("age1", age1);
            obj.put("age2", age2);
            obj.put("only_img", only_img ? 1 : 0);
            mWebSocketManager.send(_buildServiceRequest("webs.talk.TALK_BOARD_LIST").put(PARAM, obj).toString());
            mResponseMap.put("webs.talk.TALK_BOARD_LIST", listener);
        } catch (JSONException e) {
            listener.onResponse(null, JSON_EXCEPTION);
            e.printStackTrace();
        }
    }

    public final void requestMyTalkBoardList(RoutedResponseListener listener) {
        try {
            JSONObject obj = new JSONObject();
            // Always asks from item_count 0 with a page of 50, so repeated calls return the same
            // first page.
            obj.put("item_count", 0);
            obj.put("list_count", 50);
            mWebSocketManager.send(_buildServiceRequest("webs.talk.TALK_BOARD_LIST_MY").put(PARAM, obj).toString());
            mResponseMap.put("webs.talk.TALK_BOARD_LIST_MY", listener);
        } catch (JSONException e) {
            listener.onResponse(null, JSON_EXCEPTION);
            e.printStackTrace();
        }
    }

    public final void requestTalkList(int item_count, final ContentResponseListener listener) {
        try {
            JSONObject obj = new JSONObject();
            // sort_type is fixed at 0; item_count is caller-given, and the page size is 50.
            obj.put("sort_type", 0);
            obj.put("item_count", item_count);
            obj.put("list_count", 50);
            mWebSocketManager.send(_buildServiceRequest("webs.talk.TALK_LIST").put(PARAM, obj).toString());
            mResponseMap.put("webs.talk.TALK_LIST", listener);
        } catch (JSONException e) {
            listener.onResponse(null, JSON_EXCEPTION);
            e.printStackTrace();
        }
    }

    public final void deleteTalk(int tg_key, final OnResponseListener listener) {
        try {
            JSONObject obj = new JSONObject();
            // Deletes thread tg_key. The reply goes to the listener under TALK_DELETE.
            obj.put("tg_key", tg_key);
            mWebSocketManager.send(_buildServiceRequest("webs.talk.TALK_DELETE").put(PARAM, obj).toString());
            mResponseMap.put("webs.talk.TALK_DELETE", listener);
        } catch (JSONException e) {
            listener.onResponse(null, JSON_EXCEPTION);
            e.printStackTrace();
        }
    }

    public final void requestGiftSend(int ruby_amount, final GiftResponseHandler listener) {
        try {
            JSONObject obj = new JSONObject();
            // The amount is sent under the key "ruby".
            obj.put("ruby", ruby_amount);
            mWebSocketManager.send(_buildServiceRequest("webs.live.LIVE_CHAT_GIFT_SEND").put(PARAM, obj).toString());
            mResponseMap.put("webs.live.LIVE_CHAT_GIFT_SEND", listener);
        } catch (JSONException e) {
            listener.onResponse(null, JSON_EXCEPTION);
            e.printStackTrace();
        }
    }

    public final void requestCategoryList(String service, int ctype, int item_count, final OnResponseListener listener) {
        try {
            // The caller names the service, and it is both the frame's service and the map key. So
            // the reply must come back under exactly that string, and two requests made under one
            // service share a single slot.
            JSONObject obj = new JSONObject();
            obj.put("ctype", ctype);
            obj.put("item_count", item_count);
            obj.put("list_count", 50);
            if (!TextUtils.isEmpty(null)) {
                obj.put("start_dt", null);
            }
            if (!TextUtils.isEmpty(null)) {
                obj.put("end_dt", null);
            }
            mWebSocketManager.send(_buildServiceRequest(service).put(PARAM, obj).toString());
            mResponseMap.put(service, listener);
        } catch (JSONException e) {
            listener.onResponse(null, JSON_EXCEPTION);
            e.printStackTrace();
        }
    }

    public final void requestOneOnOneList(int page, final ActBaseResponseHandler listener) {

        try {
            JSONObject obj = new JSONObject();
            // page is sent as given; the reply goes to the listener under SITE_ONENONE_LIST.
            obj.put("page", page);
            if (!TextUtils.isEmpty(null)) {
                obj.put("search", null);
            }
            mWebSocketManager.send(_buildServiceRequest("webs.site.SITE_ONENONE_LIST").put(PARAM, obj).toString());
            mResponseMap.put("webs.site.SITE_ONENONE_LIST", listener);
        } catch (JSONException e) {
            listener.onResponse(null, JSON_EXCEPTION);
            e.printStackTrace();
        }
    }

    public final void requestUnreadCount(final ActivityResponseListener listener) {
        try {
            // Sends an empty param object; the count comes back only through the listener under
            // USER_NREAD_COUNT.
            JSONObject obj = new JSONObject();
            mWebSocketManager.send(_buildServiceRequest("webs.user.USER_NREAD_COUNT").put(PARAM, obj).toString());
            mResponseMap.put("webs.user.USER_NREAD_COUNT", listener);
        } catch (JSONException e) {
            listener.onResponse(null, JSON_EXCEPTION);
            e.printStackTrace();
        }
    }

    public final void requestFriendList(int f_type, int item_count, final MyTalkDeleteResponseListener listener) {
        try {
            // f_type selects the list kind; item_count is passed as given, and the page size is
            // 50.
            JSONObject obj = new JSONObject();
            obj.put("f_type", f_type);
            obj.put("item_count", item_count);
            obj.put("list_count", 50);
            mWebSocketManager.send(_buildServiceRequest("webs.user.USER_FRIEND_LIST").put(PARAM, obj).toString());
            mResponseMap.put("webs.user.USER_FRIEND_LIST", listener);
        } catch (JSONException e) {
            listener.onResponse(null, JSON_EXCEPTION);
            e.printStackTrace();
        }
    }

    public final void acceptLiveChat(int user_key, final ChatResponseHandler listener) {
        try {
            JSONObject obj = new JSONObject();
            // lb_key is always -1 here, and the target is chosen only by user_key.
            obj.put("lb_key", -1);
            obj.put("user_key", user_key);
            mWebSocketManager.send(_buildServiceRequest("webs.live.LIVE_CHAT_REQUEST_OK").put(PARAM, obj).toString());
            mResponseMap.put("webs.live.LIVE_CHAT_REQUEST_OK", listener);
        } catch (JSONException e) {
            listener.onResponse(null, JSON_EXCEPTION);
            e.printStackTrace();
        }
    }

    public final void requestLiveChat(int user_key, final PermissionResponseHandler listener) {
        try {
            JSONObject obj = new JSONObject();
            // A user_key of -1 leaves the key out, so the frame's param is then an empty object.
            if (user_key != -1) {
                obj.put("user_key", user_key);
            }
            mWebSocketManager.send(_buildServiceRequest("webs.live.LIVE_CHAT_REQUEST").put(PARAM, obj).toString());
            mResponseMap.put("webs.live.LIVE_CHAT_REQUEST", listener);
        } catch (JSONException e) {
            listener.onResponse(null, JSON_EXCEPTION);
            e.printStackTrace();
        }
    }

    public final void saveTalkBoard(int tb_key, String title, String[] imgsArr, final com.priratec.glamcam.view.ResponseDispatcher resp) {
        try {
            // Images map by position to img1, img2 and img3. An imgsArr longer than three throws
            // an ArrayIndexOutOfBoundsException, which is not caught.
            String[] img_key = {"img1", "img2", "img3"};
            JSONObject obj = new JSONObject();
            obj.put("title", title);
            // Empty or null slots are skipped, keeping the other slots' positions. For example,
            // {"a", "", "c"} gives img1 "a" and img3 "c", with no img2.
            for (int i = imgsArr.length - 1; i > -1; --i) {
                if (!TextUtils.isEmpty(imgsArr[i])) {
                    obj.put(img_key[i], imgsArr[i]);
                }
            }
            // A tb_key other than -1 updates that post and includes tb_key; -1 writes a new post.
            // Each case uses its own service, so the reply is routed to resp under whichever one
            // was sent.
            if (tb_key != -1) {
                obj.put("tb_key", tb_key);
                mWebSocketManager.send(_buildServiceRequest("webs.talk.TALK_BOARD_UPDATE").put(PARAM, obj).toString());
                mResponseMap.put("webs.talk.TALK_BOARD_UPDATE", resp);
            } else {
                mWebSocketManager.send(_buildServiceRequest("webs.talk.TALK_BOARD_WRITE").put(PARAM, obj).toString());
                mResponseMap.put("webs.talk.TALK_BOARD_WRITE", resp);
            }

        } catch (JSONException e) {
            resp.onResponse(null, JSON_EXCEPTION);
            e.printStackTrace();
        }
    }

    public final void updatePushSettings(String[] key, boolean[] pushEnables, final MoreResponseListener listener) {
        try {
            JSONObject jsonObject = new JSONObject();
            // Pairs key[i] with pushEnables[i], so pushEnables must be at least as long as key.
            // For example, {"a","b"} with {true,false} gives {"a":1,"b":0}. Because the loop runs
            // backward, a duplicate key keeps the value from its earliest index.
            for (int i = key.length - 1; i > -1; --i) {
                jsonObject.put(key[i], pushEnables[i] ? 1 : 0);
            }
            mWebSocketManager.send(_buildServiceRequest("webs.user.USER_PUSH_YN_UPDATE").put(PARAM, jsonObject).toString());
            mResponseMap.put("webs.user.USER_PUSH_YN_UPDATE", listener);
        } catch (JSONException e) {
            listener.onResponse(null, JSON_EXCEPTION);
            e.printStackTrace();
        }
    }
}
