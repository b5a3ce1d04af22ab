// Stand-in for the unidentified runtime-permission helper library: its request, under the obfuscated name ActPayment uses (c = permissions, b = callback, a() = ask).
package f7;

import e7.b_2;
import permission.PermissionRequest;
import permissioncallback.PermissionCallback;

public class a_2 {
    public String[] c;
    public b_2 b;

    public void a() {
        PermissionRequest request = new PermissionRequest();
        request.permissions = c;
        request.requestResult = new PermissionCallback() {
            @Override
            public void onGranted() {
                b.a();
            }

            @Override
            public void onDenied() {
                b.b();
            }
        };
        request.request();
    }
}
