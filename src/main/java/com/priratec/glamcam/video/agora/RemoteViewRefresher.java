/*
 * A Runnable posted to a view's queue that, when run, either redraws the view or makes it VISIBLE,
 * depending on the action given to the constructor.
 */
package com.priratec.glamcam.video.agora;

import android.view.View;

public final class RemoteViewRefresher implements Runnable {

    public final View view;
    public final int action;

    @Override
    public final void run() {
        // Action 0 redraws the view; any other action shows it
        switch (action) {
            case 0:
                this.view.invalidate();
                return;
            default:
                view.setVisibility(View.VISIBLE);
                return;
        }
    }

    public RemoteViewRefresher(View view, int action) {
        this.action = action;
        this.view = view;
    }
}
