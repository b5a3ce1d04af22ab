// Stand-in for Twilio Video (not served): the view that shows a video track. No frames are drawn in this host; the first frame is reported when a remote track is attached.
package com.twilio.video;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import tvi.webrtc.RendererCommon;
import tvi.webrtc.VideoSink;

public class VideoView extends View implements VideoSink {
    private boolean mirror;
    private RendererCommon.RendererEvents listener;

    public VideoView(Context context) {
        super(context);
    }

    public VideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMirror(boolean mirror) {
        this.mirror = mirror;
    }

    public boolean getMirror() {
        return mirror;
    }

    public void setListener(RendererCommon.RendererEvents listener) {
        this.listener = listener;
    }

    void onRemoteFrame() {
        if (listener != null) {
            listener.onFirstFrameRendered();
        }
    }
}
