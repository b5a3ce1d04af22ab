// Stand-in for the unidentified runtime-permission helper library: the invisible screen that asks the framework and reports the answer to its request.
package permission;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;

public class PermissionActivity extends Activity {
    static final String EXTRA_ID = "permission.id";
    static final String EXTRA_PERMISSIONS = "permission.permissions";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            requestPermissions(getIntent().getStringArrayExtra(EXTRA_PERMISSIONS), 1);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        PermissionRequest request;
        synchronized (PermissionRequest.PENDING) {
            request = PermissionRequest.PENDING.remove(getIntent().getIntExtra(EXTRA_ID, 0));
        }
        boolean granted = grantResults.length > 0;
        for (int result : grantResults) {
            granted &= result == PackageManager.PERMISSION_GRANTED;
        }
        finish();
        if (request != null && request.requestResult != null) {
            if (granted) {
                request.requestResult.onGranted();
            } else {
                request.requestResult.onDenied();
            }
        }
    }
}
