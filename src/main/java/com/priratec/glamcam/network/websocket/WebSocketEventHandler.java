package com.priratec.glamcam.network.websocket;

/**
 * Socket events, called on the socket's own thread.
 */
public interface WebSocketEventHandler {
    void onSocketConnect();

    void onMessage(WebSocketMessage message);

    /**
     * Not called after disconnect(), only when the socket drops or fails.
     */
    void onSocketDisconnect();
}
