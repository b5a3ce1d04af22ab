package com.priratec.glamcam.network.websocket;

/**
 * Address of the server socket, chosen by BaseApplication.applyDebugMode before the first
 * connect.
 */
public class WebSocket {
    /**
     * Mutable so applyDebugMode can change it; it is read at each connect.
     */
    public static String WEB_SOCKET_URL = "wss://api.example:8081/wsock";
}
