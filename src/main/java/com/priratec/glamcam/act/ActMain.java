/*
 * Runs the app's main tabbed screen and dispatches the app's in-process events to it. onCreate
 * first makes sure the application holds the signed-in user's data, restoring it from saved state
 * or finishing. It then builds five tabs whose contents are inflated on demand, connects the web
 * socket and registers one local broadcast receiver. That receiver turns app actions and "msg."
 * socket pushes into dialogs, notifications, tab updates and call setup. Notification extras from
 * the launch intent, onNewIntent or an FCM broadcast all go through handleNotificationIntent.
 * Invite state (mTimeStamp, mViewType, mInviteMessage) is written when invites start and read when
 * they are cancelled, and onDestroy tears down what onCreate started.
 */
package com.priratec.glamcam.act;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.NotificationManagerCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.priratec.glamcam.BaseApplication;
import com.priratec.glamcam.NotificationReceiver;
import com.priratec.glamcam.R;
import com.priratec.glamcam.TaskService;
import com.priratec.glamcam.data.NoteData;
import com.priratec.glamcam.data.RoomData;
import com.priratec.glamcam.data.UserData;
import com.priratec.glamcam.network.ApiManager;
import com.priratec.glamcam.network.websocket.WebSocketManager;
import com.priratec.glamcam.tcontent.MyTContent;
import com.priratec.glamcam.tcontent.TContentBase;
import com.priratec.glamcam.util.LocationService;
import com.priratec.glamcam.util.SharedPref;
import com.priratec.glamcam.util.Utils;
import com.priratec.glamcam.view.PopupDialog;
import com.priratec.glamcam.view.UserPopupDialog;

import org.json.JSONObject;

/**
 * The activity is its own tab content factory and tab-change listener, and is passed as the
 * listener to LocationService.requestUpdate and every UserPopupDialog it creates.
 */
public class ActMain extends ActConnectivity implements TabHost.TabContentFactory, TabHost.OnTabChangeListener, LocationService.OnUpdateFinishListener, UserPopupDialog.OnInviteListener {
    /**
     * onActivityResult keeps this request code for itself: RESULT_OK reloads the current tab, and
     * the result is not forwarded to the tab content.
     */
    public static final int RC_REFRESH_CONTENT = 777;
    /**
     * Passed to requestRuntimePermissions in onCreate and matched in onPermissionResult, where an
     * accepted request starts location updates.
     */
    private final int RC_PERMISSION_LOCATION = 101;
    /**
     * The tab indices match the order in which onCreate adds the tabs, and so also their tags "0"
     * to "4".
     */
    private final int TAB_INDEX_LIVE = 0;
    private final int TAB_INDEX_TALK = 1;
    private final int TAB_INDEX_RANKING = 2;
    private final int TAB_INDEX_MY = 3;
    private final int TAB_INDEX_MORE = 4;
    /**
     * Static, so it is the receiver of the most recently created instance; onDestroy and
     * uncaughtException unregister it.
     */
    private static BroadcastReceiver mReceiver;
    /**
     * Static so getTabHost and the static helpers reach the live tab host; it holds the views of
     * the last instance that ran onCreate.
     */
    private static TabHost mTabHost;
    private TextView mPointText;
    private TextView mTabText;
    /**
     * The launch intent, kept so that onResume can act on its notification extras.
     * handleNotificationIntent sets it back to null, so the extras are handled once.
     */
    private Intent mIntent;
    private PopupDialog mPopupDialog;
    private UserPopupDialog mUserPopupDialog;
    private String[] mTabNames;
    /**
     * Raw JSON of the last "msg.live_chat_request" push; when the app is in the background it is
     * passed on as notification data or to ActivityRequestVideoChat.
     */
    private String mInviteMessage;
    /**
     * Time of the back press that showed the exit toast; a second press within 2000 ms finishes
     * the activity.
     */
    private long mBackPressedMillis;
    /**
     * Taken from the "timestamp" of invite responses and pushes. It is compared with the current
     * time when a cancel arrives and passed to adjustScheduleSeconds.
     */
    private long mTimeStamp;
    /**
     * Set to 3 by handleInviteResponse once the server accepts an outgoing invite, and to 4 by
     * showVideoChatRequest for an incoming one; the cancel handler picks its dialog text from it.
     */
    private int mViewType;
    /**
     * Badge on the indicator of tab 3. It is static so the static setNoteNewIconVisible can reach
     * it.
     */
    private static TextView mNoteNewIcon;

    public ActMain() { }

    /**
     * Returns null until some instance has run onCreate past the user-data check.
     */
    public static TabHost getTabHost() {
        return mTabHost;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.act_main);

