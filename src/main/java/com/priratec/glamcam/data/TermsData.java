/*
 * Carries one terms item's title, content and an integer required marker between components as a
 * Parcelable; the only constructor reads from a Parcel, so instances come from CREATOR rather than
 * being built field by field.
 */
package com.priratec.glamcam.data;

import android.os.Parcel;
import android.os.Parcelable;

public class TermsData implements Parcelable {
    public String title;
    public String content;
    public int required;

    public TermsData(Parcel in) {
        this.title = in.readString();
        this.content = in.readString();
        this.required = in.readInt();
    }

    public static final Creator<TermsData> CREATOR = new Creator<TermsData>() {
        @Override
        public TermsData createFromParcel(Parcel in) {
            return new TermsData(in);
        }

        @Override
        public TermsData[] newArray(int size) {
            return new TermsData[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.title);
        dest.writeString(this.content);
        dest.writeInt(this.required);
    }
}
