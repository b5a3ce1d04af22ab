// Stand-in for the unidentified runtime-permission helper library: asks the framework for the permissions (through PermissionActivity) and calls back.
package permission;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import permissioncallback.PermissionCallback;

import java.util.HashMap;
import java.util.Map;

public class PermissionRequest {
    static final Map<Integer, PermissionRequest> PENDING = new HashMap<>();
    private static int sNextId;

    public String[] permissions = new String[0];
    public PermissionCallback requestResult;

    public void request() {
        Context context = application();
        if (isGranted(context, permissions)) {
            requestResult.onGranted();
            return;
        }
        int id;
        synchronized (PENDING) {
            id = ++sNextId;
            PENDING.put(id, this);
        }
        context.startActivity(new Intent(context, PermissionActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                .putExtra(PermissionActivity.EXTRA_ID, id)
                .putExtra(PermissionActivity.EXTRA_PERMISSIONS, permissions));
    }

    public static boolean isGranted(Context context, String... permissions) {
        for (String permission : permissions) {
            if (context.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /** The app's Application, as libraries without a context argument find it. */
    public static Application application() {
        try {
            return (Application) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
