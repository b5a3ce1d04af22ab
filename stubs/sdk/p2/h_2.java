// Stand-in for ONE store IAP SDK internals, under the obfuscated names OneStoreIab calls.
package p2;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

/** Package lookups. */
public final class h_2 {
    /** Whether the store app is installed. */
    public static boolean b(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** The store service that answers the intent. */
    public static ResolveInfo c(Context context, Intent intent) throws g_2 {
        ResolveInfo info = context.getPackageManager().resolveService(intent, 0);
        if (info == null || info.serviceInfo == null) {
            throw new g_2("no service for " + intent.getAction());
        }
        return info;
    }
}
