// Stand-in for ONE store IAP SDK internals, under the obfuscated names OneStoreIab calls.
package p2;

/** The store service is not on the device. */
public final class g_2 extends Exception {
    public final String a;

    public g_2(String message) {
        super(message);
        this.a = message;
    }
}
