// Stand-in for the Ella picture-book engine (cn.ellabook, not served by any registry): the
// callback interface the engine reports to, with the members the app's reader glue implements.
package cn.ellabook;

import android.view.View;
import android.view.ViewGroup;

/**
 * 阅读引擎回调
 */
public interface BookViewerCallback {

    View getHudView(ViewGroup viewGroup);

    void isViewerReady(boolean isRenderFinish);

    void onSubtitleDeacon(String s);

    void onSubtitleSplit(int beginSeconds, int lenDead, Object[] keyWords, String content);

    void onSubtitleSelect(Object[] objects);

    void onMemoryOverflow();

    void onTipsShow(boolean isTips);

    void onTipsEnable(boolean isSigned);

    void onClassModeResult(String[] classModeString);

    void onClassModeEnd();

    void onPageStateNotice(int state, int page);

    void onControllDeaconPlay();

    void onViewerNotice(int viewerState);

    void onBookEnd();

    void onStateCodeNotice(int code);

    void onViewerReadPermissionNotice(int stateCode, String message);

    void onBookDownloadProgress(float progress);

    void onBookDownloadFinish();
}
