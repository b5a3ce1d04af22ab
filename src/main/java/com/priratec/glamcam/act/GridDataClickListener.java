/*
 * Dialog handler for the join screen's grid selection in mode 0, or for the main screen's
 * permission request in other modes. The view field holds a GridDataView in mode 0 and a String
 * array of permission names otherwise.
 */
package com.priratec.glamcam.act;

import android.content.DialogInterface;

import com.priratec.glamcam.view.GridDataView;

public final class GridDataClickListener implements DialogInterface.OnClickListener {
    public final int mode;
    public final ActPermission target;
    public final Object view;

    public GridDataClickListener(ActPermission target, Object view, int mode) {
        this.mode = mode;
        this.target = target;
        this.view = view;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        switch (mode) {
            case 0: {
                ActJoin joinActivity = (ActJoin) this.target;
                GridDataView gridView = (GridDataView) this.view;
                // The dialog goes to applyGridSelection undismissed, together with the grid that
                // holds the choice.
                ActJoin.applyGridSelection(joinActivity, gridView, dialogInterface);
                break;
            }
            default: {
                ActMain mainActivity = (ActMain) this.target;
                String[] permissions = (String[]) this.view;
                // The dialog is dismissed before the permission request starts.
                dialogInterface.dismiss();
                mainActivity.requestRuntimePermissions(permissions);
                break;
            }
        }
    }
}
