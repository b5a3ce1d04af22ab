// Stand-in for Twilio Video (not served): a receiver of video frames.
package tvi.webrtc;

public interface VideoSink {
}
