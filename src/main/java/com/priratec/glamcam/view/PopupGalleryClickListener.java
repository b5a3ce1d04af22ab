/*
 * Dismisses the popup, then starts picking an image from the gallery through the shared
 * ImageSelector instance, passing the activity and the callback given at construction.
 */
package com.priratec.glamcam.view;

import android.app.Activity;
import android.view.View;

import app.workers.ImagePickCallback;
import com.priratec.glamcam.fileselector.ImageSelector;

public final class PopupGalleryClickListener implements View.OnClickListener {
    public final PopupDialog popup;
    public final Activity activity;
    public final ImageSelector.OnImageSelectListener listener;

    public PopupGalleryClickListener(PopupDialog popup, Activity activity, ImagePickCallback listener) {
        this.popup = popup;
        this.activity = activity;
        // The ImagePickCallback is stored as an ImageSelector.OnImageSelectListener, the type that
        // selectFromGallery takes.
        this.listener = listener;
    }

    @Override
    public final void onClick(View v) {
        popup.dismiss();
        ImageSelector.getInstance().selectFromGallery(activity, listener);
    }
}