        // Asks for fine location. When onPermissionResult reports this code with no denial,
        // LocationService updates start.
        requestRuntimePermissions(RC_PERMISSION_LOCATION, new String[]{Manifest.permission.ACCESS_FINE_LOCATION});

        mIntent = getIntent();

        // Without user data in the application, it is restored from the saved state. If none was
        // saved, the activity finishes and the rest of onCreate is skipped.
        if (((BaseApplication) getApplication()).getMyUserData() == null) {
            if (savedInstanceState != null) {
                UserData userData = savedInstanceState.getParcelable("EXTRA.USER_INFO");
                if (userData != null) {
                    ((BaseApplication) getApplication()).setMyUserData(userData);
                }
                else finish();
            }
            else finish();
        }
        // finish() does not end onCreate by itself; this return keeps the rest from running
        // without user data, since updatePointText reads the point value from it.
        if (isFinishing()) return;

        // Connects only when no connection is live, for example when the activity is recreated
        // while the socket stays up.
        if (!WebSocketManager.getInstance().isConnected()) connectWebSocket();

        mPointText = findViewById(R.id.tv_point);
        mTabText = findViewById(R.id.tv_tab);

        // Indexed by tab tag in onTabChanged to set the header title.
        mTabNames = new String[] {
                getString(R.string.live),
                getString(R.string.talk),
                getString(R.string.rankinig),
                getString(R.string.my),
                getString(R.string.more)
        };
        // Set here because the first tab's initial selection happens before the change listener is
        // registered.
        mTabText.setText(mTabNames[0]);

        // These become the tab tags, which createTabContent and onTabChanged parse back to ints.
        // The three arrays must stay in the same order.
        int[] tabIndices = { 0, 1, 2, 3, 4 };
        int[] tabIconIds = {
                R.drawable.selector_tab_icon_live,
                R.drawable.selector_tab_icon_talk,
                R.drawable.selector_tab_icon_ranking,
                R.drawable.selector_tab_icon_my,
                R.drawable.selector_tab_icon_more };
        int[] tabTextIds = {
                R.string.live,
                R.string.talk,
                R.string.rankinig,
                R.string.my,
                R.string.more };

        mTabHost = findViewById(android.R.id.tabhost);
        mTabHost.setup();
        for (int i = 0; i < tabIndices.length; i++) {
            View view = View.inflate(this, R.layout.tab_item, null);
            ImageView imgView = view.findViewById(R.id.iv);
            TextView txtView = view.findViewById(R.id.tv);

            imgView.setImageResource(tabIconIds[i]);
            txtView.setText(tabTextIds[i]);

            // Index 3 is the "my" tab; only its indicator's badge is kept.
            if (i == 3) {
                mNoteNewIcon = view.findViewById(R.id.tv_new);
            }
            // setContent(this) makes TabHost call createTabContent with the tag to build each
            // tab's content.
            mTabHost.addTab(mTabHost.newTabSpec(String.valueOf(tabIndices[i])).setIndicator(view).setContent(this));
        }

        // Registered after all tabs exist, so adding the first tab does not trigger onTabChanged.
        mTabHost.setOnTabChangedListener(this);

        updatePointText();

