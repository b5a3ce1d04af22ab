// Written by hand in the form the data binding compiler generates (GUIDE.md: aapt has no <layout> support).
package com.priratec.glamcam.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;

import com.priratec.glamcam.BR;
import com.priratec.glamcam.R;
import com.priratec.glamcam.video.VideoChattingFragment;

public class ViewVideoChattingButtonsBindingImpl extends ViewVideoChattingButtonsBinding {
    /**
     * Maps each named view id of the layout to its slot in the bindings array; slot 0 stays for
     * the root, so these run 1 to 10.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(com.priratec.glamcam.R.id.iv_chat, 1);
        sViewsWithIds.put(com.priratec.glamcam.R.id.iv_sound, 2);
        sViewsWithIds.put(com.priratec.glamcam.R.id.iv_camera, 3);
        sViewsWithIds.put(com.priratec.glamcam.R.id.iv_switch, 4);
        sViewsWithIds.put(com.priratec.glamcam.R.id.iv_live, 5);
        sViewsWithIds.put(com.priratec.glamcam.R.id.iv_video_switch, 6);
        sViewsWithIds.put(com.priratec.glamcam.R.id.iv_blind, 7);
        sViewsWithIds.put(com.priratec.glamcam.R.id.iv_gift, 8);
        sViewsWithIds.put(com.priratec.glamcam.R.id.iv_store, 9);
        sViewsWithIds.put(com.priratec.glamcam.R.id.tv_end_call, 10);
    }

    /**
     * Nonzero means a rebind is pending; it starts at -1, invalidateAll sets 1 and executeBindings
     * clears it to 0.
     */
    private long mDirtyFlags = -1;

    public ViewVideoChattingButtonsBindingImpl(DataBindingComponent bindingComponent, View[] root) {
        // Eleven slots: the root plus the ten views named in sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, null, sViewsWithIds));
    }

    private ViewVideoChattingButtonsBindingImpl(DataBindingComponent bindingComponent, View[] root, Object[] bindings) {
        // Each cast reads the slot that sViewsWithIds gave that id, e.g. iv_chat at 1 and
        // tv_end_call at 10.
        super(bindingComponent, root[0], 0, (android.widget.ImageView) bindings[1], (android.widget.ImageView) bindings[2], (android.widget.ImageView) bindings[3], (android.widget.ImageView) bindings[4], (android.widget.ImageView) bindings[5], (android.widget.ImageView) bindings[6], (android.widget.ImageView) bindings[7], (android.widget.ImageView) bindings[8], (android.widget.ImageView) bindings[9], (android.widget.TextView) bindings[10]);
        // Marks the binding dirty so the first rebind runs, though it binds nothing until a
        // fragment is set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 1;
        }
        // Called outside the lock; requestRebind schedules executeBindings rather than running it
        // here.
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
        // Only the fragment variable is accepted; any other id returns false so the caller can
        // tell it was not handled.
        if (variableId == BR.fragment) {
            setActivity((VideoChattingFragment) variable);
            return true;
        }
        return false;
    }

    @Override
    public void setActivity(VideoChattingFragment value) {
        mActivity = value;
        invalidateAll();
    }

    /** Each control calls its handler on activity and shows the state that its icon stands for. */
    @Override
    protected void executeBindings() {
        // Clearing the flag before reading the fragment means an invalidateAll arriving during
        // this pass schedules another pass instead of being lost.
        synchronized (this) {
            mDirtyFlags = 0;
        }
        VideoChattingFragment activity = mActivity;
        // With no fragment the views keep whatever listeners and images they already had.
        if (activity == null) {
            return;
        }
        // Each listener calls the fragment captured in this pass; a later setActivity rebinds and
        // replaces them.
        ivChat.setOnClickListener(v -> activity.toggleMessageMode());
        ivSound.setOnClickListener(v -> activity.toggleMute());
        ivCamera.setOnClickListener(v -> activity.toggleMyCamera());
        ivSwitch.setOnClickListener(v -> activity.toggleCameraSwitch());
        ivLive.setOnClickListener(v -> activity.toggleRadioMode());
        ivVideoSwitch.setOnClickListener(v -> activity.toggleVideoSwitch());
        ivBlind.setOnClickListener(v -> activity.toggleBlind());
        ivGift.setOnClickListener(v -> activity.toggleGiftMode());
        ivStore.setOnClickListener(v -> activity.openStore());
        tvEndCall.setOnClickListener(v -> activity.showEndCallDialog());
        // Icons show the state read here, so after a toggle they change only when the binding is
        // invalidated again.
        ivSound.setImageResource(activity.isMute() ? R.drawable.icon_sound_off : R.drawable.icon_sound);
        ivCamera.setImageResource(activity.isMyCameraOff() ? R.drawable.icon_camera_off : R.drawable.icon_camera);
        ivSwitch.setImageResource(activity.isCameraSwitch() ? R.drawable.icon_camera_back : R.drawable.icon_camera_front);
        ivLive.setImageResource(activity.isRadioMode() ? R.drawable.icon_live_off : R.drawable.icon_live2);
        ivVideoSwitch.setImageResource(activity.isVideoSwitch() ? R.drawable.icon_swap_selected : R.drawable.icon_swap);
        ivBlind.setImageResource(activity.isBlind() ? R.drawable.icon_blind_on : R.drawable.icon_blind_off);
        // The store button is shown to guests only; GONE also frees its space in the layout.
        ivStore.setVisibility(activity.isGuest() ? View.VISIBLE : View.GONE);
    }
}
