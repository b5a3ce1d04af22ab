// Written by hand in the form the data binding compiler generates (GUIDE.md: aapt has no <layout> support).
package com.priratec.glamcam.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

/** Binding of layout view_video_chatting_buttons. */
public abstract class ViewVideoChattingButtonsBinding extends ViewDataBinding {
    public final android.widget.ImageView ivChat;

    protected ViewVideoChattingButtonsBinding(Object bindingComponent, View root, int localFieldCount, android.widget.ImageView ivChat) {
        super(bindingComponent, root, localFieldCount);
        this.ivChat = ivChat;
    }

    public static ViewVideoChattingButtonsBinding inflate(LayoutInflater inflater) {
        return DataBindingUtil.inflate(inflater, com.priratec.glamcam.R.layout.view_video_chatting_buttons, null, false);
    }

    public static ViewVideoChattingButtonsBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return DataBindingUtil.inflate(inflater, com.priratec.glamcam.R.layout.view_video_chatting_buttons, root, attachToRoot);
    }

    public static ViewVideoChattingButtonsBinding bind(View view) {
        return DataBindingUtil.bind(view);
    }
}
