/*
 * Holds one event entry built from a server JSON object and carries it between Android components
 * as a Parcelable. The JSON constructor reads each key in its own try block, so a missing or
 * mistyped key leaves only that field at its default (0 or null) and the rest still load. The
 * Parcel constructor must read fields in exactly the order writeToParcel writes them, or every
 * value after the first mismatch is misread.
 */
package com.priratec.glamcam.data;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

public class EventData implements Parcelable {
    public int spKey;
    public String spType;
    public String title;
    public String img;
    public String url;
    public int spPoint;
    public int ppiId;
    public String regDt;

    /**
     * Keys differ from field names, such as sp_point filling spPoint, and reg_dt is kept as the
     * server's string rather than parsed into a time.
     */
    public EventData(JSONObject obj) {
        try {
            spKey = obj.getInt("sp_key");
        } catch (JSONException e) {}
        try {
            spType = obj.getString("sp_type");
        } catch (JSONException e) {}
        try {
            spPoint = obj.getInt("sp_point");
        } catch (JSONException e) {}
        try {
            title = obj.getString("title");
        } catch (JSONException e) {}
        try {
            img = obj.getString("img");
        } catch (JSONException e) {}
        try {
            url = obj.getString("url");
        } catch (JSONException e) {}
        try {
            ppiId = obj.getInt("ppi_id");
        } catch (JSONException e) {}
        try {
            regDt = obj.getString("reg_dt");
        } catch (JSONException e) {}
    }

    /**
     * Reads spPoint right after spType, not in declaration order, to match writeToParcel; moving a
     * field on only one side shifts every later value.
     */
    public EventData(Parcel in) {
        spKey = in.readInt();
        spType = in.readString();
        spPoint = in.readInt();
        title = in.readString();
        img = in.readString();
        url = in.readString();
        ppiId = in.readInt();
        regDt = in.readString();
    }

    public static final Creator<EventData> CREATOR = new Creator<EventData>() {
        @Override
        public EventData createFromParcel(Parcel in) {
            return new EventData(in);
        }

        @Override
        public EventData[] newArray(int size) {
            return new EventData[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(spKey);
        dest.writeString(spType);
        dest.writeInt(spPoint);
        dest.writeString(title);
        dest.writeString(img);
        dest.writeString(url);
        dest.writeInt(ppiId);
        dest.writeString(regDt);
    }
}
