package com.priratec.glamcam.tcontent;

import android.content.DialogInterface;

/** The talk filter dialog closed: the talks load again with the chosen filter. */
public final class FilterDialogDismissListener implements DialogInterface.OnDismissListener {
    private final TalkTContent content;

    public FilterDialogDismissListener(TalkTContent content) {
        this.content = content;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Fires on every dismissal, including a cancel, so the talks reload even when the filter
        // is unchanged.
        content.loadData(true);
    }
}
