/*
 * Plays one audio source at a time through a single shared MediaPlayer, created lazily on the
 * first playSound. Each playSound resets the player, which stops any current sound, then prepares
 * the new source asynchronously and starts it when ready. All methods sync on the class, and after
 * release the next playSound creates a fresh player.
 */
package com.xy.zuoyebao.annex.util;

import android.media.AudioAttributes;
import android.media.MediaPlayer;

/**
 * 单个播放器播放网络或本地音频（单词发音等），新的播放会打断上一个
 */
public class MediaManager {
    private static MediaPlayer mediaPlayer;

    public static synchronized void playSound(String url, MediaPlayer.OnCompletionListener listener) {
        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
            // Set once at creation; returning true marks the error as handled, so the completion
            // listener is not called for it, and the reset readies the player for the next source.
            mediaPlayer.setOnErrorListener((mp, what, extra) -> {
                mp.reset();
                return true;
            });
        } else {
            mediaPlayer.reset();
        }
        try {
            mediaPlayer.setAudioAttributes(new AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_MEDIA)
                    .setContentType(AudioAttributes.CONTENT_TYPE_SPEECH).build());
            mediaPlayer.setOnCompletionListener(listener);
            // Playback waits until the async preparation finishes.
            mediaPlayer.setOnPreparedListener(MediaPlayer::start);
            mediaPlayer.setDataSource(url);
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            e.printStackTrace();
            // On a setup failure the listener is called at once, so callers waiting for completion
            // still go on.
            mediaPlayer.reset();
            if (listener != null) {
                listener.onCompletion(mediaPlayer);
            }
        }
    }

    public static synchronized void pause() {
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
        }
    }

    public static synchronized void release() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }
}
