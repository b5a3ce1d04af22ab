// Written by hand in the form the data binding compiler generates (GUIDE.md: aapt has no <layout> support).
package com.priratec.glamcam.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.priratec.glamcam.data.UserData;
import com.priratec.glamcam.video.VideoChattingFragment;

/** Binding of layout fragment_video_chatting. */
public abstract class FragmentVideoChattingBinding extends ViewDataBinding {
    /**
     * Each public view field holds the view the implementation found for the matching id, such as
     * root_view for rootView, and none is reassigned after construction.
     */
    public final androidx.constraintlayout.widget.ConstraintLayout rootView;
    public final androidx.recyclerview.widget.RecyclerView giftRecyclerView;
    public final androidx.recyclerview.widget.RecyclerView chattingRecyclerView;
    public final android.view.View view1;
    public final android.widget.ImageView ivClock;
    public final android.widget.TextView tvTime;
    public final android.widget.TextView tvPoint;
    public final com.priratec.glamcam.video.MessageEditText et;
    public final android.widget.LinearLayout layoutInput;
    public final android.view.SurfaceView localVideoView;
    public final android.view.SurfaceView myRemoteVideoView;
    public final android.view.SurfaceView userRemoteVideoView;
    /**
     * Binding of the included buttons layout; the implementation's executeBindings passes it the
     * same fragment and runs its pending bindings in the same pass.
     */
    public final ViewVideoChattingButtonsBinding layoutBtn;
    /**
     * The three variable fields are written only by the implementations of the abstract setters,
     * each of which also invalidates every binding; the getters return them unchanged, and they
     * are null until set.
     */
    protected VideoChattingFragment mActivity;
    protected UserData mMyUserData;
    protected UserData mOtherUserData;

    /**
     * Receives views already found by the implementation, which passes 0 as localFieldCount
     * because it registers no observable fields through the base class.
     */
    protected FragmentVideoChattingBinding(Object bindingComponent, View root, int localFieldCount, androidx.constraintlayout.widget.ConstraintLayout rootView, androidx.recyclerview.widget.RecyclerView giftRecyclerView, androidx.recyclerview.widget.RecyclerView chattingRecyclerView, android.view.View view1, android.widget.ImageView ivClock, android.widget.TextView tvTime, android.widget.TextView tvPoint, com.priratec.glamcam.video.MessageEditText et, android.widget.LinearLayout layoutInput, android.view.SurfaceView localVideoView, android.view.SurfaceView myRemoteVideoView, android.view.SurfaceView userRemoteVideoView, ViewVideoChattingButtonsBinding layoutBtn) {
        super(bindingComponent, root, localFieldCount);
        this.rootView = rootView;
        this.giftRecyclerView = giftRecyclerView;
        this.chattingRecyclerView = chattingRecyclerView;
        this.view1 = view1;
        this.ivClock = ivClock;
        this.tvTime = tvTime;
        this.tvPoint = tvPoint;
        this.et = et;
        this.layoutInput = layoutInput;
        this.localVideoView = localVideoView;
        this.myRemoteVideoView = myRemoteVideoView;
        this.userRemoteVideoView = userRemoteVideoView;
        this.layoutBtn = layoutBtn;
    }

    /**
     * setVariable in the implementation maps the layout variable fragment to this setter.
     */
    public abstract void setActivity(VideoChattingFragment value);

    public VideoChattingFragment getActivity() {
        return mActivity;
    }

    public abstract void setMyUserData(UserData value);

    public UserData getMyUserData() {
        return mMyUserData;
    }

    /**
     * Filled from the layout variable userData; only its nickName is read, and it is shown in the
     * tv_nickname view.
     */
    public abstract void setOtherUserData(UserData value);

    public UserData getOtherUserData() {
        return mOtherUserData;
    }

    public static FragmentVideoChattingBinding inflate(LayoutInflater inflater) {
        // Inflated with no parent and not attached, so the caller must add the returned root to a
        // container to show it.
        return DataBindingUtil.inflate(inflater, com.priratec.glamcam.R.layout.fragment_video_chatting, null, false);
    }

    public static FragmentVideoChattingBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return DataBindingUtil.inflate(inflater, com.priratec.glamcam.R.layout.fragment_video_chatting, root, attachToRoot);
    }

    public static FragmentVideoChattingBinding bind(View view) {
        // For a view already inflated from this layout; the return type is inferred from the
        // declared result.
        return DataBindingUtil.bind(view);
    }
}
