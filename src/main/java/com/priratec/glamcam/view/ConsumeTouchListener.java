/*
 * Returning true marks every touch on the view as consumed, so the event goes no further.
 */
package com.priratec.glamcam.view;

import android.view.MotionEvent;
import android.view.View;

public final class ConsumeTouchListener implements View.OnTouchListener {
    public ConsumeTouchListener() {}

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        return true;
    }
}
