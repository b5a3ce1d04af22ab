package signin;

import api.Api;
import callbacks.SignInCallbacks;

/**
 * Sign-in client that can be disconnected and can send requests through callbacks.
 */
public interface SignInClient extends Api.Client {
    
    public void disconnectClient();
    
    public void doRequest(SignInCallbacks callbacks);
}
