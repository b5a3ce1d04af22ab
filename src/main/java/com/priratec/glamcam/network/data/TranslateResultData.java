package com.priratec.glamcam.network.data;

import com.google.gson.annotations.SerializedName;

/**
 * Reply of the HTTP TRANSLATE call: the tag sent as "extra" comes back with the translated text.
 */
public class TranslateResultData {
    @SerializedName("result")
    private int result;
    /**
     * Echoes the request's tag, so the reply can be matched to the message it translates.
     */
    @SerializedName("extra")
    private String tag;
    @SerializedName("tmsg")
    private String translatedText;

    public int getResult() {
        return result;
    }

    public String getTag() {
        return tag;
    }

    public String getTranslatedText() {
        return translatedText;
    }
}
