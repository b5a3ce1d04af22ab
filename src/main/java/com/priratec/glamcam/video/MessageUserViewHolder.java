/*
 * Shows one chat message from the other user, together with its translation when one exists.
 */
package com.priratec.glamcam.video;

import android.view.View;

import com.priratec.glamcam.databinding.ItemLiveChattingMessageUserBinding;
import com.priratec.glamcam.network.data.LiveMessageData;


final class MessageUserViewHolder extends ItemViewHolder {
    private final ItemLiveChattingMessageUserBinding vb;

    public MessageUserViewHolder(ItemLiveChattingMessageUserBinding itemLiveChattingMessageUserBinding) {
        super(itemLiveChattingMessageUserBinding.getRoot());
        this.vb = itemLiveChattingMessageUserBinding;
    }

    public final void bind(LiveMessageData liveMessageData) {
        ItemLiveChattingMessageUserBinding binding = this.vb;
        binding.tv.setText(liveMessageData.getMessage());
        CharSequence translation = liveMessageData.getTranslation();
        // True only when a non-empty translation exists.
        boolean hasTranslation = !(translation == null || translation.length() == 0);
        // GONE rather than INVISIBLE, so a row without a translation takes up no space for it.
        binding.tv1.setVisibility(hasTranslation ? View.VISIBLE : View.GONE);
        // Reads back the visibility decision just made, so text is set only when the translation
        // is shown; a whitespace-only translation still counts as present.
        if (binding.tv1.getVisibility() == View.VISIBLE) {
            binding.tv1.setText(liveMessageData.getTranslation());
        }
    }
}
