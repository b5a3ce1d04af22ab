/*
 * Describes a gift that callers fill field by field through the empty constructor, then pass
 * between components as a Parcelable or print as JSON through toString. Only the name, price,
 * first image id and ruby-only flag travel in the parcel.
 */
package com.priratec.glamcam.data;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

public class GiftData implements Parcelable{
    public String giftName;
    public int price;
    public boolean rubyOnly;
    public int imageResourceId;
    public int gifImageResourceId;

    public GiftData() {}

    /**
     * Reads in writeToParcel's order; the flag is stored inverted, so a 0 in the parcel means
     * rubyOnly is true and any other value means false.
     */
    public GiftData(Parcel in) {
        giftName = in.readString();
        price = in.readInt();
        imageResourceId = in.readInt();
        rubyOnly = (0 == in.readInt());
    }

    public static final Creator<GiftData> CREATOR = new Creator<GiftData>() {
        @Override
        public GiftData createFromParcel(Parcel in) {
            return new GiftData(in);
        }

        @Override
        public GiftData[] newArray(int size) {
            return new GiftData[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(giftName);
        dest.writeInt(price);
        dest.writeInt(imageResourceId);
        dest.writeInt(rubyOnly ? 0 : 1);
    }

    @Override
    public String toString() {
        // Builds a JSON text of the parcelled fields; if a put throws, the stack trace is printed
        // and Object's default string is returned instead.
        try {
            JSONObject dataJson = new JSONObject();

            dataJson.put("giftName", giftName);
            dataJson.put("price", price);
            dataJson.put("imageResourceId", imageResourceId);
            dataJson.put("rubyOnly", rubyOnly);

            return dataJson.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return super.toString();
    }
}
