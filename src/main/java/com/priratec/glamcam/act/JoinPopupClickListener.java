/*
 * Click handler for the join popup that delegates to ActJoin.openDefaultImageActivity, passing the
 * ActJoin and PopupDialog it was built with.
 */
package com.priratec.glamcam.act;

import android.view.View;

import com.priratec.glamcam.view.PopupDialog;

public final class JoinPopupClickListener implements View.OnClickListener {
    public final ActJoin join;
    public final PopupDialog popup;

    public JoinPopupClickListener(ActJoin join, PopupDialog popup) {
        this.join = join;
        this.popup = popup;
    }

    @Override
    public void onClick(View view) {
        ActJoin.openDefaultImageActivity(join, popup);
    }
}
