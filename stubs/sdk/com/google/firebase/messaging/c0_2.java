// Stand-in for firebase-messaging's RequestDeduplicator under its obfuscated name: pending token requests by key.
package com.google.firebase.messaging;

import java.util.HashMap;
import java.util.Map;

public final class c0_2 {
    public final Map<String, Object> b = new HashMap<>();
}
