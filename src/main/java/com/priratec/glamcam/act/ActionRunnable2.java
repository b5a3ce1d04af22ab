package com.priratec.glamcam.act;

import android.view.View;

/**
 * Dispatches on type so one Runnable class serves two screens; target must match the type, or the
 * cast in run() throws ClassCastException.
 */
public final class ActionRunnable2  implements Runnable {
    public final int type;
    public final Object target;

    @Override
    public final void run() {
        // type 0: video chat connected, otherwise: inquiry screen
        switch (type) {
            case 0:
                ActVideoChat.setConnected(((ActVideoChat.ConnectionCallback) target).outer);
                // The primary video view is hidden in radio mode and shown otherwise.
                ActVideoChat.getPrimaryVideoView(((ActVideoChat.ConnectionCallback) target).outer).setVisibility(ActVideoChat.isRadioMode(((ActVideoChat.ConnectionCallback) target).outer) ? View.GONE : View.VISIBLE);
                return;

            default:
                ActInquiry.selectInitialTab((ActInquiry) target);
                return;
        }
    }

    public ActionRunnable2(int i, Object obj)
    {
        super();
        type = i;
        target = obj;
    }
}
