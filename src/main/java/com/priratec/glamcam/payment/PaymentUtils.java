/*
 * Static string and map helpers, plus an object that OneStoreIab passes to mPurchaseClient.a on
 * connection result 11. copyUnmodifiable copies the map before wrapping it, so later changes to
 * the argument do not show. responseName returns the text "null" for codes other than 1 to 3.
 */
package com.priratec.glamcam.payment;

import com.lanrania.sdk.iap.f_2;
import com.google.firebase.datatransport.TransportRegistrar;

import h6.e_2;
import h6.x_2;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public final class PaymentUtils implements f_2, e_2 {
    public static Map copyUnmodifiable(HashMap hashMap) {
        return Collections.unmodifiableMap(new HashMap(hashMap));
    }

    public static String concat(String str, int value) {
        StringBuilder builder = new StringBuilder(str);
        builder.append(value);
        return builder.toString();
    }

    public static String responseName(int value) {
        if (value == 1) {
            return "OK";
        }
        return value != 2 ? value != 3 ? "null" : "AUTH_ERROR" : "BAD_CONFIG";
    }

    @Override
    public Object a(x_2 container) {
        return TransportRegistrar.a(container);
    }

    @Override
    public void b() {
    }
}
