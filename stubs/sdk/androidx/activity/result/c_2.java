// Stand-in for a no-op lambda of the ONE store IAP SDK (update-or-install listener).
package androidx.activity.result;

import com.lanrania.sdk.iap.f_2;

public final class c_2 implements f_2 {
    @Override
    public void b() {
    }
}