        // The actions this receiver sees are fixed by the IntentFilter built below; an action
        // added here must also be added there.
        mReceiver = new MainCallback() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent != null) {
                    String action = intent.getAction();
                    if (!TextUtils.isEmpty(action)) {
                        // Lets other components request runtime permissions through this activity,
                        // which owns the request flow.
                        if (action.equals("ACTION.REQUEST.PERMISSION")) {
                            String[] permissions = intent.getStringArrayExtra("permissions");
                            if (permissions != null && permissions.length > 0) requestRuntimePermissions(permissions);
                        }
                        else if (action.equals("ACTION.REQUEST.INVITE")) {
                            UserData from = intent.getParcelableExtra("EXTRA.USER_INFO");
                            if (from != null) {
                                // Built on the application's top activity, since ActMain may not
                                // be in front; view type 1 is used with the sender's profile.
                                mUserPopupDialog = new UserPopupDialog(((BaseApplication) context.getApplicationContext()).getTopActivity());
                                mUserPopupDialog.setOnInviteListener(ActMain.this);
                                mUserPopupDialog.showForViewType(1, from);
                                mUserPopupDialog.show();
                            }
                        }
                        else if (action.equals("ACTION.RECEIVE.FCM")) {
                            handleNotificationIntent(intent);
                        }
                        else if (action.equals("ACTION.REFRESH")) {
                            refreshCurrentTab();
                        }
                        else if (action.equals("ACTION.SOCKET.DISCONNECT")) {
                            scheduleReconnect(false);
                        }
                        else if (action.equals("ACTION.RESOURCE.CHANGED")) {
                            updatePointText();
                        }
                        else if (action.equals("ACTION.NOTE.COUNT.CHANGED")) {
                            setNoteNewIconVisible(intent.getIntExtra("EXTRA.DATA", 0) > 0);
                        }
                        else {
                            // Every remaining action is a socket push carrying a JSON string in
                            // "msg". A missing string or key throws and is caught below, so one
                            // malformed push only logs a stack trace.
                            try {
                                String jsonStr = intent.getStringExtra("msg");
                                JSONObject data = new JSONObject(jsonStr);
                                if ("msg.alert".equals(action)) {
                                    // The push's "user_key" is passed to Utils.showNotification
                                    // together with the action "ACTION.RECEIVE.ALERT".
                                    Utils.showNotification(context, getString(R.string.notification), data.getString("msg"), null, data.getInt("user_key"), "ACTION.RECEIVE.ALERT", null);
                                } else if ("msg.user_login".equals(action)) {
                                    Utils.showNotification(context, getString(R.string.friend_login_title), getString(R.string.friend_login_message, data.getString("nick")), null, data.getInt("user_key"), null, null);
                                } else if (action.equals("msg.live_chat_request")) {
                                    // Raw JSON and timestamp are stored first, because
                                    // showVideoChatRequest and a later cancel push both read them.
                                    mInviteMessage = jsonStr;
                                    mTimeStamp = data.getLong("timestamp");

                                    showVideoChatRequest(new UserData(data.getJSONObject("from_user")));
                                }
                                else if (action.equals("msg.live_chat_request_ok")) {
                                    // The other user accepted our request. A sender-side room is
                                    // built from "to_user", "chat_key" and "has_video" (1 means
                                    // video), and requestChatAccept gets a handler holding this
                                    // receiver and the room.
                                    RoomData roomData = new RoomData();
                                    roomData.userData = new UserData(data.getJSONObject("to_user"));
                                    roomData.callType = ActVideoChat.CALL_TYPE_SENDER;
                                    roomData.chatKey = data.getString("chat_key");
                                    roomData.hasVideo = data.getInt("has_video") == 1;
                                    ApiManager.getInstance().requestChatAccept(roomData.chatKey, new RoomResponseHandler(this, roomData));
                                }
                                else if (action.equals("msg.live_chat_request_cancel") || action.equals("msg.live_chat_room_close")) {
                                    // A cancel or room close first closes any profile dialog. If a
                                    // call screen is on top, that screen is finished; otherwise an
                                    // explanatory dialog is shown.
                                    dismissUserPopupDialog();

                                    if (((BaseApplication) getApplication()).getTopActivity().getClass() == ActivityRequestVideoChat.class ||
                                            ((BaseApplication) getApplication()).getTopActivity().getClass() == VideoChattingActivity.class ||
                                            ((BaseApplication) getApplication()).getTopActivity().getClass() == ActVideoChat.class) {
                                        ((BaseApplication) context.getApplicationContext()).getTopActivity().finish();
                                    } else {
                                        dismissPopupDialog();

                                        // Title and message start at -1 and are chosen from
                                        // mViewType and mTimeStamp. For example, with view type 3
                                        // and mTimeStamp 5000 ms ahead of now, the refuse texts
                                        // are used; at 1000 ms or less ahead, the absence texts
                                        // are used. For other view types, the cancel texts are
                                        // used only when more than 1000 ms remain; otherwise both
                                        // stay -1.
                                        int title = -1;
                                        int message = -1;
                                        if (mViewType == 3) {
                                            if (mTimeStamp - System.currentTimeMillis() > 1000)  {
                                                title = R.string.invite_user_refuse_title;
                                                message = R.string.invite_user_refuse;
                                            } else {
                                                title = R.string.invite_user_absence_title;
                                                message = R.string.invite_user_absence;
                                            }
                                        } else {
                                            if (mTimeStamp - System.currentTimeMillis() > 1000)  {
                                                title = R.string.invite_user_cancel_title;
                                                message = R.string.invite_user_cancel;
                                            }
                                        }

                                        mPopupDialog = new PopupDialog(((BaseApplication) context.getApplicationContext()).getTopActivity());
                                        mPopupDialog.setTitle(title);
                                        mPopupDialog.setMessage(message);
                                        // The OK button gets DialogClickListener2 with 0 and this
                                        // receiver.
                                        mPopupDialog.setPositiveButton(R.string.ok, new DialogClickListener2(0, this));
                                        mPopupDialog.show();
                                    }
                                }
                                else if (action.equals("msg.point_purchase_result") || action.equals("msg.point_reward_result")) {
                                    ((BaseApplication) context.getApplicationContext()).getMyUserData().parseJson(data);
                                    // The header is refreshed after the payment or reward payload
                                    // has been parsed into the current user's data.
                                    updatePointText();
                                }
                                else if (action.equals("msg.talk_write")) {
                                    // The note is filled from the push, then from its nested
                                    // "user" object.
                                    NoteData noteData = new NoteData(data);
                                    noteData.parseJson(data.getJSONObject("user"));

                                    // Notes written by the current user are ignored, so only other
                                    // users' notes alert or set the badge.
                                    if (((BaseApplication) context.getApplicationContext()).getMyUserData().userKey != noteData.userKey) {
                                        if (Utils.isAppInForeground(ActMain.this)) {
                                            // If the "my" tab is showing, its content receives the
                                            // note directly; otherwise Utils.alertUser is called.
                                            if (mTabHost.getCurrentTab() == TAB_INDEX_MY) {
                                                ((MyTContent) mTabHost.getCurrentView()).onNoteReceived(noteData);
                                            } else Utils.alertUser(ActMain.this);
                                        } else {
                                            // In the background, a notification appears only when
                                            // preference "type1_yn" is true (default false). Its
                                            // action "ACTION.RECEIVE.FCM" and the push JSON later
                                            // lead handleNotificationIntent to open the chat.
                                            if (SharedPref.getInstance().getBoolean(ActMain.this, "type1_yn", false)) {
                                                Utils.showTextNotification(ActMain.this, getString(R.string.app_name), getString(R.string.receive_message, noteData.nickName), noteData.userKey, "ACTION.RECEIVE.FCM", data.toString());
                                            }
                                        }
                                        // Shown for every note from another user, whichever path
                                        // was taken above.
                                        setNoteNewIconVisible(true);
                                    }
                                }
                                else if (action.equals("msg.user_friend_add")) {
                                    // An empty nickname skips both the dialog and the
                                    // notification.
                                    String nickname = data.getString("nick");
                                    if (!TextUtils.isEmpty(nickname)) {
                                        PopupDialog popupDialog = new PopupDialog(((BaseApplication) context.getApplicationContext()).getTopActivity());
                                        popupDialog.setTitle(R.string.notification);
                                        popupDialog.setMessage(Html.fromHtml(getString(R.string.add_friend_message, nickname)));
                                        popupDialog.setPositiveButton(R.string.ok, null);
                                        popupDialog.show();

                                        if (!Utils.isAppInForeground(ActMain.this)) {
                                            // The HTML-formatted message is turned back into plain
                                            // text for the system notification.
                                            Utils.showTextNotification(ActMain.this, getString(R.string.app_name), Html.fromHtml(getString(R.string.add_friend_message, nickname)).toString(), -1, null, null);
                                        }
                                    }
                                }
                                else if (action.equals("msg.talk_delete")) {
                                    // A chat is removed from the "my" content only when that tab
                                    // is current and the deletion was not made by the current
                                    // user; the unread count is requested in every case.
                                    if (mTabHost.getCurrentTab() == TAB_INDEX_MY) {
                                        if (data.getInt("user_key") != ((BaseApplication) context.getApplicationContext()).getMyUserData().userKey)  {
                                            int chatKey = data.getInt("tg_key");
                                            ((MyTContent) mTabHost.getCurrentView()).removeChat(chatKey);
                                        }
                                    }

                                    refreshNoteCount();
                                }
                                else if (action.equals("msg.session_event")) {
                                    // The key is read as "evnet_code"; any code other than 9999 is
                                    // ignored.
                                    int event_code = data.getInt("evnet_code");
                                    if (event_code != 9999) return;

                                    PopupDialog popupDialog = new PopupDialog(((BaseApplication) context.getApplicationContext()).getTopActivity());
                                    popupDialog.setTitle(R.string.notification);
                                    popupDialog.setMessage(data.getString("event_msg"));
                                    popupDialog.setPositiveButton(R.string.ok, null);
                                    // Closing this dialog in any way finishes ActMain.
                                    popupDialog.setOnDismissListener(dialog -> finish());
                                    popupDialog.show();
                                }
                            } catch (Exception e) { e.printStackTrace(); }
                        }
                    }
                }
            }
        };

        IntentFilter filter = new IntentFilter();
        filter.addAction("ACTION.REQUEST.PERMISSION");
        filter.addAction("ACTION.REQUEST.INVITE");
        filter.addAction("ACTION.RECEIVE.FCM");
        filter.addAction("ACTION.REFRESH");
        filter.addAction("ACTION.SOCKET.DISCONNECT");
        filter.addAction("ACTION.NOTE.COUNT.CHANGED");
        filter.addAction("ACTION.RESOURCE.CHANGED");

        filter.addAction("msg.alert");
        filter.addAction("msg.user_login");
        filter.addAction("msg.live_chat_request");
        filter.addAction("msg.live_chat_request_ok");
        filter.addAction("msg.live_chat_request_cancel");
        filter.addAction("msg.point_purchase_result");
        filter.addAction("msg.point_reward_result");
        filter.addAction("msg.talk_write");
        filter.addAction("msg.user_friend_add");
        filter.addAction("msg.session_event");
        filter.addAction("msg.talk_delete");
        filter.addAction("msg.live_chat_room_close");

        // A local broadcast registration, so only in-process senders reach the receiver; it lasts
        // until onDestroy or uncaughtException.
        LocalBroadcastManager.getInstance(this).registerReceiver(mReceiver, filter);

        // Startup requests: the popup list and the push-setting list, each with its own handler
        // and tag.
        ApiManager.getInstance().requestPopupList(new ActionResponseListener(this, 1));

        ApiManager.getInstance().requestPushYnList(new ActBaseResponseHandler(this, 2));

        // Sets the initial state of the new-note badge from the server's unread count.
        refreshNoteCount();

        // On API 26 and up the service is started as a foreground service. Either start call can
        // throw IllegalStateException when the system refuses it; that is only logged and onCreate
        // completes.
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                startForegroundService(new Intent(this, TaskService.class));
            } else startService(new Intent(this, TaskService.class));
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A notification tapped while this activity already exists arrives here rather than
        // through onCreate.
        handleNotificationIntent(intent);
    }

    @Override
    public final void onResume() {
        super.onResume();

        // Runs on every resume so that points spent or bought on other screens show on return.
        updatePointText();

        // Non-null only until the launch intent has been handled once.
        if (mIntent != null) {
            handleNotificationIntent(mIntent);
        }

        if (mTabHost != null) {
            // Tag "3" is the "my" tab, whose content reloads on every resume.
            if (Integer.valueOf(mTabHost.getCurrentTabTag()) == 3) {
                ((TContentBase) mTabHost.getCurrentView()).reload();
            }
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Other request codes go first to the current tab's content, then to the base class.
        if (requestCode != RC_REFRESH_CONTENT) {
            ((TContentBase) mTabHost.getCurrentView()).onActivityResult(requestCode, resultCode, data);
            super.onActivityResult(requestCode, resultCode, data);
        } else {
            if (resultCode == RESULT_OK) refreshCurrentTab();
        }
    }

    @Override
    public final void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        // Lets onCreate restore the user when the activity is recreated without user data in the
        // application.
        bundle.putParcelable("EXTRA.USER_INFO", ((BaseApplication) getApplication()).getMyUserData());
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Reverses onCreate: socket, receiver, location updates, the open profile dialog and
        // TaskService.
        WebSocketManager.getInstance().disconnect();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mReceiver);
        LocationService.getInstance(this).stopUpdates();
        dismissUserPopupDialog();
        stopService(new Intent(this, TaskService.class));
    }

    @Override
    public final void onBackPressed() {
        ((TContentBase) mTabHost.getCurrentView()).handleBackPressed();
        long currentTimeMillis = System.currentTimeMillis();
        // Example: with mBackPressedMillis 0, a press at 10000 shows the toast and stores 10000; a
        // press at 11500 finishes; a press at 12500 would have shown the toast again.
        if (currentTimeMillis > mBackPressedMillis + 2000L) {
            mBackPressedMillis = currentTimeMillis;
            Toast.makeText(this, R.string.app_finish, Toast.LENGTH_SHORT).show();
            return;
        }
        finish();
    }

    @Override
    public final void uncaughtException(Thread thread, Throwable throwable) {
        Log.getStackTraceString(throwable);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mReceiver);
        WebSocketManager.getInstance().disconnect();

        finish();
    }

    @Override
    public final View createTabContent(String tag) {
        // -99 marks an unknown tag, for which no content view is returned.
        int contentId;
        switch (Integer.valueOf(tag)) {
            case 0: contentId = R.layout.tcontent_live; break;
            case 1: contentId = R.layout.talk_content; break;
            case 2: contentId = R.layout.tcontent_ranking; break;
            case 3: contentId = R.layout.tcontent_my; break;
            case 4: contentId = R.layout.tcontent_more; break;
            default: contentId = -99;
        }
        if (contentId != -99) {
            return View.inflate(this, contentId, null);
        } else return null;
    }

    @Override
    public final void onTabChanged(String tabId) {
        // tabId is the tag set in onCreate, parsed back to an index into mTabNames; every tab
        // change reloads the new tab's content.
        mTabText.setText(mTabNames[Integer.valueOf(tabId)]);
        ((TContentBase) mTabHost.getCurrentView()).reload();
    }

    @Override
    public final void updatePointText() {
        // The null check covers calls before the views are bound; the application's user data must
        // be set.
        if (mPointText != null) mPointText.setText(Utils.formatNumber(((BaseApplication) getApplication()).getMyUserData().point));
    }

    /**
     * Takes a View so it can serve as a click handler; it opens the payment screen through Utils.
     */
    public void moveToStroe(View v) {
        Utils.startPaymentActivity(this);
    }

    @Override
    public final void onPermissionResult(int requestCode, boolean deniedPermissions, final String[] permissions) {
        // Only the location request code triggers an action. On denial, the dialog's OK button
        // gets GridDataClickListener with the denied permissions and 1.
        if (!deniedPermissions) {
            switch (requestCode) {
                case RC_PERMISSION_LOCATION: LocationService.getInstance(this).requestUpdate(this); break;
                default: break;
            }
        } else {
            PopupDialog popupDialog = new PopupDialog(this);
            popupDialog.setTitle(R.string.notification);
            popupDialog.setMessage(R.string.warn_required_permission);
            popupDialog.setPositiveButton(R.string.ok, new GridDataClickListener(this, permissions, 1));
            popupDialog.setNegativeButton(R.string.cancel, null);
            popupDialog.show();
        }
    }

    @Override
    public final void onNetworkRestored() { }

    /**
     * Routes by the "EXTRA.ACTION" extra, using the JSON in "EXTRA.DATA". A missing or malformed
     * payload throws and is only logged.
     */
    public final void handleNotificationIntent(Intent intent) {
        if (intent != null) {
            String target = intent.getStringExtra("EXTRA.ACTION");
            if (!TextUtils.isEmpty(target)) {
                try {
                    JSONObject data = new JSONObject(intent.getStringExtra("EXTRA.DATA"));
                    if ("ACTION.RECEIVE.FCM".equals(target)) {
                        final int chatKey = data.getInt("tg_key");
                        // Only positive keys are acted on: the "my" tab is selected and MyTContent
                        // is told which chat to show through its static setter.
                        if (chatKey > 0) {
                            mTabHost.setCurrentTab(TAB_INDEX_MY);
                            MyTContent.setChatKey(chatKey);
                        }
                    } else if ("ACTION.VIDEO.CHAT".equals(target)) {
                        // Cancels the incoming-call notification before accepting.
                        NotificationManagerCompat.from(this).cancel(null, NotificationReceiver.CALL_NOTIFICATION_ID);

                        // Treats tapping the call notification as pressing accept on the incoming
                        // request.
                        onAccept(new UserData(data.getJSONObject("from_user")));
                    }
                    else if ("ACTION.VIDEO.CHAT.NOTIFICATION".equals(target)) {
                        mTimeStamp = data.getLong("timestamp");

                        // Here "from_user" is read as a string and parsed again, unlike the socket
                        // path, which reads it as a nested object.
                        showVideoChatRequest(new UserData(new JSONObject(data.getString("from_user"))));
                    }
                    else if ("ACTION.RECEIVE.NOTICE".equals(target)) {
                        int noticeKey = data.getInt("sn_key");
                        // A key of -1 or lower is ignored; the same rule holds for the inquiry key
                        // below.
                        if (noticeKey > -1) startActivity(new Intent(this, ActNotice.class).putExtra("snKey", noticeKey));
                    }
                    else if ("ACTION.RECEIVE.QNA".equals(target)) {
                        int soKey = data.getInt("so_key");
                        if (soKey > -1) startActivity(new Intent(this, ActInquiry.class).putExtra("soKey", soKey));
                    }
                    else if ("ACTION.RECEIVE.ADMIN".equals(target) && mTabHost != null) {
                        // "link" arrives as a string holding a number; a non-numeric value throws
                        // and is caught. For example, 31 opens the "my" tab on sub-tab 1, 51 opens
                        // ActHistory with extra 1 and 81 opens ActInquiry with extra 1.
                        int link = Integer.valueOf(data.getString("link"));
                        switch(link) {
                            case 10:
                                mTabHost.setCurrentTab(TAB_INDEX_TALK);
                                break;
                            case 20:
                                mTabHost.setCurrentTab(TAB_INDEX_LIVE);
                                break;
                            case 30:
                                mTabHost.setCurrentTab(TAB_INDEX_MY);
                                ((TContentBase) mTabHost.getCurrentView()).setSubTabIndex(0);
                                break;
                            case 31:
                                mTabHost.setCurrentTab(TAB_INDEX_MY);
                                ((TContentBase) mTabHost.getCurrentView()).setSubTabIndex(1);
                                break;
                            case 32:
                                mTabHost.setCurrentTab(TAB_INDEX_MY);
                                ((TContentBase) mTabHost.getCurrentView()).setSubTabIndex(2);
                                break;
                            case 40:
                            case 41:
                                mTabHost.setCurrentTab(TAB_INDEX_RANKING);
                                break;
                            case 50:
                            case 51:
                                startActivity(new Intent(this, ActHistory.class).putExtra("EXTRA.DATA", link - 50));
                                break;
                            case 60:
                                Utils.startPaymentActivity(this);
                                break;
                            case 70:
                                startActivity(new Intent(this, ActNotice.class));
                                break;
                            case 80:
                            case 81:
                                startActivity(new Intent(this, ActInquiry.class).putExtra("EXTRA.DATA", link - 80));
                                break;
                            default:
                                break;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        // Cleared even when the handled intent came from onNewIntent or a broadcast, so the launch
        // intent is not handled after that.
        mIntent = null;
    }

    /**
     * Static and given the activity explicitly so a response handler can call it. It hides the
     * progress shown by onVideoChatInvite. On result 1 it stores the timestamp, sets view type 3
     * and shows the waiting dialog on the top activity; otherwise it shows the server's error.
     */
    public static void handleInviteResponse(ActMain activity, UserData userData, JSONObject jsonObject) {
        Utils.hideProgress();

        try {
            if (jsonObject.getInt("result") == 1) {
                activity.mTimeStamp = jsonObject.getLong("timestamp");
                activity.mViewType = 3;

                activity.mUserPopupDialog = new UserPopupDialog(((BaseApplication) activity.getApplication()).getTopActivity());
                activity.mUserPopupDialog.adjustScheduleSeconds(activity.mTimeStamp);
                activity.mUserPopupDialog.setOnInviteListener(activity);
                activity.mUserPopupDialog.showForViewType(3, userData);
                activity.mUserPopupDialog.show();
            } else {
                ApiManager.getInstance().showErrorMessage(activity, jsonObject);
            }
        } catch (Exception e) { e.printStackTrace(); }
    }

    @Override
    public final void onTimeout(int viewType) {
        dismissPopupDialog();
        dismissUserPopupDialog();

        // Both dialogs are closed for any view type, but only type 3 shows the absence notice;
        // dismissing that notice reloads the current tab.
        switch (viewType) {
            case 3:
                mPopupDialog = new PopupDialog(((BaseApplication) getApplication()).getTopActivity());
                mPopupDialog.setTitle(R.string.invite_user_absence_title);
                mPopupDialog.setMessage(R.string.invite_user_absence);
                mPopupDialog.setPositiveButton(R.string.ok, null);
                mPopupDialog.setOnDismissListener(dialog -> refreshCurrentTab());
                mPopupDialog.show();
                break;
            default: break;
        }
    }

    @Override
    public final void onAccept(UserData to) {
        // The progress shown here stays until a call to Utils.hideProgress. The handler gets this
        // activity, 0 and the other user.
        Utils.showProgress(this);
        ApiManager.getInstance().acceptLiveChat(to.userKey, new ChatResponseHandler(this, 0, to));
    }

    @Override
    public final void onDecline(UserData to) {
        dismissUserPopupDialog();
        // -1 is passed as the first argument of cancelLiveChat, as in onCancelInvite.
        ApiManager.getInstance().cancelLiveChat(-1, to.userKey);
    }

    @Override
    public final void onCancelInvite(UserData to) {
        // Clears both dialogs and cancels on the server before showing the end-call notice, whose
        // OK button gets DialogClickListener with 1.
        dismissPopupDialog();
        dismissUserPopupDialog();
        ApiManager.getInstance().cancelLiveChat(-1, to.userKey);

        mPopupDialog = new PopupDialog(((BaseApplication) getApplication()).getTopActivity());
        mPopupDialog.setTitle(R.string.user_end_call_title);
        mPopupDialog.setMessage(R.string.user_end_call);
        mPopupDialog.setPositiveButton(R.string.ok, new DialogClickListener(1, this));
        mPopupDialog.show();
    }

    @Override
    public final void onVideoChatInvite(UserData to) {
        dismissUserPopupDialog();

        Utils.showProgress(this);
        // The profile dialog is closed first; the invite response is expected to reach
        // handleInviteResponse, which hides this progress.
        ApiManager.getInstance().requestLiveChat(to.userKey, new PermissionResponseHandler(this, to, 0));
    }

    @Override
    public final void onFinishAction(Intent intent) {
        if (intent != null) {
            // -96 posts ActionRunnable with 0 on a Handler bound to the current thread's looper
            // for 1000 ms later, then falls through. -99 and -97 only finish; any other reason,
            // including a missing extra (0), does nothing.
            int errorCode = intent.getIntExtra("EXTRA.REASON", 0);
            switch (errorCode) {
                case -96:
                    new Handler().postDelayed(new ActionRunnable(this, 0), 1000L);
                    // falls through
                case -99:
                case -97:
                    finish();
                    break;
                default:
                    break;
            }
        }
    }

    public final void showVideoChatRequest(UserData from) {
        // Set to 4 in both branches, so a later cancel push uses the incoming-request texts.
        mViewType = 4;

        if (Utils.isAppInForeground(this)) {
            mUserPopupDialog = new UserPopupDialog(((BaseApplication) getApplication()).getTopActivity());
            mUserPopupDialog.setOnInviteListener(this);
            mUserPopupDialog.showForViewType(4, from);
            // The countdown is adjusted only when a timestamp is known (greater than 0).
            if (mTimeStamp > 0L) mUserPopupDialog.adjustScheduleSeconds(mTimeStamp);
            mUserPopupDialog.show();
        } else {
            // Android 10 and later restrict starting activities from the background, so above API
            // 28 a notification is shown instead. On older versions ActivityRequestVideoChat
            // starts in a new task kept out of recents, with the raw invite JSON.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
                Utils.showTextNotification(this, getString(R.string.notice_request_livepick_title), getString(R.string.notice_request_livepick, from.nickName), from.userKey, "ACTION.VIDEO.CHAT.NOTIFICATION", mInviteMessage);
            } else {
                final Intent intent = new Intent(this, ActivityRequestVideoChat.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_MULTIPLE_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                intent.putExtra("EXTRA.DATA", mInviteMessage);
                startActivity(intent);
            }
        }
    }

    @Override
    public final void refreshCurrentTab() {
        ((TContentBase) mTabHost.getCurrentView()).reload();
    }

    public final void refreshNoteCount() {
        // The unread count arrives in ActivityResponseListener with tag 2.
        ApiManager.getInstance().requestUnreadCount(new ActivityResponseListener(this, 2));
    }

    /**
     * Static so that code without an ActMain reference can set the badge. It must not run before
     * onCreate has built the tabs.
     */
    public static void setNoteNewIconVisible(boolean visible) {
        mNoteNewIcon.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * The field is set to null after dismissing so later checks see no dialog; an exception, for
     * example from a window that is already gone, is only logged.
     */
    public final void dismissPopupDialog() {
        try {
            if (mPopupDialog != null) {
                if (mPopupDialog.isShowing()) mPopupDialog.dismiss();
                mPopupDialog = null;
            }
        } catch (Exception e) { e.printStackTrace(); }
    }

    public final void dismissUserPopupDialog() {
        try {
            if (mUserPopupDialog != null) {
                if (mUserPopupDialog.isShowing()) mUserPopupDialog.dismiss();
                mUserPopupDialog = null;
            }
        } catch (Exception e) { e.printStackTrace(); }
    }

    /**
     * Call type 0 opens ActVideoChat under "extra_data" and needs twilioToken; any other type
     * opens VideoChattingActivity under "EXTRA.DATA" and needs agoraToken. An empty token shows a
     * toast and starts nothing, with both dialogs already closed.
     */
    public final void startCallActivity(RoomData roomData, int callType) {
        dismissPopupDialog();
        dismissUserPopupDialog();

        Intent intent;
        String extraName;
        if (callType == 0) {
            if (TextUtils.isEmpty(roomData.twilioToken)) {
                Toast.makeText(this, R.string.notice_user_end_call, Toast.LENGTH_SHORT).show();
                return;
            }
            intent = new Intent(this, ActVideoChat.class);
            extraName = "extra_data";
        } else {
            if (TextUtils.isEmpty(roomData.agoraToken)) {
                Toast.makeText(this, R.string.notice_user_end_call, Toast.LENGTH_SHORT).show();
                return;
            }
            intent = new Intent(this, VideoChattingActivity.class);
            extraName = "EXTRA.DATA";
        }

        intent.putExtra(extraName, roomData);
        startActivity(intent);
    }

    /** The receiver of app actions and socket pushes that onCreate registers; its handlers reach the screen through main. */
    public abstract class MainCallback extends BroadcastReceiver {
        public final ActMain main = ActMain.this;
    }
}
