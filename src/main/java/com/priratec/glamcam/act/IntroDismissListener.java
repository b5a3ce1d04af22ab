/*
 * Runs whenever the intro screen's update dialog closes, whatever closed it, and decides whether
 * the app may go on.
 */
package com.priratec.glamcam.act;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

// On dismissal of the update notice, opens the update URL when mandatory, else continues.
public final class IntroDismissListener implements DialogInterface.OnDismissListener {
    public final ActIntro activity;
    public final boolean mustUpdate;
    public final String url;

    public IntroDismissListener(ActIntro activity, boolean mustUpdate, String url) {
        this.activity = activity;
        this.mustUpdate = mustUpdate;
        this.url = url;
    }

    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        dialogInterface.dismiss();
        // For a mandatory update, the URL opens in an external viewer and the intro screen
        // finishes. The return stops continueLaunch from running on this path.
        if (mustUpdate) {
            Intent browser = new Intent(Intent.ACTION_VIEW);
            browser.setData(Uri.parse(url));
            activity.startActivity(browser);
            activity.finish();
            return;
        }

        // For an optional update, the launch continues as if no notice had been shown.
        activity.continueLaunch();
    }
}
