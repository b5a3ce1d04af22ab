// Stand-in for a Google datatransport runtime internal under the name the first commit's library copies use.
package time;

/** Stands in for Clock. */
public interface TimeSource {
    long now();
}
