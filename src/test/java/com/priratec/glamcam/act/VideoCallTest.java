/*
 * Tests video-chat requests on the main screen with a second online member. An incoming request
 * accepted in its popup opens VideoChattingActivity with a room. The test then joins that room
 * from her side through RtcEngine and checks that the camera, message and end-call controls reach
 * her. An outgoing request from the live list opens the call once she accepts. A request accepted
 * through the call notification's first action, delivered by NotificationReceiver, also opens the
 * call.
 */
package com.priratec.glamcam.act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.widget.EditText;
import android.widget.GridView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import com.priratec.glamcam.BaseApplication;
import com.priratec.glamcam.NotificationReceiver;
import com.priratec.glamcam.Peer;
import com.priratec.glamcam.R;
import com.priratec.glamcam.TaskService;
import com.priratec.glamcam.adt.AdtLive;
import com.priratec.glamcam.config.Define;
import com.priratec.glamcam.data.RoomData;
import com.priratec.glamcam.data.UserData;
import com.priratec.glamcam.network.websocket.WebSocketManager;
import com.priratec.glamcam.util.SharedPref;
import com.priratec.glamcam.view.UserPopupDialog;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowDialog;

import backend.Backend;
import backend.State;
import io.agora.rtc2.IRtcEngineEventHandler;
import io.agora.rtc2.RtcEngine;
import io.agora.rtc2.RtcEngineConfig;

