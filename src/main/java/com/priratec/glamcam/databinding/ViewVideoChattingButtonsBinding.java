// Written by hand in the form the data binding compiler generates (GUIDE.md: aapt has no <layout> support).
package com.priratec.glamcam.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.priratec.glamcam.video.VideoChattingFragment;

/** Binding of layout view_video_chatting_buttons. */
public abstract class ViewVideoChattingButtonsBinding extends ViewDataBinding {
    /**
     * Views of view_video_chatting_buttons, filled once by the constructor from the inflated
     * layout and never reassigned; executeBindings in the subclass sets their listeners and
     * images.
     */
    public final android.widget.ImageView ivChat;
    public final android.widget.ImageView ivSound;
    public final android.widget.ImageView ivCamera;
    public final android.widget.ImageView ivSwitch;
    public final android.widget.ImageView ivLive;
    public final android.widget.ImageView ivVideoSwitch;
    public final android.widget.ImageView ivBlind;
    public final android.widget.ImageView ivGift;
    public final android.widget.ImageView ivStore;
    public final android.widget.TextView tvEndCall;
    /**
     * The fragment whose handlers and state the buttons use; null until setActivity runs, and
     * while it is null the subclass binds nothing.
     */
    protected VideoChattingFragment mActivity;

    /**
     * The views arrive in the order of the fields above; ViewVideoChattingButtonsBindingImpl
     * passes them from binding slots 1 to 10, so both sides must keep the same order or views land
     * in the wrong fields.
     */
    protected ViewVideoChattingButtonsBinding(Object bindingComponent, View root, int localFieldCount, android.widget.ImageView ivChat, android.widget.ImageView ivSound, android.widget.ImageView ivCamera, android.widget.ImageView ivSwitch, android.widget.ImageView ivLive, android.widget.ImageView ivVideoSwitch, android.widget.ImageView ivBlind, android.widget.ImageView ivGift, android.widget.ImageView ivStore, android.widget.TextView tvEndCall) {
        super(bindingComponent, root, localFieldCount);
        this.ivChat = ivChat;
        this.ivSound = ivSound;
        this.ivCamera = ivCamera;
        this.ivSwitch = ivSwitch;
        this.ivLive = ivLive;
        this.ivVideoSwitch = ivVideoSwitch;
        this.ivBlind = ivBlind;
        this.ivGift = ivGift;
        this.ivStore = ivStore;
        this.tvEndCall = tvEndCall;
    }

    /**
     * The implementation stores the fragment and invalidates the binding, so listeners and icons
     * are applied on the next rebind rather than at once.
     */
    public abstract void setActivity(VideoChattingFragment value);

    public VideoChattingFragment getActivity() {
        return mActivity;
    }

    /**
     * Inflates view_video_chatting_buttons detached from any parent; the caller adds the root to
     * its container.
     */
    public static ViewVideoChattingButtonsBinding inflate(LayoutInflater inflater) {
        return DataBindingUtil.inflate(inflater, com.priratec.glamcam.R.layout.view_video_chatting_buttons, null, false);
    }

    public static ViewVideoChattingButtonsBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return DataBindingUtil.inflate(inflater, com.priratec.glamcam.R.layout.view_video_chatting_buttons, root, attachToRoot);
    }

    /**
     * Wraps a view already inflated from this layout.
     */
    public static ViewVideoChattingButtonsBinding bind(View view) {
        return DataBindingUtil.bind(view);
    }
}
