/*
 * Posted by DownloadCallback.pauseDownload. It reports error 1283 with the holder instance's
 * bookCode, then clears listener, bookCode and downloading so later posted events are dropped.
 */
package app.ella.reader;

public class StopDownloadTask implements Runnable {

    public final DownloadCallback owner;

    public StopDownloadTask(DownloadCallback owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        if (owner.listener != null) {
            owner.listener.onError(DownloadCallback.DownloadHolder.INSTANCE.bookCode, 1283, "下载已暂停");
            owner.listener = null;
            owner.bookCode = null;
            DownloadCallback.downloading = false;
        }
    }
}
