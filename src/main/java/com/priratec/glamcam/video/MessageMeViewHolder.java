package com.priratec.glamcam.video;

import android.view.View;

import com.priratec.glamcam.databinding.ItemLiveChattingMessageMeBinding;
import com.priratec.glamcam.network.data.LiveMessageData;


/**
 * Holder for the local user's own chat bubble, with an optional translation line.
 */
final class MessageMeViewHolder extends ItemViewHolder {

    private final ItemLiveChattingMessageMeBinding vb;

    public MessageMeViewHolder(ItemLiveChattingMessageMeBinding itemLiveChattingMessageMeBinding) {
        super(itemLiveChattingMessageMeBinding.getRoot());
        this.vb = itemLiveChattingMessageMeBinding;
    }

    public final void bind(LiveMessageData liveMessageData) {
        ItemLiveChattingMessageMeBinding binding = this.vb;
        binding.tv.setText(liveMessageData.getMessage());
        View textView = binding.tv1;
        CharSequence translation = liveMessageData.getTranslation();
        boolean visible = false;
        // A null or empty translation hides the second line; GONE also removes its space from the
        // layout.
        boolean hasTranslation = !(translation == null || translation.length() == 0);
        textView.setVisibility(hasTranslation ? View.VISIBLE : View.GONE);
        View textView2 = binding.tv1;
        // The visibility set just above decides whether the text is written, so a hidden line
        // keeps any stale text from an earlier bind.
        if (textView2.getVisibility() == View.VISIBLE) {
            visible = true;
        }

        if (visible) {
            binding.tv1.setText(liveMessageData.getTranslation());
        }
    }
}
