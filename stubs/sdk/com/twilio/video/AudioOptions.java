// Stand-in for Twilio Video (not served): audio processing options.
package com.twilio.video;

/**
 * These options are only stored; no audio is processed in this stub, unlike Twilio Video.
 */
public class AudioOptions {
    public final boolean fastAccelerate;
    public final boolean autoGainControl;
    public final boolean echoCancellation;
    public final boolean noiseSuppression;

    AudioOptions(Builder b) {
        fastAccelerate = b.fastAccelerate;
        autoGainControl = b.autoGainControl;
        echoCancellation = b.echoCancellation;
        noiseSuppression = b.noiseSuppression;
    }

    public static class Builder {
        private boolean fastAccelerate, autoGainControl, echoCancellation, noiseSuppression;

        public Builder audioJitterBufferFastAccelerate(boolean on) {
            fastAccelerate = on;
            return this;
        }

        public Builder autoGainControl(boolean on) {
            autoGainControl = on;
            return this;
        }

        public Builder echoCancellation(boolean on) {
            echoCancellation = on;
            return this;
        }

        public Builder noiseSuppression(boolean on) {
            noiseSuppression = on;
            return this;
        }

        public AudioOptions build() {
            return new AudioOptions(this);
        }
    }
}
