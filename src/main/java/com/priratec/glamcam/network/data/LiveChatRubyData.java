package com.priratec.glamcam.network.data;

import com.google.gson.annotations.SerializedName;

/**
 * Billing state of a call: the gift reply, and the msg.live_chat_ruby_info and
 * msg.live_chat_gift_send pushes. "ruby" is the balance left in the gift reply and the gift's
 * price in the gift push; "charge_user_ruby" is the paying guest's ruby and "reward_m_total" the
 * host's cash earned in this call.
 */
public class LiveChatRubyData {
    @SerializedName("result")
    private int result;
    @SerializedName("error_msg")
    private String message;
    /**
     * One field backs two getters; which meaning holds depends on the message it came from.
     */
    @SerializedName("ruby")
    private int ruby;
    @SerializedName("able_time")
    private int ableTime;
    @SerializedName("reward_m_total")
    private int cash;
    @SerializedName("charge_user_ruby")
    private int point;

    public int getResult() {
        return result;
    }

    public String getMessage() {
        return message;
    }

    public String getRemainRuby() {
        return String.valueOf(ruby);
    }

    public int getGiftPrice() {
        return ruby;
    }

    /**
     * The guest's ruby shown after this update.
     */
    public void setRuby(String ruby) {
        // Takes a decimal string and replaces the charge_user_ruby value; a non-number throws
        // NumberFormatException.
        point = Integer.parseInt(ruby);
    }

    public int getAbleTime() {
        return ableTime;
    }

    public int getCash() {
        return cash;
    }

    public int getPoint() {
        return point;
    }
}
