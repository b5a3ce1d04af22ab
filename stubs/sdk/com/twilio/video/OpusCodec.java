// Stand-in for Twilio Video (not served): a codec.
package com.twilio.video;

public class OpusCodec extends AudioCodec {
    public OpusCodec() {
        super("opus");
    }
}
