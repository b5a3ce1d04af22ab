/*
 * Callback with no arguments, run when a sign-in result needs no further step.
 */
package com.lanrania.sdk.auth;

public interface CompletionListener {
    void onComplete();
}
