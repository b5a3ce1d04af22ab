/*
 * Adds one message's data to the shared user fields, filled from server JSON or rebuilt from a
 * Parcel. writeToParcel writes the UserData block first and then this class's fields, and the
 * Parcel constructor reads them back in the same order, so any field added here must go at the
 * same spot on both sides. translateMsg is never set from JSON and only travels through the
 * parcel.
 */
package com.priratec.glamcam.data;

import android.os.Parcel;
import android.os.Parcelable;

import java.text.SimpleDateFormat;

import org.json.JSONException;
import org.json.JSONObject;

public class NoteData extends UserData{
    public static final int MESSAGE_TYPE_TEXT = 0;
    public static final int MESSAGE_TYPE_JSON = 1;
    public static final int MESSAGE_TYPE_IMAGE = 2;
    public static final int MESSAGE_TYPE_VIDEO = 3;
    public static final int MESSAGE_TYPE_FILE = 4;

    public int tgKey;/* 쪽지 그룹 키 */
    public int tmKey;/* 쪽지 키 */
    public int notReadCount;/* 안읽은 수 */
    public int msgUserKey;/* 메시지 작성자 키 */
    public int msgType;/* 메시지 타입, MESSAGE_TYPE_* */
    public long date;/* 메시지 작성일 */
    public String msg;/* 메시지 */
    public String translateMsg;/* 번역 메시지 */

    /**
     * reg_dt is parsed with the shared yyyyMMddHHmmss format into epoch milliseconds, and
     * Exception is caught there so a missing or malformed stamp leaves date at 0; msg_type is
     * stored as the raw integer.
     */
    public NoteData(JSONObject obj) {
        super(obj);
        try {
            tgKey = obj.getInt("tg_key");
        } catch (JSONException e) {}
        try {
            tmKey = obj.getInt("tm_key");
        } catch (JSONException e) {}
        try {
            notReadCount = obj.getInt("not_read_count");
        } catch (JSONException e) {}
        try {
            msgUserKey = obj.getInt("msg_user_key");
        } catch (JSONException e) {}
        try {
            msgType = obj.getInt("msg_type");
        } catch (JSONException e) {}
        try {
            msg = obj.getString("msg");
        } catch (JSONException e) {}
        try {
            date = mDateFormat.parse(obj.getString("reg_dt")).getTime();
        } catch (Exception e) {}
    }

    /**
     * super(in) must run first because the UserData block sits at the front of the parcel.
     */
    public NoteData(Parcel in) {
        super(in);
        tgKey = in.readInt();
        tmKey = in.readInt();
        notReadCount = in.readInt();
        msgUserKey = in.readInt();
        msgType = in.readInt();
        date = in.readLong();
        msg = in.readString();
        translateMsg = in.readString();
    }

    public static final Creator<NoteData> CREATOR = new Creator<NoteData>() {
        @Override
        public NoteData createFromParcel(Parcel in) {
            return new NoteData(in);
        }

        @Override
        public NoteData[] newArray(int size) {
            return new NoteData[size];
        }
    };

    @Override
    public int describeContents() {
        return super.describeContents();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(tgKey);
        dest.writeInt(tmKey);
        dest.writeInt(notReadCount);
        dest.writeInt(msgUserKey);
        dest.writeInt(msgType);
        dest.writeLong(date);
        dest.writeString(msg);
        dest.writeString(translateMsg);
    }

    /**
     * Shared by every instance; although declared after CREATOR, it is initialised during class
     * loading, before any constructor can run and use it.
     */
    private static final SimpleDateFormat mDateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
}
