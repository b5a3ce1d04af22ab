package com.priratec.glamcam;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TabHost;

import com.priratec.glamcam.config.BuildVars;
import com.priratec.glamcam.data.UserData;
import com.priratec.glamcam.network.ApiManager;
import com.priratec.glamcam.network.websocket.WebSocketManager;
import com.priratec.glamcam.util.SharedPref;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowViewGroup;

import java.time.Duration;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import backend.Backend;
import backend.State;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

/** Test helper: server users, a second party on its own socket, and waiting on the app's main looper. */
public final class Peer {
    /**
     * Robolectric's own TabHost shadow keeps tab contents out of the view tree; this empty shadow
     * and RealTabSpec (in @Config(shadows)) let the real TabHost run, as on a device.
     */
    @Implements(TabHost.class)
    public static class RealTabHost extends ShadowViewGroup {
    }

    @Implements(TabHost.TabSpec.class)
    public static class RealTabSpec {
    }

    public final State.User user;
    /**
     * OkHttp's reader thread fills this queue and the test thread drains it in next.
     */
    private final BlockingQueue<JSONObject> messages = new LinkedBlockingQueue<>();
    private WebSocket socket;

    private Peer(State.User user) {
        this.user = user;
    }

    /** The in-process server, with no app socket left open by an earlier test and the app on the debug hosts. */
    public static Backend server() {
        Backend backend = Backend.start();
        // Closes any app socket left from an earlier test, so signIn opens a fresh one.
        WebSocketManager.getInstance().disconnect();
        BuildVars.IS_DEBUG = true;
        return backend;
    }

    /** The member as the app keeps it when signed in: its login string the only stored setting, and its user data. */
    public static void keep(State.User me) throws Exception {
        BaseApplication app = (BaseApplication) RuntimeEnvironment.getApplication();
        // Clearing first leaves the login string as the only setting. commit writes it
        // synchronously, before the app can read it.
        SharedPref.getInstance().getPreferences(app).edit().clear().putString("userLoginAccount", me.loginString).commit();
        app.setMyUserData(new UserData(new JSONObject().put("user_key", me.key).put("nick", me.nick).put("sex", me.sex)));
    }

    /** The app's own socket connected and signed in as the member. */
    public static void signIn(Backend backend, State.User me) throws InterruptedException {
        BaseApplication app = (BaseApplication) RuntimeEnvironment.getApplication();
        WebSocketManager.getInstance().connect(app);
        // The login reply is ignored. The wait is on the server seeing the member online.
        ApiManager.getInstance().login(app, me.loginString, (json, code) -> { });
        waitFor(() -> backend.online(me.key));
    }

    /** A member on the server, signed in with the login string "login-<key>". */
    public static State.User member(Backend backend, String nick, int sex) {
        // Filling both maps lets the server find the member by key and by login string.
        State.User user = new State.User(backend.state.key());
        user.userId = "0105555" + user.key;
        user.nick = nick;
        user.sex = sex;
        user.age = 25;
        user.loginString = "login-" + user.key;
        backend.state.users.put(user.key, user);
        backend.state.byLogin.put(user.loginString, user);
        return user;
    }

    /** The member online on a socket of its own, as another device. */
    public static Peer online(State.User user) throws Exception {
        Peer peer = new Peer(user);
        // Uses its own OkHttp client and socket, apart from the app's WebSocketManager.
        peer.socket = new OkHttpClient().newWebSocket(new Request.Builder().url("ws://dev.example:8080/wsock").build(), new WebSocketListener() {
            @Override
            public void onMessage(WebSocket webSocket, String text) {
                try {
                    // This runs on the socket's thread, so a non-JSON frame never reaches the
                    // test; the test sees only a timeout in next.
                    peer.messages.add(new JSONObject(text));
                } catch (Exception e) {
                    throw new IllegalStateException(e);
                }
            }

            @Override
            public void onFailure(WebSocket webSocket, Throwable t, Response response) {
                // A failure is only printed, and later waits in next time out.
                t.printStackTrace();
            }
        });
        // Returns after the login reply, so the peer is signed in.
        peer.call("webs.user.USER_LOGIN", new JSONObject().put("login_user_string", user.loginString));
        return peer;
    }

    /** Sends a socket request and returns its reply. */
    public JSONObject call(String service, JSONObject param) throws Exception {
        socket.send(new JSONObject().put("service", service).put("param", param).toString());
        return next(service);
    }

    /** The next message of that service (a reply, or a push such as "msg.talk_write"). */
    public JSONObject next(String service) throws Exception {
        long end = System.currentTimeMillis() + 5000;
        while (System.currentTimeMillis() < end) {
            JSONObject message = messages.poll(50, TimeUnit.MILLISECONDS);
            // Matches on the top-level service or on param.msg_type. Messages of other kinds taken
            // while waiting are dropped, not put back.
            if (message != null && (service.equals(message.optString("service"))
                    || service.equals(message.optJSONObject("param") == null ? null : message.getJSONObject("param").optString("msg_type")))) {
                return message;
            }
        }
        throw new AssertionError("no " + service + " for " + user.nick);
    }

    public void close() {
        // 1000 is the WebSocket normal-closure code.
        socket.close(1000, null);
    }

    /** Runs the app's main looper (and its clock) until the condition holds. */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // At most 500 steps of 10ms, about 5s of looper time. The condition is checked before the
        // first step, so one already true runs nothing.
        for (int i = 0; i < 500; i++) {
            if (condition.getAsBoolean()) {
                return;
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(10);
        }
        throw new AssertionError("condition not met in time");
    }

    /** Runs the main looper, and lets other threads run, for that many milliseconds. */
    public static void idle(int millis) throws InterruptedException {
        // Runs in whole 50ms steps, rounding up: idle(120) runs 3 steps, or 150ms. idle(0) runs
        // none.
        for (int i = 0; i < millis; i += 50) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(50);
        }
    }

    /** Runs the main looper until a dialog of that type shows, and returns the latest one shown. */
    public static <T extends Dialog> T shown(Class<T> type) throws InterruptedException {
        Dialog[] found = new Dialog[1];
        // Picks the latest matching dialog that is still showing. The array carries the lambda's
        // result out.
        waitFor(() -> (found[0] = ShadowDialog.getShownDialogs().stream().filter(d -> type.isInstance(d) && d.isShowing())
                .reduce((a, b) -> b).orElse(null)) != null);
        return type.cast(found[0]);
    }

    /** Runs the main looper until the activity starts another of the app's screens, and returns its intent. */
    public static Intent next(Activity activity) throws InterruptedException {
        Intent[] next = new Intent[1];
        // Each check consumes an intent, so intents without a component are discarded while
        // waiting.
        waitFor(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null && next[0].getComponent() != null);
        return next[0];
    }

    public static <T extends Activity> T open(Class<T> type, Intent intent) {
        // setClass overwrites the component of the caller's intent. setup leaves the activity
        // resumed.
        return Robolectric.buildActivity(type, intent.setClass(RuntimeEnvironment.getApplication(), type)).setup().get();
    }
}
