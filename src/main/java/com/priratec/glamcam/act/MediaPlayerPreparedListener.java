/*
 * Starts playback as soon as the MediaPlayer is prepared, then hides the progress shown through
 * Utils.
 */
package com.priratec.glamcam.act;

import android.media.MediaPlayer;

import com.priratec.glamcam.util.Utils;

public final class MediaPlayerPreparedListener implements MediaPlayer.OnPreparedListener {
    @Override
    public void onPrepared(MediaPlayer mediaPlayer) {
        mediaPlayer.start();
        Utils.hideProgress();
    }
}
