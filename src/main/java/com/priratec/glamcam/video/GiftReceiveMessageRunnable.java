/*
 * Runs as a deferred step for a gift the user receives. It builds the localized receive message,
 * showing the gift price reduced by the Define.DEDUCT_REWARD_PERCENT share, and parses that
 * message's HTML markup. It then asks the fragment to show the gift's animated image with the
 * message, and removes the given image view from the layout.
 */
package com.priratec.glamcam.video;

import android.os.Build;
import android.text.Html;
import android.text.Spanned;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.priratec.glamcam.R;
import com.priratec.glamcam.config.Define;
import com.priratec.glamcam.util.Utils;


public final class GiftReceiveMessageRunnable implements Runnable {
    public final VideoChattingFragment fragment;
    public final GiftItemData giftItemData;
    public final ConstraintLayout layout;
    public final AppCompatImageView imageView;

    public GiftReceiveMessageRunnable(VideoChattingFragment videoChattingFragment, GiftItemData giftItemData, ConstraintLayout constraintLayout, AppCompatImageView appCompatImageView) {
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
        int resId = itemData.getGifResId();
        // The amount is price * DEDUCT_REWARD_PERCENT / 100 in integer arithmetic. Multiplying
        // first means the result is truncated only once; for a percent of 50, a 5000 gift shows
        // 2500.
        String string = constraintLayout.getResources().getString(R.string.gift_receive_message, Utils.formatNumber((itemData.getPrice() * Define.DEDUCT_REWARD_PERCENT) / 100));
        Spanned fromHtml;
        // The flagged fromHtml overload exists only from API 24 onward, so older devices fall back
        // to the legacy single-argument call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            fromHtml = Html.fromHtml(string, Html.FROM_HTML_MODE_LEGACY);
        } else {
            fromHtml = Html.fromHtml(string);
        }
        videoChattingFragment.setGiftGif(fromHtml, resId);
        constraintLayout.removeView(appCompatImageView);
    }
}
