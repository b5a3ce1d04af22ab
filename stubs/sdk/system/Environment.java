// Stand-in for a Google datatransport runtime internal under the name the first commit's library copies use.
package system;

import android.os.Build;

/** Stands in for PlatformVersion. */
public final class Environment {
    public static boolean isEnabled() {
        return Build.VERSION.SDK_INT >= 26;
    }
}
