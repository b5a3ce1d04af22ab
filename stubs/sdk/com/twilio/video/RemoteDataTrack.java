// Stand-in for Twilio Video (not served): a data track of another participant.
package com.twilio.video;

public class RemoteDataTrack {
    private final String name;

    RemoteDataTrack(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public boolean isEnabled() {
        return true;
    }
}
