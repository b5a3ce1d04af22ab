// Stand-in for Twilio Video (not served): the screen capturer.
package com.twilio.video;

import tvi.webrtc.VideoCapturer;

public class ScreenCapturer implements VideoCapturer {
    /** Stops the capture. */
    public static void a(ScreenCapturer capturer) {
    }
}
