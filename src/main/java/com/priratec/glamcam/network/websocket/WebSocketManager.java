package com.priratec.glamcam.network.websocket;

import android.content.Context;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.priratec.glamcam.network.was.JsonAsync;

import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocketListener;

/**
 * Keeps the one socket to the server. connect() opens it unless it is open or opening; frames
 * go to the event handler. A socket that drops or fails, rather than being closed by
 * disconnect(), is reported once through onSocketDisconnect, and the next connect() opens a new
 * one.
 */
public class WebSocketManager {
    private static final WebSocketManager INSTANCE = new WebSocketManager();

    /**
     * Set only by connect(Context); getBroadcastManager needs that call first.
     */
    private Context mContext;
    private WebSocketEventHandler mEventHandler;
    private okhttp3.WebSocket mSocket;
    private boolean mConnected;

    public static WebSocketManager getInstance() {
        return INSTANCE;
    }

    public final void setEventHandler(WebSocketEventHandler handler) {
        mEventHandler = handler;
    }

    /**
     * Local broadcasts of the app, on which server pushes and the disconnect are announced.
     */
    public final LocalBroadcastManager getBroadcastManager() {
        return LocalBroadcastManager.getInstance(mContext);
    }

    public final void connect(Context context) {
        mContext = context.getApplicationContext();
        connect();
    }

    public final synchronized void connect() {
        // An open or opening socket is kept, so repeated calls do not open a second one.
        if (mSocket != null) {
            return;
        }
        Request request = new Request.Builder().url(WebSocket.WEB_SOCKET_URL).build();
        mSocket = JsonAsync.CLIENT.newWebSocket(request, new Listener());
    }

    public final synchronized boolean isConnected() {
        return mSocket != null && mConnected;
    }

    public final synchronized void disconnect() {
        if (mSocket != null) {
            // 1000 is the normal-closure code. mSocket is cleared here, so this socket's close
            // callbacks report nothing.
            mSocket.close(1000, null);
            mSocket = null;
            mConnected = false;
        }
    }

    /**
     * Frames sent while the socket is still opening go out once it is open. Returns false when
     * there is no socket.
     */
    public final synchronized boolean send(String text) {
        // Also false once the socket is closing or has closed.
        return mSocket != null && mSocket.send(text);
    }

    /**
     * Only the current socket is dropped. Callbacks of an older one get false, which keeps the
     * disconnect report to one per socket.
     */
    private synchronized boolean drop(okhttp3.WebSocket socket) {
        if (mSocket != socket) {
            return false;
        }
        mSocket = null;
        mConnected = false;
        return true;
    }

    private final class Listener extends WebSocketListener {
        @Override
        public void onOpen(okhttp3.WebSocket socket, Response response) {
            synchronized (WebSocketManager.this) {
                // A socket replaced or closed since connect() is ignored.
                if (mSocket != socket) {
                    return;
                }
                mConnected = true;
            }
            if (mEventHandler != null) {
                mEventHandler.onSocketConnect();
            }
        }

        @Override
        public void onMessage(okhttp3.WebSocket socket, String text) {
            if (mEventHandler != null) {
                mEventHandler.onMessage(new WebSocketMessage(text));
            }
        }

        @Override
        public void onClosing(okhttp3.WebSocket socket, int code, String reason) {
            // Answers the server's close and reports the drop at once; the later onClosed finds
            // the socket already dropped.
            socket.close(1000, null);
            onClosed(socket, code, reason);
        }

        @Override
        public void onClosed(okhttp3.WebSocket socket, int code, String reason) {
            if (drop(socket) && mEventHandler != null) {
                mEventHandler.onSocketDisconnect();
            }
        }

        @Override
        public void onFailure(okhttp3.WebSocket socket, Throwable t, Response response) {
            // A failure is reported the same way as a close.
            onClosed(socket, 0, null);
        }
    }
}
