// Stand-in for the com.xy.player audio library (not served by any registry): a thin wrapper
// around android.media.MediaPlayer.
package com.xy.player.player;

import android.media.MediaPlayer;

public class SMediaPlayer {
    private final MediaPlayer mediaPlayer = new MediaPlayer();
    private boolean released;

    public MediaPlayer getMediaPlayer() {
        return mediaPlayer;
    }

    public boolean isReleased() {
        return released;
    }

    public void start() {
        if (!released) {
            mediaPlayer.start();
        }
    }

    public void release() {
        if (!released) {
            released = true;
            mediaPlayer.release();
        }
    }
}
