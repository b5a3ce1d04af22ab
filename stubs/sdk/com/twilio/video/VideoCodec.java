// Stand-in for Twilio Video (not served): a codec.
package com.twilio.video;

public abstract class VideoCodec {
    public final String name;

    protected VideoCodec(String name) {
        this.name = name;
    }
}
