// Written by hand in the form the data binding compiler generates (GUIDE.md: aapt has no <layout> support).
package com.priratec.glamcam.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

/** Binding of layout item_gift_list_2. */
public abstract class ItemGiftList2Binding extends ViewDataBinding {
    /**
     * The implementation fills this from id iv_gift at slot 1 of its bindings array, and the next
     * field from id tv at slot 2.
     */
    public final android.widget.ImageView ivGift;
    public final android.widget.TextView tv;

    /**
     * The implementation passes 0 for localFieldCount and binds no expressions, so these views
     * change only through code that holds this binding.
     */
    protected ItemGiftList2Binding(Object bindingComponent, View root, int localFieldCount, android.widget.ImageView ivGift, android.widget.TextView tv) {
        super(bindingComponent, root, localFieldCount);
        this.ivGift = ivGift;
        this.tv = tv;
    }

    public static ItemGiftList2Binding inflate(LayoutInflater inflater) {
        // Inflated with no parent and not attached, so the caller adds the root to a container.
        return DataBindingUtil.inflate(inflater, com.priratec.glamcam.R.layout.item_gift_list_2, null, false);
    }

    public static ItemGiftList2Binding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return DataBindingUtil.inflate(inflater, com.priratec.glamcam.R.layout.item_gift_list_2, root, attachToRoot);
    }

    public static ItemGiftList2Binding bind(View view) {
        return DataBindingUtil.bind(view);
    }
}
