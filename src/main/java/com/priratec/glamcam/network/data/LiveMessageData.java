package com.priratec.glamcam.network.data;

import com.google.gson.annotations.SerializedName;

/**
 * One in-call chat message of the msg.live_chat_msg_send push, with its translation once it has
 * been fetched.
 */
public class LiveMessageData {
    @SerializedName("msg")
    private String message;
    /**
     * Null when the push has no "user" object.
     */
    @SerializedName("user")
    private User user;
    /**
     * Transient, so Gson neither reads nor writes it; null until setTranslation.
     */
    private transient String translation;

    public static class User {
        @SerializedName("user_key")
        private int userKey;

        public int getUserKey() {
            return userKey;
        }
    }

    public String getMessage() {
        return message;
    }

    public User getUser() {
        return user;
    }

    public String getTranslation() {
        return translation;
    }

    public void setTranslation(String translation) {
        this.translation = translation;
    }
}
