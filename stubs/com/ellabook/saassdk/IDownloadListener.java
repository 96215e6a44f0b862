// Stand-in for the Ella SaaS reader SDK (com.ellabook.saassdk, not served by any registry): the
// SDK's book-download listener.
package com.ellabook.saassdk;

/**
 * 书籍下载监听
 */
public interface IDownloadListener {

    void onStart(String bookCode);

    void onProgress(String bookCode, int percent);

    void onFinish(String bookCode);

    void onError(String bookCode, int code, String msg);
}
