/*
 * Serves as the shared base holder for both live chat message row kinds.
 */
package com.priratec.glamcam.video;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class ItemViewHolder extends RecyclerView.ViewHolder {
    public ItemViewHolder(View view) {
        super(view);
    }
}
