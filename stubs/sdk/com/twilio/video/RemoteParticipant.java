// Stand-in for Twilio Video (not served): another participant of a room, mirrored from its local participant (see Video).
package com.twilio.video;

import java.util.ArrayList;
import java.util.List;

public class RemoteParticipant {
    private final String identity;
    private final List<RemoteAudioTrackPublication> audioTracks = new ArrayList<>();
    private final List<RemoteVideoTrackPublication> videoTracks = new ArrayList<>();
    private Listener listener;

    /**
     * Unlike Twilio Video, tracks present at join are subscribed at once, with no subscribed
     * callback. A listener set later never hears of them.
     */
    RemoteParticipant(LocalParticipant source, boolean subscribe) {
        identity = source.getIdentity();
        for (LocalAudioTrack track : source.audioTracks) {
            // These SIDs are identity/name rather than unique track SIDs, so two tracks of one
            // name share a SID.
            audioTracks.add(new RemoteAudioTrackPublication(identity + "/" + track.name, track.name,
                    subscribe ? new RemoteAudioTrack(track.name, track.enabled) : null, track.enabled));
        }
        for (LocalVideoTrack track : source.videoTracks) {
            videoTracks.add(publication(track, subscribe));
        }
    }

    private RemoteVideoTrackPublication publication(LocalVideoTrack track, boolean subscribe) {
        return new RemoteVideoTrackPublication(identity + "/" + track.name, track.name,
                subscribe ? new RemoteVideoTrack(track.name, track.enabled) : null, track.enabled);
    }

    public String getIdentity() {
        return identity;
    }

    public List<RemoteAudioTrackPublication> getRemoteAudioTracks() {
        return new ArrayList<>(audioTracks);
    }

    public List<RemoteVideoTrackPublication> getRemoteVideoTracks() {
        return new ArrayList<>(videoTracks);
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    void published(LocalVideoTrack track, boolean subscribe) {
        RemoteVideoTrackPublication publication = publication(track, subscribe);
        videoTracks.add(publication);
        if (listener != null) {
            listener.onVideoTrackPublished(this, publication);
            if (publication.track != null) {
                listener.onVideoTrackSubscribed(this, publication, publication.track);
            }
        }
    }

    /**
     * Publications are matched by name, not SID, so every publication of that name changes. Audio
     * tracks never get enabled, disabled or unpublished events here.
     */
    void enabledChanged(LocalVideoTrack track) {
        for (RemoteVideoTrackPublication publication : videoTracks) {
            if (publication.name.equals(track.name)) {
                publication.enabled = track.enabled;
                if (publication.track != null) {
                    publication.track.enabled = track.enabled;
                }
                if (listener != null) {
                    if (track.enabled) {
                        listener.onVideoTrackEnabled(this, publication);
                    } else {
                        listener.onVideoTrackDisabled(this, publication);
                    }
                }
            }
        }
    }

    public interface Listener {
        void onAudioTrackPublished(RemoteParticipant participant, RemoteAudioTrackPublication publication);

        void onAudioTrackUnpublished(RemoteParticipant participant, RemoteAudioTrackPublication publication);

        void onAudioTrackSubscribed(RemoteParticipant participant, RemoteAudioTrackPublication publication, RemoteAudioTrack track);

        void onAudioTrackSubscriptionFailed(RemoteParticipant participant, RemoteAudioTrackPublication publication, TwilioException e);

        void onAudioTrackUnsubscribed(RemoteParticipant participant, RemoteAudioTrackPublication publication, RemoteAudioTrack track);

        void onVideoTrackPublished(RemoteParticipant participant, RemoteVideoTrackPublication publication);

        void onVideoTrackUnpublished(RemoteParticipant participant, RemoteVideoTrackPublication publication);

        void onVideoTrackSubscribed(RemoteParticipant participant, RemoteVideoTrackPublication publication, RemoteVideoTrack track);

        void onVideoTrackSubscriptionFailed(RemoteParticipant participant, RemoteVideoTrackPublication publication, TwilioException e);

        void onVideoTrackUnsubscribed(RemoteParticipant participant, RemoteVideoTrackPublication publication, RemoteVideoTrack track);

        void onDataTrackPublished(RemoteParticipant participant, RemoteDataTrackPublication publication);

        void onDataTrackUnpublished(RemoteParticipant participant, RemoteDataTrackPublication publication);

        void onDataTrackSubscribed(RemoteParticipant participant, RemoteDataTrackPublication publication, RemoteDataTrack track);

        void onDataTrackSubscriptionFailed(RemoteParticipant participant, RemoteDataTrackPublication publication, TwilioException e);

        void onDataTrackUnsubscribed(RemoteParticipant participant, RemoteDataTrackPublication publication, RemoteDataTrack track);

        void onAudioTrackEnabled(RemoteParticipant participant, RemoteAudioTrackPublication publication);

        void onAudioTrackDisabled(RemoteParticipant participant, RemoteAudioTrackPublication publication);

        void onVideoTrackEnabled(RemoteParticipant participant, RemoteVideoTrackPublication publication);

        void onVideoTrackDisabled(RemoteParticipant participant, RemoteVideoTrackPublication publication);
    }
}
