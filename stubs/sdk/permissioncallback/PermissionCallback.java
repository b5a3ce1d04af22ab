// Stand-in for the unidentified runtime-permission helper library: the outcome of a request.
package permissioncallback;

public interface PermissionCallback {
    void onGranted();

    void onDenied();
}
