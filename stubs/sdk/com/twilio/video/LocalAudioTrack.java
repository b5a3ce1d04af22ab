// Stand-in for Twilio Video (not served): the microphone track of this device.
package com.twilio.video;

import android.content.Context;

public class LocalAudioTrack {
    final String name;
    final AudioOptions options;
    boolean enabled;

    LocalAudioTrack(boolean enabled, AudioOptions options, String name) {
        this.enabled = enabled;
        this.options = options;
        this.name = name;
    }

    public static LocalAudioTrack create(Context context, boolean enabled, AudioOptions options, String name) {
        return new LocalAudioTrack(enabled, options, name);
    }

    public boolean isEnabled() {
        return enabled;
    }

    /**
     * Unlike Twilio Video, enabling or disabling here tells no remote participant.
     */
    public void enable(boolean enabled) {
        this.enabled = enabled;
    }

    public void release() {
        enabled = false;
    }
}
