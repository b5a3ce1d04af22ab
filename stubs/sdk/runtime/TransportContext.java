// Stand-in for a Google datatransport runtime internal under the name that the library copies in app/workers and com/lanrania use.
package runtime;

public class TransportContext {
}
