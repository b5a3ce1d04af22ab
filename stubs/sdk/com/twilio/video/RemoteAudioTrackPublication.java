// Stand-in for Twilio Video (not served): a published track of another participant.
package com.twilio.video;

/**
 * Unlike Twilio Video's class, this has no getRemoteAudioTrack; isTrackSubscribed only shows
 * whether a track exists.
 */
public class RemoteAudioTrackPublication {
    final String sid;
    final String name;
    final RemoteAudioTrack track;
    boolean enabled;

    RemoteAudioTrackPublication(String sid, String name, RemoteAudioTrack track, boolean enabled) {
        this.sid = sid;
        this.name = name;
        this.track = track;
        this.enabled = enabled;
    }

    public String getTrackSid() {
        return sid;
    }

    public String getTrackName() {
        return name;
    }

    public boolean isTrackEnabled() {
        return enabled;
    }

    public boolean isTrackSubscribed() {
        return track != null;
    }
}
