/*
 * Reacts to a dialog being dismissed: type 0 tells an ActMain to drop its popup, and any other
 * type closes the dialog and finishes an ActivityRequestVideoChat.
 */
package com.priratec.glamcam.act;

import android.content.DialogInterface;

public final class DismissListener implements DialogInterface.OnDismissListener {
    public final int type;
    public final androidx.appcompat.app.AppCompatActivity target;

    public DismissListener(androidx.appcompat.app.AppCompatActivity target, int type) {
        this.type = type;
        this.target = target;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        switch (type) {
            case 0:
                ActMain main = (ActMain) target;
                main.dismissPopupDialog();
                break;
            default:
                // target must be an ActivityRequestVideoChat for any type but 0, or the cast
                // fails.
                ActivityRequestVideoChat activity = (ActivityRequestVideoChat) target;
                dialog.dismiss();
                activity.finish();
                break;
        }
    }
}
