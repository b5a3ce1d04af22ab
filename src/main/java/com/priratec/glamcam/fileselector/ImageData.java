package com.priratec.glamcam.fileselector;

/** A picked image: the path of its local copy. */
public class ImageData {
    public final String path;

    /**
     * The path points to a file in the app's cache directory.
     */
    public ImageData(String path) {
        this.path = path;
    }
}
