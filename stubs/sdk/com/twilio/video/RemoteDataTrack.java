// Stand-in for Twilio Video (not served): a data track of another participant.
package com.twilio.video;

public class RemoteDataTrack {
}
