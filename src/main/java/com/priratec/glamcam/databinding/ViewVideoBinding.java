// Written by hand in the form the data binding compiler generates (GUIDE.md: aapt has no <layout> support).
package com.priratec.glamcam.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

/** Binding of layout view_video. */
public abstract class ViewVideoBinding extends ViewDataBinding {

    /**
     * The Impl passes 0 observable fields, since nothing in the layout is observed.
     */
    protected ViewVideoBinding(Object bindingComponent, View root, int localFieldCount) {
        super(bindingComponent, root, localFieldCount);
    }

    /**
     * Inflates without a parent: no layout params from one and no attaching.
     */
    public static ViewVideoBinding inflate(LayoutInflater inflater) {
        return DataBindingUtil.inflate(inflater, com.priratec.glamcam.R.layout.view_video, null, false);
    }

    public static ViewVideoBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return DataBindingUtil.inflate(inflater, com.priratec.glamcam.R.layout.view_video, root, attachToRoot);
    }

    /**
     * The view must be the root of an inflated view_video layout.
     */
    public static ViewVideoBinding bind(View view) {
        return DataBindingUtil.bind(view);
    }
}
