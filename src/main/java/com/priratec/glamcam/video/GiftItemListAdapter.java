/*
 * Lists a fixed set of five gifts, priced from 5000 to 100000, in a RecyclerView. Each row shows
 * the gift's small image on a rounded, outlined dark background together with its formatted price.
 * A tap passes through GiftViewHolderClickListener to handleItemClick, which measures the image's
 * on-screen rectangle and hands the gift and that rectangle to the click handler supplied to the
 * constructor. findItemByPrice maps a price back to its gift.
 */
package com.priratec.glamcam.video;

import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.priratec.glamcam.R;
import com.priratec.glamcam.databinding.ItemGiftList2Binding;
import com.priratec.glamcam.util.Utils;

import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

final class GiftItemListAdapter extends RecyclerView.Adapter {

    /**
     * The background drawable and the click listener are set once when the holder is created, so
     * bind only has to change the image and the price.
     */
    public final class ViewHolder extends RecyclerView.ViewHolder {

        private final ItemGiftList2Binding vb;

        public ViewHolder(ItemGiftList2Binding itemGiftList2Binding) {
            super(itemGiftList2Binding.getRoot());
            this.vb = itemGiftList2Binding;
            View ivGift = vb.ivGift;
            GradientDrawable gradientDrawable = new GradientDrawable();
            // The 9dp corner radius and the 1dp stroke width are converted to pixels for the
            // current screen density.
            float f = Utils.dpToPx(this.itemView.getContext(), 9);
            gradientDrawable.setCornerRadius(f);
            gradientDrawable.setStroke(Utils.dpToPx(itemView.getContext(), 1), Color.parseColor("#75726F"));
            gradientDrawable.setColor(Color.parseColor("#191A1C"));
            ivGift.setBackground(gradientDrawable);
            // Being an inner class, the holder passes its enclosing adapter as
            // GiftItemListAdapter.this.
            itemView.setOnClickListener(new GiftViewHolderClickListener(this, GiftItemListAdapter.this));
        }

        /**
         * getGlobalVisibleRect fills the rectangle in screen coordinates and covers only the
         * visible part of the image. The gift is looked up by the holder's adapter position at
         * click time.
         */
        public static final void handleItemClick(ViewHolder holder, GiftItemListAdapter adapter) {
            Rect rect = new Rect();
            holder.vb.ivGift.getGlobalVisibleRect(rect);
            GiftItemListAdapter.getClickHandler(adapter).invoke(GiftItemListAdapter.getItemList(adapter).get(holder.getAdapterPosition()), rect);
        }

        public final void bind(GiftItemData itemData) {
            ItemGiftList2Binding binding = this.vb;
            binding.ivGift.setImageResource(itemData.getImageResId());
            // The price passes through Utils.formatNumber before being displayed.
            binding.tv.setText(Utils.formatNumber(itemData.getPrice()));
        }
    }

    private final Function2<GiftItemData, Rect, Unit> clickHandler;
    private final List<GiftItemData> itemList;

    public GiftItemListAdapter(Function2<? super GiftItemData, ? super Rect, Unit> clickHandler) {
        // The order here is the display order; row i shows elements[i].
        GiftItemData[] elements = {
            new GiftItemData(5000, R.drawable.icon_gift1, R.drawable.icon_gift1_large),
            new GiftItemData(10000, R.drawable.icon_gift2, R.drawable.icon_gift2_large),
            new GiftItemData(20000, R.drawable.icon_gift3, R.drawable.icon_gift3_large),
            new GiftItemData(50000, R.drawable.icon_gift4, R.drawable.icon_gift4_large),
            new GiftItemData(100000, R.drawable.icon_gift5, R.drawable.icon_gift5_large)
        };
        // The unchecked cast only narrows the wildcard type, and invoke still receives a
        // GiftItemData and a Rect.
        this.clickHandler = (Function2<GiftItemData, Rect, Unit>) clickHandler;
        // Arrays.asList wraps the array, so the list always has exactly five entries and cannot
        // grow or shrink.
        List<GiftItemData> list = Arrays.asList(elements);
        this.itemList = list;
    }

    /**
     * Static accessor that lets the nested holder reach the handler.
     */
    public static final Function2<GiftItemData, Rect, Unit> getClickHandler(GiftItemListAdapter adapter) {
        return adapter.clickHandler;
    }

    public static final List<GiftItemData> getItemList(GiftItemListAdapter adapter) {
        return adapter.itemList;
    }

    /**
     * Scans linearly and returns the first gift whose price is exactly equal, or null when none
     * matches. For example, 20000 returns the third gift and 15000 returns null.
     */
    public final GiftItemData findItemByPrice(int price) {
        Iterator<GiftItemData> it = ((Iterable<GiftItemData>) this.itemList).iterator();
        while (true) {
            if (it.hasNext()) {
                GiftItemData next = it.next();
                if (next.getPrice() == price) {
                    return next;
                }
            } else {
                return null;
            }
        }
    }

    @Override
    public final int getItemCount() {
        return this.itemList.size();
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        // This cast always holds because onCreateViewHolder creates only this holder type.
        ViewHolder holder = (ViewHolder) viewHolder;
        holder.bind(this.itemList.get(i));
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        LayoutInflater from = LayoutInflater.from(viewGroup.getContext());
        // Inflates the row without attaching it to the parent, since RecyclerView attaches rows
        // itself, and then wraps it with data binding.
        ItemGiftList2Binding binding = (ItemGiftList2Binding) DataBindingUtil.bind(
            null,
            from.inflate(R.layout.item_gift_list_2, viewGroup, false),
            R.layout.item_gift_list_2
        );
        return new ViewHolder(binding);
    }
}
