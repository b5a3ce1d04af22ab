// Stand-in for Twilio Video (not served): the GL renderer; no frames are drawn in this host.
package tvi.webrtc;

public class EglRenderer {
    /** Releases the renderer's surface. */
    public static void h(EglRenderer renderer) {
    }
}
