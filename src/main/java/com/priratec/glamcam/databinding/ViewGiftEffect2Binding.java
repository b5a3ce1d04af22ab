// Written by hand in the form the data binding compiler generates (GUIDE.md: aapt has no <layout> support).
package com.priratec.glamcam.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

/** Binding of layout view_gift_effect2. */
public abstract class ViewGiftEffect2Binding extends ViewDataBinding {
    /**
     * The implementation fills both fields from its bindings array, ids iv and tv at slots 1 and
     * 2, and binds no expressions, so only code holding this binding changes these views.
     */
    public final android.widget.ImageView iv;
    public final android.widget.TextView tv;

    /**
     * The implementation passes 0 for localFieldCount because it observes no fields.
     */
    protected ViewGiftEffect2Binding(Object bindingComponent, View root, int localFieldCount, android.widget.ImageView iv, android.widget.TextView tv) {
        super(bindingComponent, root, localFieldCount);
        this.iv = iv;
        this.tv = tv;
    }

    public static ViewGiftEffect2Binding inflate(LayoutInflater inflater) {
        // No parent and not attached; the caller adds the root itself.
        return DataBindingUtil.inflate(inflater, com.priratec.glamcam.R.layout.view_gift_effect2, null, false);
    }

    public static ViewGiftEffect2Binding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return DataBindingUtil.inflate(inflater, com.priratec.glamcam.R.layout.view_gift_effect2, root, attachToRoot);
    }

    public static ViewGiftEffect2Binding bind(View view) {
        return DataBindingUtil.bind(view);
    }
}
