package com.priratec.glamcam.video;

import android.view.View;

import com.priratec.glamcam.databinding.ItemLiveChattingMessageUserBinding;
import com.priratec.glamcam.network.data.LiveMessageData;


/**
 * Holder for another user's chat bubble; it binds exactly like the local user's holder, only with
 * a different layout.
 */
final class MessageUserViewHolder extends ItemViewHolder {
    private final ItemLiveChattingMessageUserBinding vb;

    public MessageUserViewHolder(ItemLiveChattingMessageUserBinding itemLiveChattingMessageUserBinding) {
        super(itemLiveChattingMessageUserBinding.getRoot());
        this.vb = itemLiveChattingMessageUserBinding;
    }

    public final void bind(LiveMessageData liveMessageData) {
        ItemLiveChattingMessageUserBinding binding = this.vb;
        binding.tv.setText(liveMessageData.getMessage());
        View textView = binding.tv1;
        CharSequence translation = liveMessageData.getTranslation();
        boolean visible = false;
        // True only when a non-empty translation exists; XOR with true is plain negation.
        boolean hasTranslation = true ^ (translation == null || translation.length() == 0);
        textView.setVisibility(hasTranslation ? View.VISIBLE : View.GONE);
        View tv = binding.tv1;
        // The text is set only while visible, so a recycled hidden row may still hold old text.
        if (tv.getVisibility() == View.VISIBLE) {
            visible = true;
        }

        if (visible) {
            binding.tv1.setText(liveMessageData.getTranslation());
        }
    }
}
