/*
 * Maps one inquiry record and its reply from server JSON onto plain fields; the class is not
 * Parcelable.
 */
package com.priratec.glamcam.data;

import org.json.JSONException;
import org.json.JSONObject;

public class InquiryData {
    public int no;
    public int soKey;
    public int type;
    public String inquiryDate;
    public String inquiryContent;
    public String reply;
    public String replyDate;

    /**
     * Each key is read in its own try block, so a missing so_reply or reply_dt, for example,
     * leaves reply and replyDate null while the inquiry fields still load; both dates stay as the
     * server's strings.
     */
    public InquiryData(JSONObject obj) {
        try {
            no = obj.getInt("no");
        } catch (JSONException e) {}
        try {
            soKey = obj.getInt("so_key");
        } catch (JSONException e) {}
        try {
            type = obj.getInt("so_type");
        } catch (JSONException e) {}
        try {
            inquiryContent = obj.getString("so_content");
        } catch (JSONException e) {}
        try {
            inquiryDate = obj.getString("reg_dt");
        } catch (JSONException e) {}
        try {
            reply = obj.getString("so_reply");
        } catch (JSONException e) {}
        try {
            replyDate = obj.getString("reply_dt");
        } catch (JSONException e) {}
    }
}
