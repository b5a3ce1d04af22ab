// Stand-in for a Google datatransport runtime internal under the name the first commit's library copies use.
package wiring;

import javax.inject.Provider;

/** Stands in for the work-scheduler factory. */
public interface SinkProvider extends Provider {
}
