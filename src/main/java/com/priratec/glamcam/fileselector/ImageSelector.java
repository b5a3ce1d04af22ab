/*
 * Starts a gallery pick, a camera capture or a chooser offering both, and hands one waiting
 * listener a local file path of the image. One shared instance keeps the listener, application
 * context and camera target file from the start until the activity calls onActivityResult, so a
 * new start replaces a pending one. A gallery Uri is copied into the cache's images folder; a
 * capture is written by the camera app into the file that cameraIntent prepared.
 */
package com.priratec.glamcam.fileselector;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Picks an image from the gallery (request 999) or the camera (request 998), or lets the user
 * choose between the two. The activity hands its result to onActivityResult; the listener gets a
 * local copy of the image.
 */
public class ImageSelector {

    public static final int RC_GALLERY = 999;
    public static final int RC_CAMERA = 998;
    private static ImageSelector sInstance;

    private OnImageSelectListener mListener;
    private Context mContext;
    /**
     * Set by every camera intent built, selectImage included.
     */
    private File mPhotoFile;

    public static synchronized ImageSelector getInstance() {
        if (sInstance == null) {
            sInstance = new ImageSelector();
        }
        return sInstance;
    }

    /** A chooser between the gallery and the camera. */
    public final void selectImage(Activity activity, OnImageSelectListener listener) {
        Intent chooser = Intent.createChooser(galleryIntent(), null);
        // The camera is offered as an extra entry of the gallery chooser, and both outcomes come
        // back under RC_GALLERY.
        chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, new Intent[]{cameraIntent(activity)});
        start(activity, listener, chooser, RC_GALLERY);
    }

    public final void selectFromGallery(Activity activity, OnImageSelectListener listener) {
        start(activity, listener, galleryIntent(), RC_GALLERY);
    }

    public final void takePhoto(Activity activity, OnImageSelectListener listener) {
        start(activity, listener, cameraIntent(activity), RC_CAMERA);
    }

    private void start(Activity activity, OnImageSelectListener listener, Intent intent, int requestCode) {
        mListener = listener;
        mContext = activity.getApplicationContext();
        activity.startActivityForResult(intent, requestCode);
    }

    private static Intent galleryIntent() {
        return new Intent(Intent.ACTION_GET_CONTENT).setType("image/*");
    }

    private Intent cameraIntent(Activity activity) {
        mPhotoFile = new File(activity.getCacheDir(), "images/photo_" + System.currentTimeMillis() + ".jpg");
        mPhotoFile.getParentFile().mkdirs();
        // The file must lie under a path the app's FileProvider shares, and the write grant lets
        // the camera app fill it.
        Uri uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", mPhotoFile);
        return new Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                .putExtra(MediaStore.EXTRA_OUTPUT, uri)
                .addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
    }

    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The listener is taken and cleared first, so each start delivers at most one result
        // whatever the request code; a cancelled result is dropped.
        OnImageSelectListener listener = mListener;
        mListener = null;
        if (listener == null || resultCode != Activity.RESULT_OK) {
            return;
        }
        // A result without a data Uri falls back to the photo file, used only if the camera wrote
        // something into it (length above 0).
        Uri uri = data != null ? data.getData() : null;
        if (uri != null) {
            File copy = copy(uri);
            if (copy != null) {
                listener.onImageSelected(new ImageData(copy.getAbsolutePath()));
            }
        } else if (mPhotoFile != null && mPhotoFile.length() > 0) {
            listener.onImageSelected(new ImageData(mPhotoFile.getAbsolutePath()));
        }
    }

    private File copy(Uri uri) {
        File file = new File(mContext.getCacheDir(), "images/pick_" + System.currentTimeMillis() + ".jpg");
        file.getParentFile().mkdirs();
        // Any failure, including a null stream from the resolver, is caught below, logged and
        // yields null, so the listener gets nothing.
        try (InputStream in = mContext.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return file;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public interface OnImageSelectListener {
        void onImageSelected(ImageData data);
    }
}
