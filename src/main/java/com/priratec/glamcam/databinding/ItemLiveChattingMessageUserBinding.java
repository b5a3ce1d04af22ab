// Written by hand in the form the data binding compiler generates (GUIDE.md: aapt has no <layout> support).
package com.priratec.glamcam.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

/** Binding of layout item_live_chatting_message_user. */
public abstract class ItemLiveChattingMessageUserBinding extends ViewDataBinding {
    /**
     * The implementation fills these from ids tv and tv1 at slots 1 and 2 of its bindings array.
     * It binds no expressions, so the views change only through code holding this binding.
     */
    public final android.widget.TextView tv;
    public final android.widget.TextView tv1;

    /**
     * localFieldCount arrives as 0, since the implementation observes no fields.
     */
    protected ItemLiveChattingMessageUserBinding(Object bindingComponent, View root, int localFieldCount, android.widget.TextView tv, android.widget.TextView tv1) {
        super(bindingComponent, root, localFieldCount);
        this.tv = tv;
        this.tv1 = tv1;
    }

    public static ItemLiveChattingMessageUserBinding inflate(LayoutInflater inflater) {
        // No parent and not attached: the caller must add the returned root to a container itself.
        return DataBindingUtil.inflate(inflater, com.priratec.glamcam.R.layout.item_live_chatting_message_user, null, false);
    }

    public static ItemLiveChattingMessageUserBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return DataBindingUtil.inflate(inflater, com.priratec.glamcam.R.layout.item_live_chatting_message_user, root, attachToRoot);
    }

    public static ItemLiveChattingMessageUserBinding bind(View view) {
        // Looks up the binding of a view already inflated from this layout.
        return DataBindingUtil.bind(view);
    }
}
