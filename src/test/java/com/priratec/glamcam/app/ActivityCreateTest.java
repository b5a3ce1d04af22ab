/*
 * Runs every activity listed in activities() through Robolectric's create, start and resume steps,
 * one case per activity named by its simple class name. The runner passes each row to the
 * constructor. createsWithCallerExtras applies the row's function to a fresh Intent, sets up the
 * activity, runs the main looper for 200 ms of simulated time, checks that a window exists and
 * then tears the activity down. Each case first starts the backend, closes the socket singleton
 * and sets a signed-in user, because all three are static and shared by every case and test class.
 */
package com.priratec.glamcam.app;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.priratec.glamcam.BaseApplication;
import com.priratec.glamcam.act.*;
import com.priratec.glamcam.config.BuildVars;
import com.priratec.glamcam.data.ImageViewerData;
import com.priratec.glamcam.data.NoteData;
import com.priratec.glamcam.data.RoomData;
import com.priratec.glamcam.data.UserData;

import com.priratec.glamcam.network.websocket.WebSocketManager;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.experimental.LazyApplication;

import java.time.Duration;
import java.util.Arrays;
import java.util.Collection;
import java.util.function.Function;

import backend.Backend;

/** Every activity of the manifest is created, started and resumed with the extras its callers give it. */
@RunWith(ParameterizedRobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class ActivityCreateTest {

    /**
     * The activity under test; the Intent is aimed at it, and it is the class Robolectric builds.
     */
    private final Class<? extends Activity> type;
    /**
     * Adds to the launching Intent the extras this activity reads; for activities that read none
     * it is the identity.
     */
    private final Function<Intent, Intent> extras;

    /**
     * The name is taken only so the {0} pattern can show it; the constructor does not store it.
     */
    public ActivityCreateTest(String name, Class<? extends Activity> type, Function<Intent, Intent> extras) {
        this.type = type;
        this.extras = extras;
    }

    /**
     * Builds the user from a JSON object with the server's field names, so it goes through the
     * same parsing as a real reply; only the key and the gender vary.
     */
    static UserData user(int key, int gender) throws Exception {
        return new UserData(new JSONObject().put("user_key", key).put("nick", "user" + key).put("sex", gender)
                .put("age", 25).put("area", "서울").put("lang", "ko").put("profile_img", "").put("profile_msg", ""));
    }

    /**
     * One room is shared by both video chat screens; its other party is user 2 and the tokens are
     * fixed strings.
     */
    static RoomData room() throws Exception {
        RoomData room = new RoomData();
        room.userData = user(2, 2);
        room.chatKey = "room-1";
        room.agoraToken = "agora-room-1";
        room.twilioToken = "twilio-room-1";
        room.hasVideo = true;
        return room;
    }

    @ParameterizedRobolectricTestRunner.Parameters(name = "{0}")
    public static Collection<Object[]> activities() throws Exception {
        // These values are built once and captured by the lambdas below, so every case that uses
        // them gets the same instances.
        NoteData note = new NoteData(new JSONObject().put("user_key", 2).put("nick", "user2").put("sex", 2).put("tg_key", 7));
        UserData other = user(2, 2);
        RoomData room = room();
        // The invite goes in as a JSON string, not an object, with a timestamp in seconds
        // (milliseconds / 1000) taken when the parameters are built.
        String invite = new JSONObject().put("from_user", new JSONObject().put("user_key", 2).put("nick", "user2").put("sex", 2))
                .put("lb_key", 1).put("timestamp", System.currentTimeMillis() / 1000).toString();
        Object[][] list = {
                {ActIntro.class, (Function<Intent, Intent>) i -> i},
                {ActSplash.class, (Function<Intent, Intent>) i -> i},
                {ActPermissionNotice.class, (Function<Intent, Intent>) i -> i},
                {ActTerms.class, (Function<Intent, Intent>) i -> i},
                {ActTerms2.class, (Function<Intent, Intent>) i -> i.putExtra("data", "01012345678")},
                {ActWebView.class, (Function<Intent, Intent>) i -> i.putExtra("webViewTitle", "약관").putExtra("webViewUrl", "file:///android_asset/policy0.html")},
                {ActInputNumber.class, (Function<Intent, Intent>) i -> i},
                {ActJoin.class, (Function<Intent, Intent>) i -> i.putExtra("data", "01012345678").putExtra("EXTRA.DATA", true)},
                {ActMain.class, (Function<Intent, Intent>) i -> i},
                {ActNote.class, (Function<Intent, Intent>) i -> i.putExtra(ActNote.EXTRA_NOTE_INFO, note)},
                {ActImageViewer.class, (Function<Intent, Intent>) i -> i.putExtra(ActImageViewer.EXTRA_IMAGE_INFO, new ImageViewerData("http://dev.example/content/a.png"))},
                {ActReport.class, (Function<Intent, Intent>) i -> i.putExtra("userInfo", other)},
                {ActProfile.class, (Function<Intent, Intent>) i -> i},
                {ActDefaultImage.class, (Function<Intent, Intent>) i -> i.putExtra("EXTRA.DATA", 1)},
                {ActPayment.class, (Function<Intent, Intent>) i -> i},
                {ActEventPayment.class, (Function<Intent, Intent>) i -> i.putExtra("EXTRA.DATA", 1)},
                {ActHistory.class, (Function<Intent, Intent>) i -> i},
                {ActInfo.class, (Function<Intent, Intent>) i -> i},
                {ActInquiry.class, (Function<Intent, Intent>) i -> i},
                {ActNotice.class, (Function<Intent, Intent>) i -> i},
                {ActMember.class, (Function<Intent, Intent>) i -> i},
                {ActVideoChat.class, (Function<Intent, Intent>) i -> i.putExtra("extra_data", room)},
                {VideoChattingActivity.class, (Function<Intent, Intent>) i -> i.putExtra("EXTRA.DATA", room)},
                {ActivityRequestVideoChat.class, (Function<Intent, Intent>) i -> i.putExtra("EXTRA.DATA", invite)},
        };
        // Each row becomes {simple name, class, function}, which matches the constructor's order;
        // the name is what {0} shows, for example "ActMain".
        Object[][] named = new Object[list.length][];
        for (int i = 0; i < list.length; i++) {
            named[i] = new Object[]{((Class<?>) list[i][0]).getSimpleName(), list[i][0], list[i][1]};
        }
        return Arrays.asList(named);
    }

    @Test
    public void createsWithCallerExtras() throws Exception {
        Backend.start();
        // Closing it keeps the activity under test from finding the manager already connected.
        WebSocketManager.getInstance().disconnect(); // a socket left open by an earlier test
        BuildVars.IS_DEBUG = true;
        BaseApplication app = (BaseApplication) RuntimeEnvironment.getApplication();
        // User 1 is the signed-in member, which keeps screens that need one open (ActMain closes
        // without one, as AppStartTest checks); the other party in the extras is user 2.
        app.setMyUserData(user(1, 1));
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, extras.apply(new Intent(app, type)));
        // setup() runs create, start, postCreate, resume and makes the activity visible.
        controller.setup();
        // Advances the paused main looper by 200 ms of simulated time, running tasks posted during
        // startup and any delayed tasks that fall due in that time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertNotNull(controller.get().getWindow().getDecorView());
        // Pauses, stops and destroys the activity in lifecycle order, so it does not stay alive
        // into the next case.
        controller.pause().stop().destroy();
    }
}
