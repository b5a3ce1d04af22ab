/*
 * Static one-call wrappers that attach a Bundle of extras to a ContentInfo builder and set the
 * content description of a big picture notification style.
 */
package com.priratec.glamcam.act;

import android.app.Notification;
import android.os.Bundle;
import android.view.ContentInfo;

public final class PlatformCompatHelper {
    public static void setContentExtras(ContentInfo.Builder builder, Bundle bundle) {
        builder.setExtras(bundle);
    }

    public static void setBigPictureContentDescription(Notification.BigPictureStyle style, CharSequence description) {
        style.setContentDescription(description);
    }
}
