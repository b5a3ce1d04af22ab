/*
 * Bundles a UserData with two access tokens, a chat key, several integer settings and a video flag
 * into one Parcelable, filled through the empty constructor and read back in writeToParcel's
 * order.
 */
package com.priratec.glamcam.data;

import android.os.Parcel;
import android.os.Parcelable;

public class RoomData implements Parcelable {
    public UserData userData;
    public String twilioToken;
    public String agoraToken;
    public String chatKey;
    public int lbKey;
    public int userType;
    public int callType;
    public boolean hasVideo;

    public RoomData() {}

    public RoomData(Parcel in) {
        // readParcelable uses the class name written by writeParcelable, so a UserData subclass
        // with its own CREATOR, such as LiveData, comes back as that subclass; a null userData is
        // written and read back as null.
        userData = in.readParcelable(UserData.class.getClassLoader());
        twilioToken = in.readString();
        agoraToken = in.readString();
        chatKey = in.readString();
        lbKey = in.readInt();
        userType = in.readInt();
        callType = in.readInt();
        // The flag is written as 1 or 0, and only an exact 1 reads back as true.
        hasVideo = in.readInt() == 1;
    }

    public static final Parcelable.Creator<RoomData> CREATOR = new Parcelable.Creator<RoomData>() {
        @Override
        public RoomData createFromParcel(Parcel in) {
            return new RoomData(in);
        }

        @Override
        public RoomData[] newArray(int size) {
            return new RoomData[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(userData, 0);
        dest.writeString(twilioToken);
        dest.writeString(agoraToken);
        dest.writeString(chatKey);
        dest.writeInt(lbKey);
        dest.writeInt(userType);
        dest.writeInt(callType);
        dest.writeInt(hasVideo ? 1 : 0);
    }
}
