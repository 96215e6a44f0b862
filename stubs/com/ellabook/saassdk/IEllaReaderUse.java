// Stand-in for the Ella SaaS reader SDK (com.ellabook.saassdk, not served by any registry): what
// the app supplies to an opened reader (control overlay and reading events).
package com.ellabook.saassdk;

import android.app.Activity;
import android.view.View;

/**
 * 阅读器使用方：提供控制层并接收阅读事件
 */
public interface IEllaReaderUse {

    View genControlView(Activity activity);

    void onControllerReady(IEllaReaderControl control);

    void onProgressChanged(String bookCode, int page, int total);

    void onBookEnd();

    void onError(int code, String msg);

    void onLoadComplete(View view);

    void onReaderModeChanged(int mode);
}
