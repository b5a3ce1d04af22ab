package com.priratec.glamcam.network.websocket;

/**
 * One text frame received from the server.
 */
public final class WebSocketMessage {
    /**
     * The text as received; parsing is left to the handler.
     */
    private final String mText;

    public WebSocketMessage(String text) {
        mText = text;
    }

    public final String getText() {
        return mText;
    }
}
