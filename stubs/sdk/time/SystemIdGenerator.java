// Stand-in for a Google datatransport runtime internal under the name that the library copies in app/workers and com/lanrania use.
package time;

import javax.inject.Provider;

/** Stands in for the uptime-clock factory. */
public final class SystemIdGenerator implements Provider<TimeSource> {
    public static final class Holder {
        public static final SystemIdGenerator INSTANCE = new SystemIdGenerator();
    }

    @Override
    public TimeSource get() {
        return android.os.SystemClock::elapsedRealtime;
    }
}
