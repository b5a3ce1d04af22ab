/*
 * Holds the profile, location, language and balance fields shared by the user-based classes,
 * parsed from server JSON or moved between components as a Parcelable. Subclasses call the JSON
 * constructor, which runs parseJson, before reading their own keys, and in parcels they write this
 * block first so their own fields follow it. userKey starts at INVALID_KEY, so -1 means no
 * user_key was supplied or the object was built empty.
 */
package com.priratec.glamcam.data;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

public class UserData implements Parcelable {
    public static final int INVALID_KEY = -1;

    public String nickName;
    public String profileImage;
    public String distance;
    public String area;
    public String country;
    public String lang;
    public String topic;
    public int userKey = INVALID_KEY;
    public int siteKey;
    public int pid;
    public int age;
    public int gender;
    public int chargePoint;
    public int point;
    public int cash;
    public boolean busy;
    public boolean friend;
    public boolean isFirstTalk;

    public UserData() {
    }

    public UserData(JSONObject obj) {
        parseJson(obj);
    }

    /**
     * Final so that the constructor's call cannot reach a subclass override. Each key has its own
     * try block: a missing or non-numeric value leaves only that field untouched, so a second call
     * on the same object overwrites just the keys present in the new JSON.
     */
    public final void parseJson(JSONObject obj) {
        try {
            nickName = obj.getString("nick");
        } catch (JSONException e) {}
        try {
            profileImage = obj.getString("profile_img");
        } catch (JSONException e) {}
        try {
            // A negative distance becomes null and any other value gets a km suffix, so 12 gives
            // "12km" and -1 gives null.
            int distance = obj.getInt("distance");
            this.distance = distance < 0 ? null : distance + "km";
        } catch (JSONException e) {}
        try {
            area = obj.getString("area");
        } catch (JSONException e) {}
        try {
            country = obj.getString("country");
        } catch (JSONException e) {}
        try {
            lang = obj.getString("lang");
        } catch (JSONException e) {}
        try {
            topic = obj.getString("profile_msg");
        } catch (JSONException e) {}
        try {
            userKey = obj.getInt("user_key");
        } catch (JSONException e) {}
        try {
            siteKey = obj.getInt("site_key");
        } catch (JSONException e) {}
        try {
            pid = obj.getInt("pid");
        } catch (JSONException e) {}
        try {
            age = obj.getInt("age");
        } catch (JSONException e) {}
        try {
            gender = obj.getInt("sex");
        } catch (JSONException e) {}
        try {
            chargePoint = obj.getInt("charge_ruby");
        } catch (JSONException e) {}
        try {
            point = obj.getInt("ruby");
        } catch (JSONException e) {}
        // The m key fills cash; several other keys also differ from the field names, such as sex
        // filling gender, ruby filling point, charge_ruby filling chargePoint and profile_msg
        // filling topic.
        try {
            cash = obj.getInt("m");
        } catch (JSONException e) {}
        // Only the integer 1 counts as true for on_tel, friend and first_talk; 0, 2 or any other
        // number gives false.
        try {
            busy = obj.getInt("on_tel") == 1;
        } catch (JSONException e) {}
        try {
            friend = obj.getInt("friend") == 1;
        } catch (JSONException e) {}
        try {
            isFirstTalk = obj.getInt("first_talk") == 1;
        } catch (JSONException e) {}
    }

    /**
     * Reads in exactly the order writeToParcel writes; subclass Parcel constructors call this
     * first, so a change here shifts every subclass field that follows.
     */
    public UserData(Parcel in) {
        this.nickName = in.readString();
        this.profileImage = in.readString();
        this.distance = in.readString();
        this.area = in.readString();
        this.country = in.readString();
        this.lang = in.readString();
        this.topic = in.readString();
        this.userKey = in.readInt();
        this.siteKey = in.readInt();
        this.pid = in.readInt();
        this.age = in.readInt();
        this.gender = in.readInt();
        this.chargePoint = in.readInt();
        this.point = in.readInt();
        this.cash = in.readInt();
        // Any nonzero int reads as true, matching the 1 or 0 written by writeToParcel.
        this.busy = in.readInt() == 0 ? false : true;
        this.friend = in.readInt() == 0 ? false : true;
        this.isFirstTalk = in.readInt() == 0 ? false : true;
    }

    public static final Creator<UserData> CREATOR = new Creator<UserData>() {
        @Override
        public UserData createFromParcel(Parcel in) {
            return new UserData(in);
        }

        @Override
        public UserData[] newArray(int size) {
            return new UserData[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.nickName);
        dest.writeString(this.profileImage);
        dest.writeString(this.distance);
        dest.writeString(this.area);
        dest.writeString(this.country);
        dest.writeString(this.lang);
        dest.writeString(this.topic);
        dest.writeInt(this.userKey);
        dest.writeInt(this.siteKey);
        dest.writeInt(this.pid);
        dest.writeInt(this.age);
        dest.writeInt(this.gender);
        dest.writeInt(this.chargePoint);
        dest.writeInt(this.point);
        dest.writeInt(this.cash);
        dest.writeInt(this.busy ? 1 : 0);
        dest.writeInt(this.friend ? 1 : 0);
        dest.writeInt(this.isFirstTalk ? 1 : 0);
    }
}
