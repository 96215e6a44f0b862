// Stand-in for the Ella SaaS reader SDK (com.ellabook.saassdk, not served by any registry): the
// controller an opened reader hands to the app. Read modes: 513 normal, 514 auto-read.
package com.ellabook.saassdk;

import android.app.Activity;

/**
 * 阅读器控制
 */
public interface IEllaReaderControl {

    Activity getReaderActivity();

    int[] getSupportedReadMode();

    boolean setReadMode(int mode);

    int getReadMode();

    boolean nextPage();

    boolean lastPage();

    void gotoPage(int page);

    int getCurrentPage();

    int getTotalPage();

    boolean isInLastPage();

    boolean pause();

    boolean resume();

    void exit();

    boolean isRenderFinish();
}
