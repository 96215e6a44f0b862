// Stand-in for the com.xy.player audio library (not served by any registry): download callbacks.
package com.xy.player.listener;

import java.io.File;

public interface OnDownloadListener {
    void onDownloadSuccess(File file);

    void onDownloading(int progress, String url);

    void onDownloadFailed(Exception e);
}
