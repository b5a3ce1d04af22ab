/*
 * Describes a file by its content Uri, name, filesystem path and a thumbnail path, and passes it
 * between components as a Parcelable. The no-argument constructor leaves every field null for the
 * caller to fill.
 */
package com.priratec.glamcam.data;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

public class FileData implements Parcelable {
    public Uri uri;
    public String name;
    public String path;
    public String videoThumbPath;

    public FileData() {
    }

    public FileData(Parcel in) {
        uri = in.readParcelable(Uri.class.getClassLoader());
        name = in.readString();
        path = in.readString();
        videoThumbPath = in.readString();
    }

    public static final Creator<FileData> CREATOR = new Creator<FileData>() {
        @Override
        public FileData createFromParcel(Parcel in) {
            return new FileData(in);
        }

        @Override
        public FileData[] newArray(int size) {
            return new FileData[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeParcelable records the Uri's class, which is why the Parcel constructor has to pass
        // Uri's class loader to read it back.
        dest.writeParcelable(uri, 0);
        dest.writeString(name);
        dest.writeString(path);
        dest.writeString(videoThumbPath);
    }

    public String toString() {
        String data = "file name : " + name + "\n";
        data += "file path : " + path + "\n";
        data += "file uri : " + uri;
        return data;
    }
}
