// Stand-in for Twilio Video (not served): a video track of another participant.
package com.twilio.video;

import tvi.webrtc.VideoSink;

public class RemoteVideoTrack extends VideoTrack {
    RemoteVideoTrack(String name, boolean enabled) {
        super(name, enabled);
    }

    @Override
    public void addSink(VideoSink sink) {
        super.addSink(sink);
        if (sink instanceof VideoView) {
            VideoView view = (VideoView) sink;
            view.post(view::onRemoteFrame);
        }
    }
}