/**
 * Video-chat requests: an incoming one accepted (in its popup or from the call notification) opens the call, whose
 * controls reach the caller (camera, message, end call); an outgoing one opens the call when accepted.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(shadows = {Peer.RealTabHost.class, Peer.RealTabSpec.class})
public class VideoCallTest {

    @Test
    public void acceptedRequestOpensTheCallWhoseControlsReachTheCaller() throws Exception {
        Backend backend = Peer.server();
        BaseApplication app = (BaseApplication) RuntimeEnvironment.getApplication();
        // Audio, camera and phone state are granted so the call screen starts without permission
        // prompts.
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA, Manifest.permission.READ_PHONE_STATE);
        State.User me = Peer.member(backend, "나", 1);
        Peer her = Peer.online(Peer.member(backend, "그녀", 2));
        Peer.keep(me);
        ActivityController<ActMain> controller = Robolectric.buildActivity(ActMain.class).setup();
        ActMain main = controller.get();
        // The request below is pushed over the socket, so the socket must be connected and the
        // server must see me online first.
        Peer.waitFor(() -> WebSocketManager.getInstance().isConnected() && backend.online(me.key));

        her.call("webs.live.LIVE_CHAT_REQUEST", new JSONObject().put("user_key", me.key));
        // The popup's button accepts the request.
        Peer.shown(UserPopupDialog.class).findViewById(R.id.btn).performClick();

        // The next activity that the main screen starts must be the call screen.
        Intent call = Peer.next(main);
        assertEquals(VideoChattingActivity.class.getName(), call.getComponent().getClassName());
        // The room arrives under EXTRA.DATA and must carry her key and a token for joining.
        RoomData room = call.getParcelableExtra("EXTRA.DATA");
        assertEquals(her.user.key, room.userData.userKey);
        assertNotNull(room.agoraToken);

        // setClass makes the started intent launch the real call screen here.
        ActivityController<VideoChattingActivity> callScreen = Robolectric.buildActivity(VideoChattingActivity.class,
                call.setClass(app, VideoChattingActivity.class)).setup();
        VideoChattingActivity screen = callScreen.get();
        // Filled by the callbacks below: index 0 is the uid that joined, index 1 the uid with
        // video muted (0 once unmuted), index 2 the uid that left.
        int[] joined = {0, 0, 0}; // joined, camera off, left
        RtcEngineConfig config = new RtcEngineConfig();
        config.mContext = app;
        config.mEventHandler = new IRtcEngineEventHandler() {
            @Override
            public void onUserJoined(int uid, int elapsed) {
                joined[0] = uid;
            }

            @Override
            public void onUserMuteVideo(int uid, boolean muted) {
                // Unmuting writes 0, so the slot holds a uid only while its video is off.
                joined[1] = muted ? uid : 0;
            }

            @Override
            public void onUserOffline(int uid, int reason) {
                joined[2] = uid;
            }
        };
        RtcEngine caller = RtcEngine.create(config);
        // She joins my room's channel with its token, using her member key as her uid.
        caller.joinChannel(room.agoraToken, room.chatKey, her.user.key, null);
        // My member key must appear as the joined uid, so the call screen joined under it.
        Peer.waitFor(() -> joined[0] == me.key);

        // The call screen's controls: camera off, a typed message, the end-call button's dialog.
        screen.findViewById(R.id.iv_camera).performClick();
        // Turning the camera off shows up on her side as a video mute from my uid.
        Peer.waitFor(() -> joined[1] == me.key);
        screen.findViewById(R.id.iv_chat).performClick();
        // The input panel must be shown before text can be typed.
        Peer.waitFor(() -> screen.findViewById(R.id.layout_input).isShown());
        ((EditText) screen.findViewById(R.id.et)).setText("반가워요");
        screen.findViewById(R.id.tv_send).performClick();
        // The chat push nests the message as a JSON string under param.json.
        assertEquals("반가워요", new JSONObject(her.next("msg.live_chat_msg_send").getJSONObject("param").getString("json")).getString("msg"));
        RecyclerView messages = screen.findViewById(R.id.chatting_recycler_view);
        // A row with height shows the message was laid out on screen, not merely added.
        Peer.waitFor(() -> messages.getChildCount() == 1 && messages.getChildAt(0).getHeight() > 0); // a row on screen
        screen.findViewById(R.id.tv_end_call).performClick();
        // Confirming the end-call dialog closes the room, and she receives the close.
        ShadowDialog.getLatestDialog().findViewById(android.R.id.button1).performClick();
        her.next("msg.live_chat_room_close");
        Peer.waitFor(screen::isFinishing);
        her.close();
        callScreen.pause().stop().destroy();
        controller.pause().stop().destroy(); // its receivers go, for later tests
    }

    @Test
    public void invitationFromTheLiveListOpensTheCallWhenAccepted() throws Exception {
        Backend backend = Peer.server();
        BaseApplication app = (BaseApplication) RuntimeEnvironment.getApplication();
        State.User me = Peer.member(backend, "나", 1);
        // Both the server and the local user data give me 1000 rubies, so the two agree.
        me.ruby = 1000;
        Peer her = Peer.online(Peer.member(backend, "그녀", 2));
        SharedPref.getInstance().getPreferences(app).edit().clear().putString("userLoginAccount", me.loginString).commit();
        app.setMyUserData(new UserData(new JSONObject().put("user_key", me.key).put("nick", me.nick).put("sex", 1).put("ruby", 1000)));
        ActivityController<ActMain> controller = Robolectric.buildActivity(ActMain.class).setup();
        ActMain main = controller.get();
        GridView live = main.findViewById(R.id.list);
        // Waits until she, online, is the first live entry, so the click below targets her.
        Peer.waitFor(() -> live.getAdapter() != null && live.getAdapter().getCount() > 0
                && ((AdtLive) live.getAdapter()).getItem(0).userKey == her.user.key);

        live.performItemClick(live.getChildAt(0), 0, 0);
        Peer.shown(UserPopupDialog.class).findViewById(R.id.btn).performClick();
        // She must receive my request before she accepts it.
        her.next("msg.live_chat_request");
        // Her acceptance is what makes the main screen start the call.
        her.call("webs.live.LIVE_CHAT_REQUEST_OK", new JSONObject().put("user_key", me.key));

        Intent call = Peer.next(main);
        assertEquals(VideoChattingActivity.class.getName(), call.getComponent().getClassName());
        assertEquals(her.user.key, ((RoomData) call.getParcelableExtra("EXTRA.DATA")).userData.userKey);
        her.close();
        controller.pause().stop().destroy();
    }

    @Test
    public void acceptingFromTheCallNotificationOpensTheCall() throws Exception {
        Backend backend = Peer.server();
        BaseApplication app = (BaseApplication) RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA, Manifest.permission.READ_PHONE_STATE);
        State.User me = Peer.member(backend, "나", 1);
        Peer her = Peer.online(Peer.member(backend, "그녀", 2));
        Peer.keep(me);
        // A one-slot array lets the receiver hand back the request's msg extra.
        String[] invite = new String[1];
        // Listens for the same local broadcast the app gets for a request, to capture its payload
        // for the notification.
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                invite[0] = intent.getStringExtra("msg");
            }
        }, new IntentFilter("msg.live_chat_request"));
        ActivityController<ActMain> controller = Robolectric.buildActivity(ActMain.class).setup();
        Peer.waitFor(() -> WebSocketManager.getInstance().isConnected() && backend.online(me.key));
        her.call("webs.live.LIVE_CHAT_REQUEST", new JSONObject().put("user_key", me.key));
        // The payload is needed to build the notification below.
        Peer.waitFor(() -> invite[0] != null);

        // The call notification as TaskService posts it for a request that arrives in the background.
        Robolectric.buildService(TaskService.class, new Intent().putExtra("EXTRA.ACTION", Define.Action.VIDEO_CHAT_NOTIFICATION)
                .putExtra("EXTRA.DATA", invite[0])).create().startCommand(0, 1);
        // Finds the call notification by the id NotificationReceiver defines.
        Notification notification = shadowOf(app.getSystemService(NotificationManager.class)).getNotification(NotificationReceiver.CALL_NOTIFICATION_ID);
        // The first action's saved intent goes straight to the receiver, as a tap on accept would
        // deliver it.
        new NotificationReceiver().onReceive(app, shadowOf(notification.actions[0].actionIntent).getSavedIntent());
        // The activity the receiver started is delivered to the running main screen as a new
        // intent.
        controller.newIntent(shadowOf(app).getNextStartedActivity());

        Intent call = Peer.next(controller.get());
        assertEquals(VideoChattingActivity.class.getName(), call.getComponent().getClassName());
        her.close();
        controller.pause().stop().destroy();
    }
}
