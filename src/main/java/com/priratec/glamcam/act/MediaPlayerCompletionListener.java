/*
 * Restarts playback whenever a MediaPlayer reaches the end, so the media loops.
 */
package com.priratec.glamcam.act;

import android.media.MediaPlayer;

public final class MediaPlayerCompletionListener implements MediaPlayer.OnCompletionListener {
    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        mediaPlayer.start();
    }
}
