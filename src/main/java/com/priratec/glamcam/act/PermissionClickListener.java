/*
 * Mode 0 acts on the permission notice screen and any other mode on the video chat screen. Both
 * branches take the same steps and differ only in how target is cast.
 */
package com.priratec.glamcam.act;

import android.content.DialogInterface;

// Dismisses the dialog and requests the given permissions.
public final class PermissionClickListener implements DialogInterface.OnClickListener {
    public final ActPermission target;
    /**
     * These permission names are passed unchanged to requestRuntimePermissions.
     */
    public final String[] items;
    public final int mode;

    public PermissionClickListener(ActPermission target, String[] items, int mode) {
        this.mode = mode;
        this.target = target;
        this.items = items;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        switch (mode) {
            case 0: {
                ActPermissionNotice noticeActivity = (ActPermissionNotice) this.target;
                // In both branches the dialog is dismissed before the request.
                dialogInterface.dismiss();
                noticeActivity.requestRuntimePermissions(items);
                break;
            }
            default: {
                ActVideoChat chatActivity = (ActVideoChat) this.target;
                dialogInterface.dismiss();
                chatActivity.requestRuntimePermissions(items);
                break;
            }
        }
    }
}
