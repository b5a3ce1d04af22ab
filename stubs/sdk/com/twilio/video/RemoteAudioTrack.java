// Stand-in for Twilio Video (not served): an audio track of another participant.
package com.twilio.video;

public class RemoteAudioTrack {
    private final String name;
    private final boolean enabled;
    private boolean playback = true;

    RemoteAudioTrack(String name, boolean enabled) {
        this.name = name;
        this.enabled = enabled;
    }

    public String getName() {
        return name;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void enablePlayback(boolean enable) {
        playback = enable;
    }

    public boolean isPlaybackEnabled() {
        return playback;
    }
}
