/*
 * Runs as a deferred step for a gift the user sends. It builds the localized gift message
 * containing the formatted full price and parses that message's HTML markup. It then asks the
 * fragment to show the gift's animated image with the message, and removes the given image view
 * from the layout. All four inputs are captured at construction, so the step can be posted and run
 * later.
 */
package com.priratec.glamcam.video;

import android.os.Build;
import android.text.Html;
import android.text.Spanned;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.priratec.glamcam.R;
import com.priratec.glamcam.util.Utils;


public final class GiftMessageRunnable implements Runnable {
    public final VideoChattingFragment fragment;
    public final GiftItemData giftItemData;
    public final ConstraintLayout layout;
    public final AppCompatImageView imageView;

    public GiftMessageRunnable(VideoChattingFragment videoChattingFragment, GiftItemData giftItemData, ConstraintLayout constraintLayout, AppCompatImageView appCompatImageView) {
        this.fragment = videoChattingFragment;
        this.giftItemData = giftItemData;
        this.layout = constraintLayout;
        this.imageView = appCompatImageView;
    }

    @Override
    public final void run() {
        VideoChattingFragment videoChattingFragment = this.fragment;
        GiftItemData itemData = this.giftItemData;
        ConstraintLayout constraintLayout = this.layout;
        AppCompatImageView appCompatImageView = this.imageView;
        int gifResId = itemData.getGifResId();
        String string = constraintLayout.getResources().getString(R.string.gift_message, Utils.formatNumber(itemData.getPrice()));
        Spanned fromHtml;
        // Html.fromHtml with a mode flag exists only from API 24 (N) onward; older versions use
        // the one-argument form, which acts like FROM_HTML_MODE_LEGACY.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            fromHtml = Html.fromHtml(string, Html.FROM_HTML_MODE_LEGACY);
        } else {
            fromHtml = Html.fromHtml(string);
        }
        videoChattingFragment.setGiftGif(fromHtml, gifResId);
        // The temporary image view is removed only after setGiftGif has been called.
        constraintLayout.removeView(appCompatImageView);
    }
}
