/*
 * Closes the image viewer: a click on the attached view finishes ActImageViewer.
 */
package com.priratec.glamcam.act;

import android.view.View;

public final class ImageViewerCloseListener implements View.OnClickListener {
    public final ActImageViewer activity;

    public ImageViewerCloseListener(ActImageViewer activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
