/*
 * Runs the app's HTTP and socket clients against the replacement backend on a debug host. setUp
 * points Api and WebSocket at that host and installs a handler that turns each socket event into a
 * string in a queue. tearDown disconnects and puts ApiManager back as the handler, because
 * WebSocketManager is a singleton that later tests reuse. get() sends one request through
 * JsonAsync and runs the main looper until the listener answers. next() takes socket events in the
 * order they arrive. join() registers a user over HTTP and returns the login string the socket
 * login needs.
 */
package com.priratec.glamcam.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.priratec.glamcam.network.was.JsonAsync;
import com.priratec.glamcam.network.websocket.WebSocket;
import com.priratec.glamcam.network.websocket.WebSocketEventHandler;
import com.priratec.glamcam.network.websocket.WebSocketManager;
import com.priratec.glamcam.network.websocket.WebSocketMessage;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import backend.Backend;

/** The HTTP and socket clients against the replacement backend, on the debug hosts. */
@RunWith(RobolectricTestRunner.class)
public class NetworkClientTest {
    /**
     * Each event is "connect", "disconnect" or the text of a message. A blocking queue lets next()
     * wait up to 10 s for an event.
     */
    private final BlockingQueue<String> events = new LinkedBlockingQueue<>();
    private final WebSocketManager socket = WebSocketManager.getInstance();

    @Before
    public void setUp() {
        Backend.start();
        // Both are static fields, so every test starts from these values; one test below changes
        // API_HOST for a time and restores it.
        Api.API_HOST = "http://dev.example:8080/";
        WebSocket.WEB_SOCKET_URL = "ws://dev.example:8080/wsock";
        socket.setEventHandler(new WebSocketEventHandler() {
            public void onSocketConnect() {
                events.add("connect");
            }

            public void onMessage(WebSocketMessage message) {
                events.add(message.getText());
            }

            public void onSocketDisconnect() {
                events.add("disconnect");
            }
        });
    }

    @After
    public void tearDown() {
        socket.disconnect();
        socket.setEventHandler(ApiManager.getInstance()); // the app's own handler, for later tests
    }

    /** The body, and the HTTP status under "status" (-1: no reply). */
    private static JSONObject get(String query) throws Exception {
        JSONObject[] body = new JSONObject[1];
        // -1 means the listener has not run yet; the loop below stops when it changes or after 500
        // rounds, about 5 s.
        int[] status = {-1};
        new JsonAsync().request(Api.API_HOST + query, (json, httpStatus) -> {
            // The listener must run on the main thread. A failure here is thrown while idle() runs
            // the looper, so it fails the test.
            assertTrue(Looper.getMainLooper().isCurrentThread());
            body[0] = json;
            status[0] = httpStatus;
        });
        for (int i = 0; i < 500 && status[0] == -1; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // A failed request gives a null body. With the refused connection below, that yields
        // {"status":0}, with no "result" key.
        return (body[0] == null ? new JSONObject() : body[0]).put("status", status[0]);
    }

    private String next() throws InterruptedException {
        String event = events.poll(10, TimeUnit.SECONDS);
        assertNotNull("no socket event", event);
        return event;
    }

    private String join(String phone) throws Exception {
        // Registers a user with a phone number as its id; the reply's login_user_string is what
        // webs.user.USER_LOGIN takes.
        JSONObject body = get("web.user.USER_CHECK_ENJOY.ws?site_key=1&user_id=" + phone + "&pid=103&nick=%EB%AF%BC%EC%A7%80&sex=2&age=25");
        assertEquals(1, body.getInt("result"));
        return body.getString("login_user_string");
    }

    @Test
    public void httpReplyReachesListenerOnMainThreadWithStatus() throws Exception {
        JSONObject reply = get("web.site.SITE_INFO2.ws?site_key=1&pid=103");
        assertEquals(200, reply.getInt("status"));
        assertEquals(1, reply.getInt("result"));
        assertEquals(3, reply.getJSONArray("policys").length());

        String saved = Api.API_HOST;
        // Port 1 on loopback refuses the connection, so the request fails without waiting on any
        // network.
        Api.API_HOST = "http://127.0.0.1:1/";
        try {
            JSONObject refused = get("web.site.SITE_INFO2.ws");
            assertFalse(refused.has("result"));
            assertEquals("a failed connection reports status 0", 0, refused.getInt("status"));
        } finally {
            Api.API_HOST = saved;
        }
    }

    @Test
    public void socketCarriesRequestsRepliesAndPushesAndReportsADrop() throws Exception {
        // Two users are needed: "me" logs in on the socket and "other" receives the note.
        String me = join("01011112222"), other = join("01033334444");
        socket.connect(RuntimeEnvironment.getApplication());
        assertEquals("connect", next());
        assertTrue(socket.isConnected());

        socket.send("{\"service\":\"webs.user.USER_LOGIN\",\"param\":{\"login_user_string\":\"" + me + "\"}}");
        JSONObject login = new JSONObject(next());
        assertEquals("webs.user.USER_LOGIN", login.getString("service"));
        assertEquals(1, login.getInt("return_code"));
        // The other user's key is read from the backend's state by its login string, because
        // TALK_WRITE addresses the receiver by user_key.
        int otherKey = Backend.start().state.byLogin.get(other).key;

        // the sender gets its own note back as a push under msg.talk_write
        socket.send("{\"service\":\"webs.talk.TALK_WRITE\",\"param\":{\"user_key\":" + otherKey + ",\"msg_type\":0,\"msg\":\"hi\",\"free_yn\":1}}");
        // The reply to TALK_WRITE and the push can arrive in either order, so both are read and
        // the push is the one whose service is "msg".
        JSONObject first = new JSONObject(next()), second = new JSONObject(next());
        JSONObject push = "msg".equals(first.getString("service")) ? first : second;
        assertEquals("msg.talk_write", push.getJSONObject("param").getString("msg_type"));
        assertEquals("hi", push.getJSONObject("param").getJSONObject("json").getString("msg"));

        // The backend closes its side of the socket; the client must report it through
        // onSocketDisconnect and no longer count as connected.
        Backend.start().dropSockets();
        assertEquals("disconnect", next());
        assertFalse(socket.isConnected());
        socket.connect();
        assertEquals("a new connect opens a new socket", "connect", next());
    }
}
