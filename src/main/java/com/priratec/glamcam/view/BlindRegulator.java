/*
 * A slider layout that keeps a circle view and a 0–100 progress bar in step. Dragging on the bar,
 * or tapping the two step buttons, sets the progress and moves the circle by translation, clamped
 * between bounds captured at layout, and then notifies the listener. Child views are found and
 * listeners attached in onLayout, so no input is handled before the first changed layout.
 */
package com.priratec.glamcam.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.priratec.glamcam.R;
import com.priratec.glamcam.util.Utils;

public class BlindRegulator extends RelativeLayout implements View.OnTouchListener, View.OnClickListener {

    private View mCircle;
    private int mCircleLeft;
    private OnBlindChangeListener mListener;
    private int mLeft;
    private ProgressBar mProgressBar;
    private int mRight;

    public BlindRegulator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * btn2 adds 10 and any other clicked view subtracts 10, clamped to 0..100; for example, 95
     * plus 10 becomes 100.
     */
    public void onClick(View v) {
        if (mListener != null) {
            int progress = mProgressBar.getProgress();
            if (v.getId() == R.id.btn2) {
                progress += 10;
                if (progress > 100) progress = 100;
            } else {
                progress -= 10;
                if (progress < 0) progress = 0;
            }

            // Circle position is its original left plus the bar width scaled by progress; for
            // example, left 20, width 300 and progress 50 give 20 + 150 = 170, before clamping to
            // mLeft..mRight.
            int leftPadding = mCircleLeft + mProgressBar.getWidth() * progress / 100;

            if (leftPadding < mLeft) {
                leftPadding = mLeft;
            } else if (leftPadding > mRight) {
                leftPadding = mRight;
            }

            mCircle.setTranslationX(leftPadding);
            mProgressBar.setProgress(progress);

            if (mListener != null) {
                mListener.onBlindChanged();
            }
        }
    }

    public final void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);

        if (changed) {
            mLeft = l;
            // The right bound is the layout's right edge less 36dp and another 10dp.
            mRight = (r - Utils.dpToPx(getContext(), 36)) - Utils.dpToPx(getContext(), 10);
            mCircle = findViewById(R.id.blind_circle);
            mCircleLeft = mCircle.getLeft();
            mProgressBar = findViewById(R.id.progress);
            mProgressBar.setMax(100);
            mProgressBar.setOnTouchListener(this);

            findViewById(R.id.btn1).setOnClickListener(this);
            findViewById(R.id.btn2).setOnClickListener(this);
        }
    }

    public final boolean onTouch(View v, MotionEvent motionEvent) {
        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_DOWN:
                // Progress is the touch x as a percentage of the bar width: x 150 on a 300-wide
                // bar gives 50. The int cast truncates, and ProgressBar clamps the value to
                // 0..max.
                float progress = 100 * motionEvent.getX() / v.getWidth();

                float translation = mCircleLeft + motionEvent.getX();
                if (translation < mLeft) {
                    translation = mLeft;
                } else if (translation > mRight) {
                    translation = mRight;
                }

                mCircle.setTranslationX(translation);
                mProgressBar.setProgress((int) progress);

                if (mListener != null) {
                    mListener.onBlindChanged();
                }
                break;
        }
        // Returns true for every action, so the bar's own touch handling never runs.
        return true;
    }

    public void setOnBlindChangeListener(OnBlindChangeListener listener) {
        mListener = listener;
    }

    public interface OnBlindChangeListener {
        void onBlindChanged();
    }
}
