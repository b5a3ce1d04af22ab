/*
 * Forwards every touch on the view it is attached to into the fragment's companion dispatchTouch
 * helper and returns that helper's result as whether the event was consumed.
 */
package com.priratec.glamcam.video;

import android.view.MotionEvent;
import android.view.View;

public final class FragmentTouchListener implements View.OnTouchListener {

    public final VideoChattingBaseFragment fragment;

    public FragmentTouchListener(VideoChattingBaseFragment videoChattingBaseFragment) {
        this.fragment = videoChattingBaseFragment;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        return VideoChattingBaseFragment.Companion.dispatchTouch(this.fragment, motionEvent);
    }
}
