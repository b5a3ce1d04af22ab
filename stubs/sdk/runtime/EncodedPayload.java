// Stand-in for a Google datatransport runtime internal under the name that the library copies in app/workers and com/lanrania use.
package runtime;

import transport.Encoding;

public final class EncodedPayload {
    public final Encoding encoding;
    public final byte[] bytes;

    public EncodedPayload(Encoding encoding, byte[] bytes) {
        this.encoding = encoding;
        this.bytes = bytes;
    }
}
