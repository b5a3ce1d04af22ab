// Stand-in for Twilio Video (not served): this device in a room (see Video).
package com.twilio.video;

import java.util.ArrayList;
import java.util.List;

public class LocalParticipant {
    private final String identity;
    final List<LocalAudioTrack> audioTracks;
    final List<LocalVideoTrack> videoTracks;
    Room room;

    LocalParticipant(String identity, ConnectOptions options) {
        this.identity = identity;
        this.audioTracks = new ArrayList<>(options.audioTracks);
        this.videoTracks = new ArrayList<>();
        for (LocalVideoTrack track : options.videoTracks) {
            track.owner = this;
            videoTracks.add(track);
        }
    }

    public String getIdentity() {
        return identity;
    }

    /**
     * Unlike Twilio Video, no local listener hears of the publication. Only rooms of the same name
     * are told, posted to the main thread.
     */
    public boolean publishTrack(LocalVideoTrack track) {
        if (videoTracks.contains(track)) {
            return false;
        }
        track.owner = this;
        videoTracks.add(track);
        for (Room other : Video.othersOf(room)) {
            RemoteParticipant mirror = other.find(identity);
            if (mirror != null) {
                Video.MAIN.post(() -> mirror.published(track, other.automaticSubscription));
            }
        }
        return true;
    }

    void trackEnabledChanged(LocalVideoTrack track) {
        if (room == null) {
            return;
        }
        for (Room other : Video.othersOf(room)) {
            RemoteParticipant mirror = other.find(identity);
            if (mirror != null) {
                Video.MAIN.post(() -> mirror.enabledChanged(track));
            }
        }
    }
}
