/*
 * A Runnable posted to a view's queue that, when run, either redraws the view or sets it to GONE,
 * depending on the action given to the constructor.
 */
package com.priratec.glamcam.video.agora;

import android.view.View;

public final class LocalViewRefresher implements Runnable {

    public final int action;
    public final View view;

    @Override
    public final void run() {
        // Action 0 redraws the view; any other action hides it
        switch (this.action) {
            case 0:
                this.view.invalidate();
                return;
            default:
                view.setVisibility(View.GONE);
                return;
        }
    }

    public LocalViewRefresher(View view, int action) {
        this.action = action;
        this.view = view;
    }
}
