// Stand-in for Twilio Video (not served): a source of camera frames.
package tvi.webrtc;

public interface VideoCapturer {
}
