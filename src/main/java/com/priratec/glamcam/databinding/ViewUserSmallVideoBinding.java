// Written by hand in the form the data binding compiler generates (GUIDE.md: aapt has no <layout> support).
package com.priratec.glamcam.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

/** Binding of layout view_user_small_video. */
public abstract class ViewUserSmallVideoBinding extends ViewDataBinding {

    /**
     * Passes the binding component, root view and count of observed local fields straight to
     * ViewDataBinding.
     */
    protected ViewUserSmallVideoBinding(Object bindingComponent, View root, int localFieldCount) {
        super(bindingComponent, root, localFieldCount);
    }

    /**
     * Inflates view_user_small_video with no parent, so the root is left detached and its layout
     * params are not resolved against a container.
     */
    public static ViewUserSmallVideoBinding inflate(LayoutInflater inflater) {
        return DataBindingUtil.inflate(inflater, com.priratec.glamcam.R.layout.view_user_small_video, null, false);
    }

    public static ViewUserSmallVideoBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return DataBindingUtil.inflate(inflater, com.priratec.glamcam.R.layout.view_user_small_video, root, attachToRoot);
    }

    /**
     * Binds a view already inflated from view_user_small_video instead of inflating a new one.
     */
    public static ViewUserSmallVideoBinding bind(View view) {
        return DataBindingUtil.bind(view);
    }
}
