/*
 * Handles a pick in a two-row report menu shown in a ListPopupWindow for one user. Row 0 reports a
 * result with code 0 to the listener and opens the report screen; row 1 opens the block
 * confirmation through Utils. The popup is dismissed after any pick, including rows past 1.
 */
package com.priratec.glamcam.util;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListPopupWindow;

import com.priratec.glamcam.BaseApplication;
import com.priratec.glamcam.act.ActReport;
import com.priratec.glamcam.config.Define;
import com.priratec.glamcam.config.OnResultListener;
import com.priratec.glamcam.data.UserData;

public final class ReportMenuClickListener implements AdapterView.OnItemClickListener {
    public final Context context;
    public final UserData userData;
    public final OnResultListener listener;
    public final ListPopupWindow popupWindow;

    @Override
    public final void onItemClick(AdapterView adapterView, View view, int position, long id) {
        switch (position) {
            case 0:
                if (listener != null) {
                    listener.onResult(0, true);
                }

                Intent intent = new Intent(context, ActReport.class);
                intent.putExtra("userInfo", userData);
                ((BaseApplication) context.getApplicationContext()).getTopActivity().startActivityForResult(intent, Define.RC_REPORT);
                break;
            case 1:
                Utils.showBlockFriendDialog(context, userData, listener);
                break;
            default:
                break;
        }

        this.popupWindow.dismiss();
    }

    public ReportMenuClickListener(Context context, UserData userData, OnResultListener listener, ListPopupWindow popupWindow) {
        this.context = context;
        this.userData = userData;
        this.listener = listener;
        this.popupWindow = popupWindow;
    }
}
