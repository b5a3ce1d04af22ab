/*
 * Static one-call wrappers: mark a notification action as needing authentication, register MIME
 * types on a view with a null listener, and set a big picture from an Icon.
 */
package com.priratec.glamcam.act;

import android.app.Notification;
import android.graphics.drawable.Icon;
import android.view.View;

public final class NotificationHelper {
    public static void setAuthenticationRequired(Notification.Action.Builder builder, boolean authRequired) {
        builder.setAuthenticationRequired(authRequired);
    }

    public static void setReceiveContentListener(View view, String[] mimeTypes) {
        view.setOnReceiveContentListener(mimeTypes, null);
    }


    public static void setBigPicture(Notification.BigPictureStyle style, Icon icon) {
        style.bigPicture(icon);
    }
}
