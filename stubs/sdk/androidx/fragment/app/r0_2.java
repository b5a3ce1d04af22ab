// Stand-in for a no-op lambda of the ONE store IAP SDK (consume and sign-in listeners).
package androidx.fragment.app;

import com.lanrania.sdk.auth.AuthResult;
import com.lanrania.sdk.auth.OnAuthListener;
import com.lanrania.sdk.iap.ConsumeListener;
import com.lanrania.sdk.iap.e_2;
import com.lanrania.sdk.iap.p_2;

public final class r0_2 implements ConsumeListener, OnAuthListener {
    @Override
    public void onConsumeResponse(e_2 result, p_2 purchase) {
    }

    @Override
    public void onResponse(AuthResult result) {
    }
}
