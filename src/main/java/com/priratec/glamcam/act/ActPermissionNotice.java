/*
 * Shows paired permission titles and explanations, then asks for a phone permission. A grant
 * records show_permission_notice and closes with RESULT_OK; a denial shows a dialog that offers
 * settings or cancel.
 */
package com.priratec.glamcam.act;

import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.priratec.glamcam.R;
import com.priratec.glamcam.util.SharedPref;
import com.priratec.glamcam.util.Utils;
import com.priratec.glamcam.view.PopupDialog;

public class ActPermissionNotice extends ActPermission {
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_permission_notice);
        setTitle(R.string.permission_notice);

        Resources res = getResources();
        String[] titleArr = res.getStringArray(R.array.permission_notice_title);
        String[] contentArr = res.getStringArray(R.array.permission_notice_content);

        final LinearLayout layout = findViewById(R.id.layout);

        // Titles and contents are paired by index, and extra entries in the longer array are
        // ignored.
        final int count = Math.min(titleArr.length, contentArr.length);

        for (int i = 0; i < count; i++) {
            final View view = View.inflate(this, R.layout.list_item_permission_notice, null);
            ((TextView) view.findViewById(R.id.tv_title)).setText(titleArr[i]);
            ((TextView) view.findViewById(R.id.tv_content)).setText(contentArr[i]);

            layout.addView(view);

            // A 1 dp divider goes between rows only, never after the last one: three items get two
            // dividers.
            if (i < count - 1) {
                View divider = new View(this);
                divider.setBackgroundColor(getResources().getColor(R.color.gainsboro));
                layout.addView(divider, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Utils.dpToPx(this, 1)));
            }
        }
    }

    @Override
    public final void onPermissionResult(int requestCode, boolean isDenied, String permission[]) {
        if (!isDenied) {
            // Only a grant stores the flag as true.
            SharedPref.getInstance().putBoolean(this, "show_permission_notice", true);
            setResult(RESULT_OK);
            finish();
        } else {
            PopupDialog dialog = new PopupDialog(this);
            dialog.setTitle(R.string.notification);
            dialog.setMessage(R.string.warn_required_permission);
            dialog.setPositiveButton(R.string.setting, new PermissionClickListener(this, permission, 0));
            dialog.setNegativeButton(R.string.cancel, new RoutedDialogClickListener(this, 2));
            dialog.show();
        }
    }

    /**
     * Takes a View so it can serve as a click handler. Below API R (Android 11) it requests
     * READ_PHONE_STATE, and from R on it requests READ_PHONE_NUMBERS, both with request code 100.
     */
    public void requestPermission(View view) {
        String permission;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
            permission = "android.permission.READ_PHONE_STATE";
        } else {
            permission = "android.permission.READ_PHONE_NUMBERS";
        }
        requestRuntimePermissions(100, new String[] { permission });
    }

    /**
     * finishAffinity closes this activity and the ones below it in the same task, so this leaves
     * the app rather than returning to a previous screen.
     */
    public void finish(View view) {
        finishAffinity();
    }
}
