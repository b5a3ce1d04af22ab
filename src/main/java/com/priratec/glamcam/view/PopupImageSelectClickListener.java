/*
 * Dismisses the popup, then starts image selection through the shared ImageSelector instance,
 * passing the activity and the callback given at construction.
 */
package com.priratec.glamcam.view;

import android.app.Activity;
import android.view.View;

import app.workers.ImagePickCallback;
import com.priratec.glamcam.fileselector.ImageSelector;

public final class PopupImageSelectClickListener implements View.OnClickListener {
    public final PopupDialog popup;
    public final Activity activity;
    public final ImageSelector.OnImageSelectListener listener;

    public PopupImageSelectClickListener(PopupDialog popup, Activity activity, ImagePickCallback listener) {
        this.popup = popup;
        this.activity = activity;
        this.listener = listener;
    }

    @Override
    public final void onClick(View v) {
        // The popup is closed before selectImage runs, so it is gone whatever selectImage then
        // does.
        popup.dismiss();
        ImageSelector.getInstance().selectImage(activity, listener);
    }
}
