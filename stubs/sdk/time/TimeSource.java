// Stand-in for a Google datatransport runtime internal under the name that the library copies in app/workers and com/lanrania use.
package time;

/** Stands in for Clock. */
public interface TimeSource {
    long now();
}
