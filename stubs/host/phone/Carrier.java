/*
 * Stand-in for the phone network (none in this host): a text message sent to a number reaches this
 * host's one phone, where whatever waits for the next text (Play services' SMS retriever) takes it.
 */
package phone;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

public final class Carrier {
    private static final List<Consumer<String>> WAITING = new ArrayList<>();

    private Carrier() {
    }

    /** Hands the next text that reaches the phone to the listener, once. */
    public static synchronized void awaitText(Consumer<String> listener) {
        WAITING.add(listener);
    }

    /** Sends a text message to the number. */
    public static void send(String number, String text) {
        List<Consumer<String>> waiting;
        synchronized (Carrier.class) {
            waiting = new ArrayList<>(WAITING);
            WAITING.clear();
        }
        System.out.println("carrier: text to " + number + ": " + text);
        for (Consumer<String> listener : waiting) {
            listener.accept(text);
        }
    }
}
