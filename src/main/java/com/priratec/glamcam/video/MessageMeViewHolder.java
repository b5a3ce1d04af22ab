/*
 * Shows one of the current user's own chat messages, with its translation when one exists.
 */
package com.priratec.glamcam.video;

import android.view.View;

import com.priratec.glamcam.databinding.ItemLiveChattingMessageMeBinding;
import com.priratec.glamcam.network.data.LiveMessageData;


final class MessageMeViewHolder extends ItemViewHolder {

    private final ItemLiveChattingMessageMeBinding vb;

    public MessageMeViewHolder(ItemLiveChattingMessageMeBinding itemLiveChattingMessageMeBinding) {
        super(itemLiveChattingMessageMeBinding.getRoot());
        this.vb = itemLiveChattingMessageMeBinding;
    }

    public final void bind(LiveMessageData liveMessageData) {
        ItemLiveChattingMessageMeBinding binding = this.vb;
        binding.tv.setText(liveMessageData.getMessage());
        CharSequence translation = liveMessageData.getTranslation();
        // A translation counts as present unless it is null or empty, so a whitespace-only
        // translation is still shown.
        boolean hasTranslation = !(translation == null || translation.length() == 0);
        // GONE rather than INVISIBLE, so an absent translation takes up no space in the row.
        binding.tv1.setVisibility(hasTranslation ? View.VISIBLE : View.GONE);
        // Reads back the visibility decision made on the line above, so text is set only when the
        // translation is shown.
        if (binding.tv1.getVisibility() == View.VISIBLE) {
            binding.tv1.setText(liveMessageData.getTranslation());
        }
    }
}
