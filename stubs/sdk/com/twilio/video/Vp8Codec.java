// Stand-in for Twilio Video (not served): a codec.
package com.twilio.video;

public class Vp8Codec extends VideoCodec {
    public Vp8Codec() {
        super("vp8");
    }
}
