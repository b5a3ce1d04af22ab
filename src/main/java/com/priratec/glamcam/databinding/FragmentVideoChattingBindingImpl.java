// Written by hand in the form the data binding compiler generates (GUIDE.md: aapt has no <layout> support).
package com.priratec.glamcam.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;

import com.priratec.glamcam.BR;
import com.priratec.glamcam.data.UserData;
import com.priratec.glamcam.video.VideoChattingFragment;

/**
 * Fills the base class's view fields and thirteen private views from one mapped array, and writes
 * fragment state into them on each rebind.
 */
public class FragmentVideoChattingBindingImpl extends FragmentVideoChattingBinding {
    /**
     * Maps each view id in the layout to its slot in the bindings array. Slots run from 1 to 26,
     * so the constructor never reads slot 0 of the 27-slot array.
     */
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
        sViewsWithIds.put(com.priratec.glamcam.R.id.layout_my_video, 14);
        sViewsWithIds.put(com.priratec.glamcam.R.id.layout_user_video, 15);
        sViewsWithIds.put(com.priratec.glamcam.R.id.layout_mode, 16);
        sViewsWithIds.put(com.priratec.glamcam.R.id.iv_mode, 17);
        sViewsWithIds.put(com.priratec.glamcam.R.id.tv_mode, 18);
        sViewsWithIds.put(com.priratec.glamcam.R.id.tv_my_camera_off, 19);
        sViewsWithIds.put(com.priratec.glamcam.R.id.tv_user_camera_off, 20);
        sViewsWithIds.put(com.priratec.glamcam.R.id.layout_blind1, 21);
        sViewsWithIds.put(com.priratec.glamcam.R.id.layout_blind2, 22);
        sViewsWithIds.put(com.priratec.glamcam.R.id.iv_my_video_toggle, 23);
        sViewsWithIds.put(com.priratec.glamcam.R.id.iv_user_video_toggle, 24);
        sViewsWithIds.put(com.priratec.glamcam.R.id.tv_nickname, 25);
        sViewsWithIds.put(com.priratec.glamcam.R.id.tv_send, 26);
    }

    /**
     * Nonzero means a rebind is pending. The constructor's first invalidateAll changes -1 to 1,
     * and executeBindings resets it to 0.
     */
    private long mDirtyFlags = -1;
    /**
     * Keeps the uiMode observer to at most one per binding; without it every rebind would add
     * another observer, and each mode change would cause several invalidations.
     */
    private boolean mUiModeObserved;
    /**
     * These views sit in slots 14 to 26 and only this class reaches them; the number in each name
     * is its slot.
     */
    private final View mboundView14;
    private final View mboundView15;
    private final View mboundView16;
    private final ImageView mboundView17;
    private final TextView mboundView18;
    private final View mboundView19;
    private final TextView mboundView20;
    private final View mboundView21;
    private final View mboundView22;
    private final ImageView mboundView23;
    private final View mboundView24;
    private final TextView mboundView25;
    private final View mboundView26;

    public FragmentVideoChattingBindingImpl(DataBindingComponent bindingComponent, View root) {
        // mapBindings collects the views under root whose ids appear in sViewsWithIds into a
        // 27-slot array.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 27, null, sViewsWithIds));
    }

    private FragmentVideoChattingBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 13 is not stored as a view: it is wrapped in a one-element array to build the
        // nested buttons binding held in layoutBtn.
        super(bindingComponent, root, 0, (androidx.constraintlayout.widget.ConstraintLayout) bindings[1], (androidx.recyclerview.widget.RecyclerView) bindings[2], (androidx.recyclerview.widget.RecyclerView) bindings[3], (android.view.View) bindings[4], (android.widget.ImageView) bindings[5], (android.widget.TextView) bindings[6], (android.widget.TextView) bindings[7], (com.priratec.glamcam.video.MessageEditText) bindings[8], (android.widget.LinearLayout) bindings[9], (android.view.SurfaceView) bindings[10], (android.view.SurfaceView) bindings[11], (android.view.SurfaceView) bindings[12], new ViewVideoChattingButtonsBindingImpl(bindingComponent, new View[]{(View) bindings[13]}));
        mboundView14 = (View) bindings[14];
        mboundView15 = (View) bindings[15];
        mboundView16 = (View) bindings[16];
        mboundView17 = (ImageView) bindings[17];
        mboundView18 = (TextView) bindings[18];
        mboundView19 = (View) bindings[19];
        mboundView20 = (TextView) bindings[20];
        mboundView21 = (View) bindings[21];
        mboundView22 = (View) bindings[22];
        mboundView23 = (ImageView) bindings[23];
        mboundView24 = (View) bindings[24];
        mboundView25 = (TextView) bindings[25];
        mboundView26 = (View) bindings[26];
        // Marks everything dirty and schedules the first executeBindings, so the views are written
        // even if no variable is ever set.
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
        // Layout variable ids map to setters by hand: fragment goes to setActivity and userData to
        // setOtherUserData. Any other id returns false to report it was not handled.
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

    /**
     * Each bound view takes the visibility, icon or text of activity's getter, and the other user's
     * nickname; activity.uiMode (observed with the lifecycle owner) shows the input, the gift list
     * or the buttons. The buttons' layout gets activity too.
     */
    @Override
    protected void executeBindings() {
        synchronized (this) {
            // Cleared before the variables are read, so an invalidation during this pass, such as
            // the uiMode observer firing, leaves the flag set and causes another rebind instead of
            // being lost.
            mDirtyFlags = 0;
        }
        VideoChattingFragment activity = mActivity;
        // Passed before the null check, so the buttons also get a null fragment when this binding
        // has none.
        layoutBtn.setActivity(activity);
        // Without other user data, the nickname view keeps whatever text it last had.
        if (mOtherUserData != null) {
            mboundView25.setText(mOtherUserData.nickName);
        }
        // With no fragment set, none of the views below is touched, and they keep their previous
        // state and listeners.
        if (activity != null) {
            // The observer is added only once a lifecycle owner is set; rebinds before that skip
            // it, and the first later rebind with an owner adds it.
            if (!mUiModeObserved && mLifecycleOwner != null) {
                mUiModeObserved = true;
                activity.getUiMode().observe(mLifecycleOwner, mode -> invalidateAll());
            }
            Integer mode = activity.getUiMode().getValue();
            // A null mode counts as neither mode. UI_MODE_MESSAGE shows the input and hides the
            // gift list and buttons; UI_MODE_GIFT shows the gift list and buttons; any other value
            // shows only the buttons.
            layoutInput.setVisibility(mode != null && mode == VideoChattingFragment.UI_MODE_MESSAGE ? View.VISIBLE : View.GONE);
            giftRecyclerView.setVisibility(mode != null && mode == VideoChattingFragment.UI_MODE_GIFT ? View.VISIBLE : View.GONE);
            layoutBtn.getRoot().setVisibility(mode != null && mode == VideoChattingFragment.UI_MODE_MESSAGE ? View.GONE : View.VISIBLE);
            mboundView16.setVisibility(activity.getModeVisibility());
            mboundView17.setImageResource(activity.getModeIcon());
            // getModeTextRes goes to setText as an int resource id, and the view in slot 20 below
            // shows the same text.
            mboundView18.setText(activity.getModeTextRes());
            mboundView21.setVisibility(activity.getBlindSwitchVisibility());
            mboundView14.setVisibility(activity.getMyRemoteVideoVisibility());
            myRemoteVideoView.setVisibility(activity.getMyRemoteViewVisibility());
            mboundView19.setVisibility(activity.getMyCameraOffVisibility());
            mboundView22.setVisibility(activity.getBlindNoSwitchVisibility());
            mboundView23.setVisibility(activity.getLocalVisibility());
            mboundView23.setImageResource(activity.getMyRemoteToggleIcon());
            // Listeners are replaced on every rebind and capture the fragment read in this pass.
            mboundView23.setOnClickListener(v -> activity.toggleMyRemoteVideo());
            mboundView15.setVisibility(activity.getRemoteOverlayVisibility());
            userRemoteVideoView.setVisibility(activity.getUserRemoteViewVisibility());
            mboundView20.setVisibility(activity.getUserCameraOffVisibility());
            mboundView20.setText(activity.getModeTextRes());
            mboundView24.setVisibility(activity.getVideoLayoutVisibility());
            mboundView24.setOnClickListener(v -> activity.toggleUserRemoteVideo());
            mboundView26.setOnClickListener(v -> {
                // The text is read before the field is cleared, so the fragment receives what was
                // typed.
                activity.sendCommand(et.getText().toString());
                et.setText("");
            });
        }
        // Runs the buttons binding now, so its views change in the same pass rather than on a
        // later frame.
        layoutBtn.executePendingBindings();
    }
}
