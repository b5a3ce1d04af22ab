// Stand-in for Twilio Video (not served): the camera track of this device.
package com.twilio.video;

import android.content.Context;

import tvi.webrtc.VideoCapturer;

public class LocalVideoTrack extends VideoTrack {
    final VideoCapturer capturer;
    final VideoFormat format;
    LocalParticipant owner;

    LocalVideoTrack(boolean enabled, VideoCapturer capturer, VideoFormat format, String name) {
        super(name, enabled);
        this.capturer = capturer;
        this.format = format;
    }

    public static LocalVideoTrack create(Context context, boolean enabled, VideoCapturer capturer, String name) {
        return create(context, enabled, capturer, new VideoFormat(new VideoDimensions(640, 480), 30), name);
    }

    public static LocalVideoTrack create(Context context, boolean enabled, VideoCapturer capturer, VideoFormat format, String name) {
        return new LocalVideoTrack(enabled, capturer, format, name);
    }

    public void enable(boolean enabled) {
        if (this.enabled != enabled) {
            this.enabled = enabled;
            if (owner != null) {
                owner.trackEnabledChanged(this);
            }
        }
    }

    /**
     * Release only clears the sinks here; unlike Twilio Video, it neither stops the capturer nor
     * frees native resources.
     */
    public void release() {
        sinks.clear();
    }
}
