// Stand-in for Twilio Video (not served): the options of a room connection.
package com.twilio.video;

import java.util.Collections;
import java.util.List;

public class ConnectOptions {
    final String accessToken;
    final String roomName;
    final List<LocalAudioTrack> audioTracks;
    final List<LocalVideoTrack> videoTracks;
    final List<AudioCodec> audioCodecs;
    final List<VideoCodec> videoCodecs;
    final EncodingParameters encodingParameters;
    final boolean automaticSubscription;

    ConnectOptions(Builder b) {
        accessToken = b.accessToken;
        roomName = b.roomName;
        audioTracks = b.audioTracks;
        videoTracks = b.videoTracks;
        audioCodecs = b.audioCodecs;
        videoCodecs = b.videoCodecs;
        encodingParameters = b.encodingParameters;
        automaticSubscription = b.automaticSubscription;
    }

    public static class Builder {
        private final String accessToken;
        private String roomName = "";
        private List<LocalAudioTrack> audioTracks = Collections.emptyList();
        private List<LocalVideoTrack> videoTracks = Collections.emptyList();
        private List<AudioCodec> audioCodecs = Collections.emptyList();
        private List<VideoCodec> videoCodecs = Collections.emptyList();
        private EncodingParameters encodingParameters;
        private boolean automaticSubscription = true;

        /**
         * The token is stored but never checked, so a bad token never makes a connection fail here
         * as it would in Twilio Video.
         */
        public Builder(String accessToken) {
            this.accessToken = accessToken;
        }

        public Builder roomName(String roomName) {
            this.roomName = roomName;
            return this;
        }

        public Builder audioTracks(List<LocalAudioTrack> tracks) {
            audioTracks = tracks;
            return this;
        }

        public Builder videoTracks(List<LocalVideoTrack> tracks) {
            videoTracks = tracks;
            return this;
        }

        /**
         * Codec preferences and encoding parameters are stored but never read by this stub's
         * connect, so they change nothing.
         */
        public Builder preferAudioCodecs(List<AudioCodec> codecs) {
            audioCodecs = codecs;
            return this;
        }

        public Builder preferVideoCodecs(List<VideoCodec> codecs) {
            videoCodecs = codecs;
            return this;
        }

        public Builder encodingParameters(EncodingParameters parameters) {
            encodingParameters = parameters;
            return this;
        }

        public Builder enableAutomaticSubscription(boolean enable) {
            automaticSubscription = enable;
            return this;
        }

        public ConnectOptions build() {
            return new ConnectOptions(this);
        }
    }
}
