// Stand-in for firebase-datatransport TransportRegistrar: its component factory (a private lambda in the library).
package com.google.firebase.datatransport;

import android.content.Context;

import h6.x_2;

public final class TransportRegistrar {
    /** The transport factory of the container: here, its context. */
    public static Object a(x_2 container) {
        return container.get(Context.class);
    }
}
