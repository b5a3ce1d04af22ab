/*
 * Callback that delivers a single integer code and a boolean outcome.
 */
package com.priratec.glamcam.config;

public interface OnResultListener {

    void onResult(int code, boolean result);
}
