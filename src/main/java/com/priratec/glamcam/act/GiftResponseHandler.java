/*
 * Handles the reply to a gift sent during a video chat. Kind 0 hands the reply to ActVideoChat
 * with the tapped view and its GiftData. Any other kind parses it as LiveChatRubyData for a
 * VideoChattingBaseFragment: on success the fragment updates its ruby balance and then plays the
 * gift animation at the given rect, and on failure it shows the server message as a toast.
 */
package com.priratec.glamcam.act;

import android.graphics.Rect;
import android.os.Parcelable;
import android.view.View;
import android.widget.Toast;

import com.priratec.glamcam.data.GiftData;
import com.priratec.glamcam.network.OnResponseListener;
import com.priratec.glamcam.network.data.LiveChatRubyData;
import com.priratec.glamcam.video.GiftItemData;
import com.priratec.glamcam.video.VideoChattingBaseFragment;

import org.json.JSONObject;

public final class GiftResponseHandler implements OnResponseListener {
    public final Object owner;
    public final int kind;
    /**
     * Holds a View for kind 0 and a GiftItemData otherwise.
     */
    public final Object payload;
    /**
     * Holds GiftData for kind 0 and the Rect where the animation plays otherwise.
     */
    public final Parcelable extra;

    public GiftResponseHandler(Object owner, Object payload, Parcelable extra, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.payload = payload;
        this.extra = extra;
    }
    @Override
    public final void onResponse(JSONObject response, int error) {
        switch (kind) {
            case 0:
                ActVideoChat.onGiftResponse((ActVideoChat) owner, (View) payload, (GiftData) extra, response);
                return;
            default:
                VideoChattingBaseFragment videoChattingBaseFragment = (VideoChattingBaseFragment) owner;
                GiftItemData giftItemData = (GiftItemData) payload;
                Rect rect = (Rect) extra;
                // The reply is turned back into a string and parsed into the data class. A null
                // result skips everything, with no toast and no animation.
                LiveChatRubyData liveChatRubyData = VideoChattingBaseFragment.parseResponse(LiveChatRubyData.class, response.toString());
                if (liveChatRubyData != null) {
                    if (liveChatRubyData.getResult() == 1) {
                        String ruby = liveChatRubyData.getRemainRuby();
                        // The remaining ruby is copied into the ruby field, so the fragment
                        // receives the balance left after the gift.
                        liveChatRubyData.setRuby(ruby);
                        videoChattingBaseFragment.onLiveChatRubyInfo(liveChatRubyData);
                        videoChattingBaseFragment.showGiftAnimation(giftItemData, rect);
                        return;
                    }
                    String message = liveChatRubyData.getMessage();
                    // A null message becomes an empty string, so the toast still shows, just
                    // empty.
                    if (message == null) {
                        message = "";
                    }
                    Toast.makeText(videoChattingBaseFragment.requireContext(), message, Toast.LENGTH_SHORT).show();
                    return;
                }
                return;
        }
    }
}
