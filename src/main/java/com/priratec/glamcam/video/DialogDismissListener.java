/*
 * Handles a dialog button by dismissing the dialog and then closing the activity hosting the given
 * video-chat fragment, whichever button index is passed.
 */
package com.priratec.glamcam.video;

import android.content.DialogInterface;


public final class DialogDismissListener implements DialogInterface.OnClickListener {

    public final VideoChattingBaseFragment fragment;

    public DialogDismissListener(VideoChattingBaseFragment videoChattingBaseFragment) {
        this.fragment = videoChattingBaseFragment;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();

        fragment.closeActivity();
    }
}
