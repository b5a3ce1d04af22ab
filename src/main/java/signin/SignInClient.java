/*
 * API client contract that adds a disconnect call and a request method receiving zae callbacks.
 */
package signin;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.signin.internal.zae;

public interface SignInClient extends Api.Client {
    
    public void disconnectClient();
    
    public void doRequest(zae callbacks);
}
