/*
 * Serves as the launch screen on top of the login activity. On Android 13 and later it first
 * requests notification permission, and whatever the answer, it then connects the websocket,
 * starts the background service, broadcasts a finish to other screens and schedules the next step
 * 500 ms later. The permission flow shows a one-time notice screen (request 27) before requesting
 * the phone permission (request 100); a grant starts login, and a denial offers the settings
 * screen. A successful login forwards this screen's extras and any event to the main screen.
 */
package com.priratec.glamcam.act;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import android.Manifest;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.Toast;

import com.priratec.glamcam.BaseApplication;
import com.priratec.glamcam.R;
import com.priratec.glamcam.TaskService;
import com.priratec.glamcam.network.websocket.WebSocketManager;
import com.priratec.glamcam.util.SharedPref;
import com.priratec.glamcam.view.PopupDialog;

public class ActIntro extends ActLogin {

    private final int RC_SPLASH = 631;

    /**
     * Android 8 and later require startForegroundService; an IllegalStateException is printed so
     * the broadcast and delayed step still run.
     */
    public final void startAppServices() {

        try {
            WebSocketManager.getInstance().connect(this);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

                startForegroundService(new Intent(this, TaskService.class));

            } else {

                startService(new Intent(this, TaskService.class));
            }

        } catch (IllegalStateException e) {

            e.printStackTrace();
        }

        // Tell other open screens to finish
        LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("ACTION.FINISH").putExtra("EXTRA.REASON", -97));
        ((BaseApplication)getApplication()).applyDebugMode();

        new Handler().postDelayed(new RoutedRunnable(1, this), 500);
    }

    /**
     * 앱 시작 권한을 요청한다
     */
    public final void checkPermissionNotice() {

        // Until the "show_permission_notice" flag is set, the notice screen is shown first; below
        // Android 11 the request is for READ_PHONE_STATE, and from Android 11 it is for
        // READ_PHONE_NUMBERS.
        if (!SharedPref.getInstance().getBoolean(this, "show_permission_notice", false)) {

            startActivityForResult(new Intent(this, ActPermissionNotice.class), 27);

        } else {

            requestRuntimePermissions(100, new String[]{Build.VERSION.SDK_INT < Build.VERSION_CODES.R ? Manifest.permission.READ_PHONE_STATE : Manifest.permission.READ_PHONE_NUMBERS});
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {

        // A result for RC_SPLASH returns to the permission check.
        if(requestCode == RC_SPLASH) {

            checkPermissionNotice();

        } else if(requestCode == 27) {

            // Declining the notice screen closes the app entry instead of requesting permission.
            if(resultCode == RESULT_OK) {

                requestRuntimePermissions(100, new String[]{Build.VERSION.SDK_INT < Build.VERSION_CODES.R ? Manifest.permission.READ_PHONE_STATE : Manifest.permission.READ_PHONE_NUMBERS});
            } else {

                finish();
            }

        } else {

            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.act_intro);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {

            requestRuntimePermissions(99, new String[]{Manifest.permission.POST_NOTIFICATIONS});

        } else {

            startAppServices();
        }
    }

    @Override
    public final void onFinishAction(Intent intent) {

    }

    @Override
    public final void onPermissionResult(int requestCode, boolean denied, String[] permissions) {

        // The notification request continues the same way whether it was granted or denied.
        if (requestCode == 99) {

            startAppServices();
            return;
        }

        if (denied) {

            PopupDialog dialog = new PopupDialog(this);
            dialog.setTitle(R.string.notification);
            dialog.setMessage(R.string.warn_required_permission);
            dialog.setPositiveButton(R.string.setting, new MultiDialogClickListener(this, permissions, 1));
            dialog.setNegativeButton(R.string.cancel, new DismissClickListener(this, 0));
            dialog.show();

        } else {

            startLogin();
        }
    }

    @Override
    public final void onLoginComplete(String event, boolean success) {

        // Copies the launch extras into the main screen's intent, and adds the event only when it
        // is non-empty.
        if (success) {

            Intent intent = new Intent(this, ActMain.class);

            if (getIntent() != null) {

                Bundle bundle = getIntent().getExtras();

                if (bundle != null) {

                    intent.putExtras(bundle);
                }
            }

            if (!TextUtils.isEmpty(event)) {

                intent.putExtra("EXTRA.EVENT", event);
            }

            startActivity(intent);

        } else {

            Toast.makeText(this, R.string.err_login, Toast.LENGTH_SHORT).show();
        }

        // Closes this screen whether login succeeded or failed.
        finish();
    }
}
