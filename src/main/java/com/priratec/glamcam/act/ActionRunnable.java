/*
 * Runnable that does one of two UI actions by kind: kind 0 restarts the app from its own launch
 * intent in a fresh task, and any other kind puts a notice message on an ActNote screen. The owner
 * must be the activity type its kind casts to.
 */
package com.priratec.glamcam.act;

import android.content.Intent;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.priratec.glamcam.R;

public final class ActionRunnable implements Runnable {
    public final ActConnectivity owner;
    public final int kind;

    public ActionRunnable(ActConnectivity owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                ActMain act = (ActMain) this.owner;
                // The launch intent is looked up through the package manager for this app's own
                // package name.
                Intent launchIntentForPackage = act.getBaseContext().getPackageManager().getLaunchIntentForPackage(act.getPackageName());
                // The new task replaces the existing one. If the launch intent is null, this line
                // throws.
                launchIntentForPackage.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                act.startActivity(launchIntentForPackage);
                return;
            default:
                AppCompatActivity noteActivity = (ActNote) this.owner;
                ((TextView) noteActivity.findViewById(R.id.tv_clean_message)).setText(R.string.notice_clean_message);
                return;
        }
    }
}
