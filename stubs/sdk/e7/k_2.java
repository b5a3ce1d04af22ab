// Stand-in for the unidentified runtime-permission helper library: its permission check, under the obfuscated name ActPayment uses.
package e7;

import permission.PermissionRequest;

public class k_2 {
    /** Whether the app holds the permission. */
    public static boolean a(String permission) {
        return PermissionRequest.isGranted(PermissionRequest.application(), permission);
    }
}
