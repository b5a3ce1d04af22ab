/*
 * Dialog handler that applies the history screen's filter in mode 0, or sends an add-friend
 * request in any other mode. In mode 0, context must be the history screen, first its view and
 * second the filter labels. Otherwise first is the user and second the callback for the result.
 */
package com.priratec.glamcam.act;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import com.priratec.glamcam.adt.RankResultResponseListener;
import com.priratec.glamcam.config.OnResultListener;
import com.priratec.glamcam.data.UserData;
import com.priratec.glamcam.network.ApiManager;
import com.priratec.glamcam.util.Utils;

public final class UserDialogClickListener implements DialogInterface.OnClickListener {
    public final int mode;
    public final Context context;
    public final Object first;
    public final Object second;

    public UserDialogClickListener(Context context, Object first, Object second, int mode) {
        this.mode = mode;
        this.context = context;
        this.first = first;
        this.second = second;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        switch (mode) {
            case 0: {
                ActHistory historyActivity = (ActHistory) this.context;
                ActHistory.applySelectedFilter(historyActivity, (View) first, (String[]) second, dialogInterface);
                break;
            }
            default: {
                UserData userData = (UserData) first;
                OnResultListener resultListener = (OnResultListener) second;
                dialogInterface.dismiss();
                // Progress is shown on context after the dialog closes. The reply reaches
                // resultListener through RankResultResponseListener mode 1.
                Utils.showProgress(context);
                // The single user key goes in a one-element array.
                ApiManager.getInstance().addFriends(new int[]{userData.userKey}, 0, new RankResultResponseListener(1, resultListener));
                break;
            }
        }
    }
}
