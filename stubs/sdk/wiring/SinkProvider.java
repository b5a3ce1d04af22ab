// Stand-in for a Google datatransport runtime internal under the name that the library copies in app/workers and com/lanrania use.
package wiring;

import javax.inject.Provider;

/** Stands in for the work-scheduler factory. */
public interface SinkProvider extends Provider {
}
