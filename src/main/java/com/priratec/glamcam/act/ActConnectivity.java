package com.priratec.glamcam.act;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.priratec.glamcam.R;
import com.priratec.glamcam.network.ApiManager;
import com.priratec.glamcam.network.websocket.WebSocketManager;
import com.priratec.glamcam.util.SharedPref;

/**
 * A screen that needs the socket: it reconnects and logs in again with the stored login string
 * when the socket drops, and reports when the socket stays down.
 */
public class ActConnectivity extends ActPermission {

    private static final long RECONNECT_DELAY_MILLIS = 3000;
    private static final long CONNECT_CHECK_MILLIS = 5000;

    private final Handler mHandler = new Handler(Looper.getMainLooper());

    /** Opens the socket and logs in on it; the login reply comes back to onNetworkRestored. */
    public final void connectWebSocket() {
        // Each call also queues a check through RoutedRunnable 0 after CONNECT_CHECK_MILLIS (5 s).
        WebSocketManager.getInstance().connect(this);
        String loginString = SharedPref.getInstance().getString(this, "userLoginAccount", null);
        // Without a stored login string only the socket opens, and no login is sent.
        if (!TextUtils.isEmpty(loginString)) {
            ApiManager.getInstance().login(this, loginString, new UserUpdateResponseListener(this, 0));
        }
        mHandler.postDelayed(new RoutedRunnable(0, this), CONNECT_CHECK_MILLIS);
    }

    /** Reconnects now, or after a short delay. */
    public final void scheduleReconnect(boolean now) {
        // This clears every task on this handler, including a queued connect check, so at most one
        // reconnect is waiting.
        mHandler.removeCallbacksAndMessages(null);
        // A delay of 0 still posts, so the connect runs after the current message, not inside this
        // call.
        mHandler.postDelayed(this::connectWebSocket, now ? 0 : RECONNECT_DELAY_MILLIS);
    }

    /** The socket is still down after a reconnect: the user is told, and it is tried again. */
    public void onDisconnected() {
        Toast.makeText(this, R.string.err_network_busy, Toast.LENGTH_SHORT).show();
        scheduleReconnect(false);
    }

    /** The login on a new socket succeeded and the user data is fresh. */
    public void onNetworkRestored() {
    }

    public void updatePointText() {
    }

    public void refreshCurrentTab() {
    }

    public void showDeleteDialog() {
    }

    @Override
    protected void onDestroy() {
        // Pending reconnects and checks end with the screen.
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
