/*
 * Requests runtime permissions and reports the outcome through overridable hooks. Permissions
 * already granted are filtered out first. If none remain, the result is reported at once;
 * otherwise the system dialog opens and its answer arrives in onRequestPermissionsResult. Both
 * paths end in deliver, which routes by request code, and the last code used is remembered for the
 * one-argument overload.
 */
package com.priratec.glamcam.act;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * Asks the framework for runtime permissions. The answer comes back through onPermissionResult,
 * or onImagePermissionResult for checkImagePermission: `denied` is true when any permission was
 * refused, and the permissions passed are the refused ones (all requested ones when none was).
 */
public class ActPermission extends ActBase {

    /**
     * Any request made with this code goes to onImagePermissionResult, including one made through
     * requestRuntimePermissions.
     */
    private static final int RC_IMAGE_PERMISSION = 1001;

    /**
     * Starts at 0 and each two-argument call overwrites it, so after checkImagePermission the
     * one-argument overload also reports to the image hook.
     */
    private int mRequestCode;

    public static String getStoragePermission() {
        // Images need READ_MEDIA_IMAGES from API 33 (TIRAMISU) and READ_EXTERNAL_STORAGE below it.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU ? Manifest.permission.READ_MEDIA_IMAGES : Manifest.permission.READ_EXTERNAL_STORAGE;
    }

    public final void requestRuntimePermissions(String[] permissions) {
        requestRuntimePermissions(mRequestCode, permissions);
    }

    public final void requestRuntimePermissions(int requestCode, String[] permissions) {
        mRequestCode = requestCode;
        String[] missing = missing(permissions);
        // With nothing left to ask, including for an empty array, the hook runs before this method
        // returns, with the full list and denied false.
        if (missing.length == 0) {
            deliver(requestCode, false, permissions);
        } else {
            ActivityCompat.requestPermissions(this, missing, requestCode);
        }
    }

    public final void checkImagePermission(String[] permissions) {
        requestRuntimePermissions(RC_IMAGE_PERMISSION, permissions);
    }

    private void deliver(int requestCode, boolean denied, String[] permissions) {
        if (requestCode == RC_IMAGE_PERMISSION) {
            onImagePermissionResult(requestCode, denied, permissions);
        } else {
            onPermissionResult(requestCode, denied, permissions);
        }
    }

    private String[] missing(String[] permissions) {
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        return missing.toArray(new String[0]);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        List<String> denied = new ArrayList<>();
        for (int i = 0; i < permissions.length; i++) {
            // A result array shorter than the permission list counts the unmatched entries as
            // refused.
            if (i >= grantResults.length || grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                denied.add(permissions[i]);
            }
        }
        // With no refusal, the hook gets only the permissions the dialog asked for. For CAMERA and
        // RECORD_AUDIO with results GRANTED and DENIED, it gets RECORD_AUDIO and denied true.
        deliver(requestCode, !denied.isEmpty(), denied.isEmpty() ? permissions : denied.toArray(new String[0]));
    }

    public void onPermissionResult(int requestCode, boolean denied, String[] permissions) {
    }

    public void onImagePermissionResult(int requestCode, boolean denied, String[] permissions) {
    }
}
