package com.priratec.glamcam.view;

import tvi.webrtc.EglRenderer;

// Runs one of two posted tasks, chosen by mKind, on mTarget.
public final class ViewTaskRunnable implements Runnable {
    /**
     * 0 runs the FloatingView task; every other value runs the EglRenderer task, so mTarget must
     * be of the matching type.
     */
    public final int mKind;
    public final Object mTarget;

    public ViewTaskRunnable(int kind, Object target) {
        mKind = kind;
        mTarget = target;
    }

    @Override
    public final void run() {
        switch (mKind) {
            case 0: FloatingView.runTask((FloatingView) mTarget); break;
            // Any kind other than 0 lands here, and the cast fails if mTarget is not an
            // EglRenderer.
            default: EglRenderer.h((EglRenderer) mTarget); break;
        }
    }
}
