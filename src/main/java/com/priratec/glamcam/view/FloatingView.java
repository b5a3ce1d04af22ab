/*
 * Builds nine tappable icons in code from three parallel arrays, index by index, and passes
 * enabled taps to one listener. refresh hides the items from mExceptItem on and, while the menu is
 * inactive, restarts a delayed hide; runTask does the hiding. The overridden setVisibility reports
 * each real show or hide to the listener.
 */
package com.priratec.glamcam.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.priratec.glamcam.R;
import com.priratec.glamcam.util.Utils;

/**
 * The call's floating menu: live/radio, camera, blind, block, chat, sound, gift store, camera
 * switch and report. Items can be left out from one index on (setExceptItem) or disabled; when
 * inactive the menu hides itself after a moment.
 */
public class FloatingView extends LinearLayout implements View.OnClickListener {

    /**
     * IDS, ICONS and WORDS are read by the same index, so they must keep the same length and
     * order; index 0 is live and index 8 is report.
     */
    private static final int[] IDS = {R.id.iv_live, R.id.iv_camera, R.id.iv_blind, R.id.iv_block, R.id.iv_chat,
            R.id.iv_sound, R.id.iv_store, R.id.iv_switch, R.id.iv_report};
    private static final int[] ICONS = {R.drawable.icon_live2, R.drawable.icon_camera, R.drawable.icon_blind_off,
            R.drawable.icon_close, R.drawable.icon_chat, R.drawable.icon_sound, R.drawable.ic_store,
            R.drawable.icon_camera_front, R.drawable.icon_open};
    private static final int[] WORDS = {R.string.voice, R.string.camera, R.string.blind, R.string.block, R.string.chat,
            R.string.sound, R.string.store, R.string.camera_switch, R.string.declaration};
    /**
     * Delay before an inactive menu hides, in milliseconds.
     */
    private static final long HIDE_DELAY_MILLIS = 3000;

    private final ImageView[] mItems = new ImageView[IDS.length];
    private OnFloatingViewListener mListener;
    private boolean mActive = true;
    /**
     * IDS.length (9) means no item is left out.
     */
    private int mExceptItem = IDS.length;

    public FloatingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        int pad = Utils.dpToPx(getContext(), 8);
        for (int i = 0; i < IDS.length; i++) {
            ImageView item = new LabeledImageView(context);
            item.setId(IDS[i]);
            item.setContentDescription(context.getString(WORDS[i]));
            item.setImageResource(ICONS[i]);
            item.setPadding(pad, pad, pad, pad);
            item.setOnClickListener(this);
            // mItems keeps the items by index for setItemsEnabled and refresh.
            mItems[i] = item;
            addView(item);
        }
    }

    public void setOnFloatingViewListener(OnFloatingViewListener listener) {
        mListener = listener;
    }

    public int getItemLength() {
        return mItems.length;
    }

    /** Leaves out the items from this index on. */
    public void setExceptItem(int index) {
        mExceptItem = index;
        // Example: setExceptItem(7) hides the camera switch and report items, indexes 7 and 8.
        refresh();
    }

    public void setGiftIconVisibility(int visibility) {
        // Finds the store item by its id, so this ignores the except index.
        findViewById(R.id.iv_store).setVisibility(visibility);
    }

    /** Enables or disables the items at the given indexes. */
    public void setItemsEnabled(int[] indexes, boolean enabled) {
        for (int index : indexes) {
            // Indexes must lie in 0 to 8. A disabled item is drawn at 40% opacity, and onClick
            // drops its taps.
            mItems[index].setEnabled(enabled);
            mItems[index].setAlpha(enabled ? 1f : 0.4f);
        }
    }

    public void setActive(boolean active) {
        mActive = active;
    }

    /** Applies the left-out items, and schedules the hiding of an inactive menu. */
    public void refresh() {
        for (int i = 0; i < mItems.length; i++) {
            if (i >= mExceptItem) {
                // Only hides; items below the except index keep whatever visibility they had.
                mItems[i].setVisibility(GONE);
            }
        }
        // Removing the pending task first restarts the countdown, so the menu hides 3 s after the
        // last refresh, not the first.
        removeCallbacks(mHideTask);
        if (!mActive) {
            postDelayed(mHideTask, HIDE_DELAY_MILLIS);
        }
    }

    /**
     * Initialized with the other fields, before the constructor body runs, so it already exists
     * when refresh is called.
     */
    private final Runnable mHideTask = new ViewTaskRunnable(0, this);

    /** Hides the inactive menu. */
    public static void runTask(FloatingView view) {
        // Checks mActive again when it runs, so a menu made active during the delay stays shown.
        if (!view.mActive && view.getVisibility() == VISIBLE) {
            view.setVisibility(GONE);
        }
    }

    @Override
    public void setVisibility(int visibility) {
        // Compared before the change, so the listener hears only real transitions; any value other
        // than VISIBLE reports a hide.
        boolean changed = getVisibility() != visibility;
        super.setVisibility(visibility);
        if (changed && mListener != null) {
            if (visibility == VISIBLE) {
                mListener.onFloatingViewShown();
            } else {
                mListener.onFloatingViewHidden();
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Disabled items are ignored, even though they keep their click listener.
        if (mListener != null && v.isEnabled()) {
            mListener.onFloatingItemClick(v);
        }
    }

    public interface OnFloatingViewListener {
        void onFloatingItemClick(View v);

        void onFloatingViewShown();

        void onFloatingViewHidden();
    }
}
