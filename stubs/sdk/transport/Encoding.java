// Stand-in for a Google datatransport runtime internal under the name that the library copies in app/workers and com/lanrania use.
package transport;

/** Stands in for Encoding: the name of a payload encoding. */
public final class Encoding {
    public final String name;

    public Encoding(String name) {
        this.name = name;
    }
}
