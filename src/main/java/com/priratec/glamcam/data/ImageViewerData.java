/*
 * Names one item for a media viewer as a URL plus a kind, TYPE_IMAGE or TYPE_VIDEO, and passes it
 * between components as a Parcelable.
 */
package com.priratec.glamcam.data;

import android.os.Parcel;
import android.os.Parcelable;

public class ImageViewerData implements Parcelable {
    public static final int TYPE_IMAGE = 0;
    public static final int TYPE_VIDEO = 1;

    public int type;
    public String url;

    /**
     * Always marks the item as an image; the video kind has to be set on type afterwards or arrive
     * through the Parcel constructor.
     */
    public ImageViewerData(String url) {
        this.type = TYPE_IMAGE;
        this.url = url;
    }

    public ImageViewerData(Parcel in) {
        type = in.readInt();
        url = in.readString();
    }

    public static final Creator<ImageViewerData> CREATOR = new Creator<ImageViewerData>() {
        @Override
        public ImageViewerData createFromParcel(Parcel in) {
            return new ImageViewerData(in);
        }

        @Override
        public ImageViewerData[] newArray(int size) {
            return new ImageViewerData[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(type);
        dest.writeString(url);
    }
}
