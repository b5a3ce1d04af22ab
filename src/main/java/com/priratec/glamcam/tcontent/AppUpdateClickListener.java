/*
 * Dialog button handler that reads a stored update URL from shared preferences, opens it with a
 * VIEW intent through the content view's context, and then dismisses the dialog that was clicked.
 */
package com.priratec.glamcam.tcontent;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.priratec.glamcam.util.SharedPref;

public final class AppUpdateClickListener implements DialogInterface.OnClickListener {
    private final MoreTContent content;

    public AppUpdateClickListener(MoreTContent content) {
        this.content = content;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int action) {
        MoreTContent context = content;
        String url = SharedPref.getInstance().getString(context.getContext(), "appUpdateUrl", null);
        context.getContext().startActivity(new Intent("android.intent.action.VIEW").setData(Uri.parse(url)));
        dialogInterface.dismiss();
    }
}
