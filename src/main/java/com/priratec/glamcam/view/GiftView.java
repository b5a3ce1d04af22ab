/*
 * Builds a bottom panel of gift items from three parallel tables, reports the tapped item's
 * GiftData to the listener, and plays a gift image placed over the view. Index i of PRICES, ICONS
 * and LARGE_ICONS describes one gift, so the three tables must keep the same length. show, hide
 * and isShowing act only on the panel. sendGift hides the panel, attaches an ImageView and posts a
 * GiftAnimateRunnable that holds this view, so that work runs on a later main-loop pass after the
 * image is in the tree. getGiftData maps a price back to the same GiftData objects the items
 * report.
 */
package com.priratec.glamcam.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.priratec.glamcam.R;
import com.priratec.glamcam.data.GiftData;
import com.priratec.glamcam.util.Utils;

/**
 * The gifts of a video call: a panel to pick one (the listener sends it), and the animation of a
 * sent or received gift flying to the middle of the screen.
 */
public class GiftView extends FrameLayout {

    /**
     * getGiftData matches against these prices, so if two gifts shared a price, only the first of
     * them could be looked up.
     */
    private static final int[] PRICES = {5000, 10000, 20000, 50000, 100000};
    private static final int[] ICONS = {R.drawable.icon_gift1, R.drawable.icon_gift2, R.drawable.icon_gift3, R.drawable.icon_gift4, R.drawable.icon_gift5};
    private static final int[] LARGE_ICONS = {R.drawable.icon_gift1_large, R.drawable.icon_gift2_large, R.drawable.icon_gift3_large,
            R.drawable.icon_gift4_large, R.drawable.icon_gift5_large};

    /**
     * One GiftData per table index, created in the constructor; these same instances go to the
     * listener and come back from getGiftData.
     */
    private final GiftData[] mGifts = new GiftData[PRICES.length];
    private final LinearLayout mPanel;
    private OnGiftListener mListener;

    public GiftView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPanel = new LinearLayout(context);
        // Alpha 0xcc is 204 of 255, so the black backdrop is about 80% opaque.
        mPanel.setBackgroundColor(0xcc000000);
        mPanel.setOnTouchListener(new ConsumeTouchListener());
        mPanel.setVisibility(GONE);
        // 8dp is converted to pixels once and shared by every item's padding.
        int pad = Utils.dpToPx(getContext(), 8);
        for (int i = 0; i < PRICES.length; i++) {
            GiftData gift = new GiftData();
            gift.price = PRICES[i];
            gift.imageResourceId = ICONS[i];
            // The large icon is the one sendGift prefers; the small icon is its fallback.
            gift.gifImageResourceId = LARGE_ICONS[i];
            mGifts[i] = gift;

            LinearLayout item = new LinearLayout(context);
            item.setOrientation(LinearLayout.VERTICAL);
            item.setGravity(Gravity.CENTER);
            item.setPadding(pad, pad, pad, pad);
            ImageView icon = new ImageView(context);
            icon.setImageResource(ICONS[i]);
            item.addView(icon);
            TextView price = new TextView(context);
            price.setTextColor(Color.WHITE);
            price.setText(Utils.formatNumber(PRICES[i]));
            item.addView(price);
            // The lambda captures this iteration's gift and reads mListener at tap time, so a
            // listener set after construction still receives taps; with no listener a tap does
            // nothing.
            item.setOnClickListener(v -> {
                if (mListener != null) {
                    mListener.onGiftSelected(v, gift);
                }
            });
            // Width 0 with weight 1 splits the panel evenly; for example, five items on a 1000px
            // panel get 200px each.
            mPanel.addView(item, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        }
        addView(mPanel, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
    }

    public void setOnGiftListener(OnGiftListener listener) {
        mListener = listener;
    }

    public void show() {
        mPanel.setVisibility(VISIBLE);
    }

    public void hide() {
        mPanel.setVisibility(GONE);
    }

    public boolean isShowing() {
        return mPanel.getVisibility() == VISIBLE;
    }

    /** The gift of that price, or null. */
    public GiftData getGiftData(int price) {
        // Linear search. A price not in PRICES, for example 7000, returns null.
        for (GiftData gift : mGifts) {
            if (gift.price == price) {
                return gift;
            }
        }
        return null;
    }

    /** Shows a gift flying in: userType -1 is a received gift, otherwise the sender's own. */
    public void sendGift(int userType, android.view.View source, GiftData gift) {
        // A null gift, such as getGiftData's result for an unknown price, shows nothing and leaves
        // the panel as it was.
        if (gift == null) {
            return;
        }
        hide();
        ImageView image = new ImageView(getContext());
        // A resource id of 0 means none is set, so the small icon is used instead.
        image.setImageResource(gift.gifImageResourceId != 0 ? gift.gifImageResourceId : gift.imageResourceId);
        addView(image, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        post(new GiftAnimateRunnable(userType, image, gift, this));
    }

    /** A gift's animation ended; it stays visible a moment before it goes. */
    public void onGiftAnimationEnd(int userType, GiftData gift) {
    }

    public interface OnGiftListener {
        void onGiftSelected(android.view.View v, GiftData data);
    }
}
