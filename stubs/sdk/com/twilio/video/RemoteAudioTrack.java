// Stand-in for Twilio Video (not served): an audio track of another participant.
package com.twilio.video;

public class RemoteAudioTrack {
    private boolean playback = true;

    public void enablePlayback(boolean enable) {
        playback = enable;
    }

    public boolean isPlaybackEnabled() {
        return playback;
    }
}
