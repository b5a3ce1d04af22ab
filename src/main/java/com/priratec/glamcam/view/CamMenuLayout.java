/*
 * A layout whose opacity follows horizontal swipes. The gesture detector's scroll callback changes
 * alpha and reports it, and a single tap reports onTap. When the finger lifts, a partial alpha
 * snaps to fully shown or fully hidden. While fully hidden, the layout intercepts every touch, so
 * its children get no clicks.
 */
package com.priratec.glamcam.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.RelativeLayout;

import androidx.core.view.GestureDetectorCompat;

public class CamMenuLayout extends RelativeLayout implements GestureDetector.OnGestureListener, View.OnTouchListener {
    public interface OnTabUpListener {
        void onAlphaChanged(float alpha);

        void onTap();
    }

    private float mAlpha = 1.0f;
    private GestureDetectorCompat mGestureDetector;
    private OnTabUpListener mListener;
    private boolean mPreventClicks;
    private int mWidth;

    public CamMenuLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnTouchListener(this);
        mGestureDetector = new GestureDetectorCompat(context, this);
    }

    public final boolean onDown(MotionEvent e) {
        return true;
    }

    public final boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return true;
    }

    public final boolean onInterceptTouchEvent(MotionEvent ev) {
        boolean intercepted = super.onInterceptTouchEvent(ev);
        // While the layout is hidden, every event comes here instead of reaching the children.
        return mPreventClicks ? true : intercepted;
    }

    public final void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (changed) {
            mWidth = r - l;
        }
    }

    public final void onLongPress(MotionEvent e) {
    }

    public final boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {

        // Dragging across the full width changes alpha by 2: with width 500, distanceX 50 lowers
        // alpha by 0.2. distanceX is the previous x minus the current x, so a leftward swipe fades
        // the layout and a rightward one restores it.
        mAlpha = mAlpha - ((distanceX * 2) / ((float) mWidth));
        if (mAlpha < 0) {
            mAlpha = 0;
        } else if (mAlpha > 1.0f) {
            mAlpha = 1.0f;
        }
        setAlpha(mAlpha);
        if (mListener != null) {
            mListener.onAlphaChanged(mAlpha);
        }
        return true;
    }

    public final void onShowPress(MotionEvent e) {
    }

    public final boolean onSingleTapUp(MotionEvent e) {
        if (mListener != null) {
            mListener.onTap();
        }
        return true;
    }

    public final boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
                if (mAlpha > 0f && mAlpha < 1.0f) {
                    // A partial value snaps at 0.4: 0.5 animates to 1 and 0.3 to 0. Values of
                    // exactly 0 or 1 are left unanimated.
                    float toAlpha = mAlpha > 0.4f ? 1.0f : 0f;
                    animate().alpha(toAlpha).setDuration(200).setInterpolator(new AccelerateDecelerateInterpolator()).start();
                    mAlpha = toAlpha;
                    if (mListener != null) {
                        mListener.onAlphaChanged(mAlpha);
                    }
                }
                // This is recomputed on every lift, so clicks are blocked only while alpha is
                // exactly 0.
                mPreventClicks = mAlpha == 0f;
                break;
        }
        // Every event, ACTION_UP included, also goes to the detector, and onDown returning true
        // keeps the rest of the gesture coming.
        return mGestureDetector.onTouchEvent(event);
    }

    public void setOnTabUpListener(OnTabUpListener listener) {
        mListener = listener;
    }
}
