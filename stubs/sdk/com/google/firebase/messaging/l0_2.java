// Stand-in for firebase-messaging's TopicsSubscriber under its obfuscated name: pending topic operations and a sync flag.
package com.google.firebase.messaging;

import java.util.ArrayDeque;

public final class l0_2 {
    public final TopicsStore h = new TopicsStore();
    public boolean g;

    /** Schedules the topic sync after the given delay. */
    public synchronized void h(long delaySeconds) {
        g = true;
    }

    public static final class TopicsStore {
        private final ArrayDeque<String> operations = new ArrayDeque<>();

        /** The next topic operation, or null. */
        public synchronized String a() {
            return operations.peek();
        }
    }
}
