/*
 * Adds a title, three image URLs, a date string, a key and a new flag to the shared user fields. A
 * JSON object fills the user part through UserData's parser and then this class's part through
 * readFromJson; a Parcel holds the UserData block first and then these fields in writeToParcel's
 * order.
 */
package com.priratec.glamcam.data;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

public class TalkData extends UserData{
    public String title;
    public String image1Url;
    public String image2Url;
    public String image3Url;
    public String date;
    /**
     * -1 marks an entry with no key; it stays -1 when tb_key is missing from the JSON or the empty
     * constructor is used.
     */
    public int tbKey = -1;
    public boolean isNew;

    public TalkData() {
    }

    public TalkData(JSONObject obj) {
        super(obj);
        readFromJson(obj);
    }

    /**
     * Final so that the constructor's call cannot reach a subclass override; it can be called
     * again on an existing object, where keys missing from the new JSON keep their earlier values,
     * and it never touches the UserData fields.
     */
    public final void readFromJson(JSONObject obj) {
        try {
            title = obj.getString("title");
        } catch (JSONException e) {}
        try {
            image1Url = obj.getString("img1");
        } catch (JSONException e) {}
        try {
            image2Url = obj.getString("img2");
        } catch (JSONException e) {}
        try {
            image3Url = obj.getString("img3");
        } catch (JSONException e) {}
        try {
            date = obj.getString("reg_dt");
        } catch (JSONException e) {}
        try {
            tbKey = obj.getInt("tb_key");
        } catch (JSONException e) {}
        try {
            isNew = obj.getInt("new_yn") == 1;
        } catch (JSONException e) {}
    }

    public TalkData(Parcel in) {
        super(in);
        title = in.readString();
        image1Url = in.readString();
        image2Url = in.readString();
        image3Url = in.readString();
        date = in.readString();
        tbKey = in.readInt();
        // Any nonzero int reads as true, matching the 1 or 0 that writeToParcel writes.
        isNew = in.readInt() == 0 ? false : true;
    }

    public static final Creator<TalkData> CREATOR = new Creator<TalkData>() {
        @Override
        public TalkData createFromParcel(Parcel in) {
            return new TalkData(in);
        }

        @Override
        public TalkData[] newArray(int size) {
            return new TalkData[size];
        }
    };

    @Override
    public int describeContents() {
        return super.describeContents();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(title);
        dest.writeString(image1Url);
        dest.writeString(image2Url);
        dest.writeString(image3Url);
        dest.writeString(date);
        dest.writeInt(tbKey);
        dest.writeInt(isNew ? 1 : 0);
    }
}
