/*
 * Wraps the shared user fields as their own Parcelable type without adding any state: both
 * constructors and writeToParcel defer entirely to UserData, and the separate CREATOR lets a
 * parcel rebuild a LiveData rather than a plain UserData.
 */
package com.priratec.glamcam.data;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

public class LiveData extends UserData {
    public LiveData(JSONObject obj) {
        super(obj);
    }

    public LiveData(Parcel in) {
        super(in);
    }

    public static final Creator<LiveData> CREATOR = new Creator<LiveData>() {
        @Override
        public LiveData createFromParcel(Parcel in) {
            return new LiveData(in);
        }

        @Override
        public LiveData[] newArray(int size) {
            return new LiveData[size];
        }
    };

    @Override
    public int describeContents() {
        return super.describeContents();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
    }
}
