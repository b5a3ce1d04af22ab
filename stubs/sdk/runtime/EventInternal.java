// Stand-in for a Google datatransport runtime internal under the name that the library copies in app/workers and com/lanrania use.
package runtime;

import com.google.android.datatransport.runtime.EncodedPayload;

import java.util.Map;

public final class EventInternal {
    public final String transportName;
    public final EncodedPayload payload;
    public final long eventMillis;
    public final long uptimeMillis;
    public final Integer code;
    public final Map<String, String> autoMetadata;

    EventInternal(Builder builder) {
        transportName = builder.transportName;
        payload = builder.payload;
        eventMillis = builder.eventMillis;
        uptimeMillis = builder.uptimeMillis;
        code = builder.code;
        autoMetadata = builder.autoMetadata;
    }

    public static final class Builder {
        public Map<String, String> autoMetadata;
        public long eventMillis;
        public long uptimeMillis;
        public Integer code;
        private String transportName;
        private EncodedPayload payload;

        public Builder setTransportName(String name) {
            transportName = name;
            return this;
        }

        public Builder setEncodedPayload(EncodedPayload payload) {
            this.payload = payload;
            return this;
        }

        /**
         * No field is checked here; datatransport's builder throws IllegalStateException when a
         * required one, such as the transport name, is unset.
         */
        public EventInternal build() {
            return new EventInternal(this);
        }
    }
}
