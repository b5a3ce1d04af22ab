// Stand-in for Twilio Video (not served): a published track of another participant.
package com.twilio.video;

public class RemoteVideoTrackPublication {
    final String sid;
    final String name;
    final RemoteVideoTrack track;
    boolean enabled;

    RemoteVideoTrackPublication(String sid, String name, RemoteVideoTrack track, boolean enabled) {
        this.sid = sid;
        this.name = name;
        this.track = track;
        this.enabled = enabled;
    }

    /**
     * The SID here is identity/name, not a unique service SID as in Twilio Video.
     */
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

    public RemoteVideoTrack getRemoteVideoTrack() {
        return track;
    }
}
