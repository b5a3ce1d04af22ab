// Written by hand in the form the data binding compiler generates (GUIDE.md: aapt has no <layout> support).
package com.priratec.glamcam.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;

import com.priratec.glamcam.BR;
import com.priratec.glamcam.data.UserData;
import com.priratec.glamcam.video.VideoChattingFragment;

public class FragmentVideoChattingBindingImpl extends FragmentVideoChattingBinding {
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(com.priratec.glamcam.R.id.root_view, 1);
        sViewsWithIds.put(com.priratec.glamcam.R.id.gift_recycler_view, 2);
        sViewsWithIds.put(com.priratec.glamcam.R.id.chatting_recycler_view, 3);
        sViewsWithIds.put(com.priratec.glamcam.R.id.view1, 4);
        sViewsWithIds.put(com.priratec.glamcam.R.id.iv_clock, 5);
        sViewsWithIds.put(com.priratec.glamcam.R.id.tv_time, 6);
        sViewsWithIds.put(com.priratec.glamcam.R.id.tv_point, 7);
        sViewsWithIds.put(com.priratec.glamcam.R.id.et, 8);
        sViewsWithIds.put(com.priratec.glamcam.R.id.layout_input, 9);
        sViewsWithIds.put(com.priratec.glamcam.R.id.local_video_view, 10);
        sViewsWithIds.put(com.priratec.glamcam.R.id.my_remote_video_view, 11);
        sViewsWithIds.put(com.priratec.glamcam.R.id.user_remote_video_view, 12);
        sViewsWithIds.put(com.priratec.glamcam.R.id.layout_btn, 13);
    }

    private long mDirtyFlags = -1;

    public FragmentVideoChattingBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 14, null, sViewsWithIds));
    }

    private FragmentVideoChattingBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (androidx.constraintlayout.widget.ConstraintLayout) bindings[1], (androidx.recyclerview.widget.RecyclerView) bindings[2], (androidx.recyclerview.widget.RecyclerView) bindings[3], (android.view.View) bindings[4], (android.widget.ImageView) bindings[5], (android.widget.TextView) bindings[6], (android.widget.TextView) bindings[7], (com.priratec.glamcam.video.MessageEditText) bindings[8], (android.widget.LinearLayout) bindings[9], (android.view.SurfaceView) bindings[10], (android.view.SurfaceView) bindings[11], (android.view.SurfaceView) bindings[12], new ViewVideoChattingButtonsBindingImpl(bindingComponent, new View[]{(View) bindings[13]}));
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 1;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        if (variableId == BR.fragment) {
            setActivity((VideoChattingFragment) variable);
        } else if (variableId == BR.myUserData) {
            setMyUserData((UserData) variable);
        } else if (variableId == BR.userData) {
            setOtherUserData((UserData) variable);
        } else {
            return false;
        }
        return true;
    }

    @Override
    public void setActivity(VideoChattingFragment value) {
        mActivity = value;
        invalidateAll();
    }

    @Override
    public void setMyUserData(UserData value) {
        mMyUserData = value;
        invalidateAll();
    }

    @Override
    public void setOtherUserData(UserData value) {
        mOtherUserData = value;
        invalidateAll();
    }

    /** The layout binds no expressions to its views: a rebind only clears the pending state. */
    @Override
    protected void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }
}
