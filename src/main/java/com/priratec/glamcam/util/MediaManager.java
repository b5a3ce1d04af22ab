/*
 * Holds at most one ringtone: start stops any that is playing and then plays the device's default
 * ringtone; stop ends it.
 */
package com.priratec.glamcam.util;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.Ringtone;
import android.media.RingtoneManager;

/** Plays the ringtone while a call request is shown. */
public class MediaManager {
    private Ringtone mRingtone;

    public void start(Context context) {
        stop();
        mRingtone = RingtoneManager.getRingtone(context, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE));
        // If no ringtone is available, nothing plays and mRingtone stays null, so stop does
        // nothing.
        if (mRingtone != null) {
            // Marks the sound as a ringtone rather than media.
            mRingtone.setAudioAttributes(new AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_NOTIFICATION_RINGTONE).build());
            mRingtone.play();
        }
    }

    public void stop() {
        if (mRingtone != null) {
            mRingtone.stop();
            mRingtone = null;
        }
    }
}
