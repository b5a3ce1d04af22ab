/*
 * Stateless options value. Any two instances compare equal and share one hash, so code comparing
 * options treats them all as the same configuration.
 */
package signin;

import java.util.Arrays;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.internal.Objects;

/**
 * Shared options instance with every option left unset.
 */
public final class NoOptions implements Api.ApiOptions {

    public static final signin.NoOptions INSTANCE = new signin.NoOptions();

    @Override
    public final int hashCode() {
        // Hashes a fixed nine-element array of false and null values, so the result is identical
        // for every instance.
        return Arrays.hashCode(new Object[]{Boolean.FALSE, Boolean.FALSE, null, Boolean.FALSE, Boolean.FALSE, null, null, null, null});
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof signin.NoOptions)) {
            return false;
        }

        // Each check compares null with null and is therefore true, so any NoOptions equals any
        // other.
        return Objects.equal(null, null)
            && Objects.equal(null, null)
            && Objects.equal(null, null)
            && Objects.equal(null, null)
            && Objects.equal(null, null);
    }
}
