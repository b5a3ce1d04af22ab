/*
 * Options type that ClientBuilder requires. Both hashCode and equals throw NullPointerException
 * when called.
 */
package signin;

import com.google.android.gms.common.api.Api;

public final class ApiOptions implements Api.ApiOptions {

    @Override
    public final int hashCode() {
        throw null;
    }

    @Override
    public final boolean equals(Object obj) {
        throw null;
    }
}
