/*
 * A dialog with no title and a transparent window, which the back key cannot dismiss.
 */
package com.priratec.glamcam.util;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;

/** The transparent loading dialog; Utils.showProgress adds the spinner. */
public class Progress extends Dialog {
    public Progress(Context context) {
        super(context);
        // The window feature must be requested before any content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCancelable(false);
        if (getWindow() != null) {
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }
}
