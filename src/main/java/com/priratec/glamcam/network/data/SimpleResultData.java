package com.priratec.glamcam.network.data;

import com.google.gson.annotations.SerializedName;

/**
 * A socket reply read only for its result and error message.
 */
public class SimpleResultData {
    /**
     * Fields missing from the reply stay 0 and null.
     */
    @SerializedName("result")
    private int result;
    @SerializedName("error_msg")
    private String message;

    public int getResult() {
        return result;
    }

    public String getMessage() {
        return message;
    }
}
