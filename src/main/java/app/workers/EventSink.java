/*
 * Schedules work for a transport context by integer type, optionally flagged as self-called.
 */
package app.workers;

import com.google.android.datatransport.runtime.TransportContext;

public interface EventSink {
    void schedule(TransportContext transportContext, int type);

    void schedule(TransportContext transportContext, int type, boolean callBySelf);
}
