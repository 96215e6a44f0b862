// Stand-in for the com.xy.player audio library (not served by any registry): playback callbacks.
package com.xy.player.listener;

import com.xy.player.player.SMediaPlayer;

public interface PlayerListener {
    void onError(Exception e);

    void LoadSuccess(SMediaPlayer mp);

    void onCompletion(SMediaPlayer mp);

    void Loading(SMediaPlayer mp, int percent);
}
