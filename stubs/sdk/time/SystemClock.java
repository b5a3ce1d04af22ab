// Stand-in for a Google datatransport runtime internal under the name that the library copies in app/workers and com/lanrania use.
package time;

import javax.inject.Provider;

/** Stands in for the event-clock factory: a wall clock. */
public final class SystemClock implements Provider<TimeSource> {
    public static final class Holder {
        public static final SystemClock INSTANCE = new SystemClock();
    }

    @Override
    public TimeSource get() {
        return System::currentTimeMillis;
    }
}
