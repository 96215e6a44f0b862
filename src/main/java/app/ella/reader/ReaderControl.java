/*
 * Bridges the book viewer to a host-supplied IEllaReaderUse. Viewer callbacks update page, render
 * and book-mode state and are forwarded to the host through a handler, while the inner
 * ReaderControlImpl lets the host drive the viewer. getHudView creates the control view and hands
 * over a ReaderControlImpl, and onLoadComplete later passes that same view back. Permission type
 * 11 records bookMode, which later decides which read modes are offered.
 */
package app.ella.reader;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import cn.ellabook.BookViewerCallback;
import cn.ellabook.EllaBookViewer;

import com.ellabook.saassdk.IEllaReaderControl;
import com.ellabook.saassdk.IEllaReaderUse;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class ReaderControl implements BookViewerCallback {

    /**
     * Bound to the looper of the thread that constructs this object, so every posted host callback
     * runs on that thread.
     */
    public final Handler handler = new Handler();

    /**
     * 当前页码
     */
    public int currentPage;

    /**
     * 总页数
     */
    public int totalPages;

    public Bundle bundle;
    public Activity activity;
    public IEllaReaderUse readerUse;
    /**
     * Null until getHudView runs.
     */
    public View readerView;

    public String bookCode;

    /**
     * Set from the permission data; while it is empty or null, both read modes are offered.
     */
    public String bookMode;
    /**
     * Gates page turning in ReaderControlImpl.
     */
    public boolean renderFinished;


    public ReaderControl(Bundle bundle, Activity activity, IEllaReaderUse ellaReaderUse) {
        DeviceUtils.logInfo("EllaReaderControl", "bundle=" + bundle + ", activity=" + activity + ", ellaReaderUse=" + ellaReaderUse);
        // readerUse is called from many callbacks without a null check, so it is required. A null
        // bundle only leaves bookCode null.
        if (ellaReaderUse == null) {
            throw new IllegalArgumentException("IEllaReaderUse should not be null");
        }
        this.bundle = bundle;
        if (bundle != null) {
            this.bookCode = bundle.getString("bookCode");
        }
        this.activity = activity;
        this.readerUse = ellaReaderUse;
    }

    @Override
    public View getHudView(ViewGroup viewGroup) {
        Log.i("EllaReaderControl", "mEllaReaderUser=" + readerUse);
        readerView = readerUse.genControlView(activity);
        // The control view fills the parent.
        viewGroup.addView(readerView, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        readerUse.onControllerReady(new ReaderControlImpl());
        return readerView;
    }

    @Override
    public void isViewerReady(boolean isRenderFinish) {
        renderFinished = isRenderFinish;
        Log.d("EllaReaderControl", "isHandlerReady:" + isRenderFinish);
        // Progress is reported only after rendering finishes and the page differs from the last
        // reported one. The total page count is fetched only while it is still 0.
        if (renderFinished && currentPage != EllaBookViewer.getCurrentPage()) {
            currentPage = EllaBookViewer.getCurrentPage();
            if (totalPages == 0) {
                totalPages = EllaBookViewer.getBookPages();
            }
            handler.post(new Runnable() {
                @Override
                public void run() {
                    readerUse.onProgressChanged(bookCode, currentPage, totalPages);
                }
            });
        }
    }

    @Override
    public void onSubtitleDeacon(String s) {
    }


    /**
     * 字幕select
     */
    @Override
    public void onSubtitleSelect(Object[] arrayList) {
    }

    @Override
    public void onBookEnd() {
        // Fires only in play mode 1, which getReadMode reports as 514, and the host is told 500 ms
        // later.
        if (EllaBookViewer.getBookPlayMode() == 1) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    readerUse.onBookEnd();
                }
            }, 500);
        }
    }

    @Override
    public void onMemoryOverflow() {
    }

    @Override
    public void onStateCodeNotice(int code) {
        Log.i("EllaReaderControl", "onStateCodeNotice=" + code);
        // Codes 6 and 7 both report 253 with different messages, and other codes are ignored.
        switch (code) {
            case 6:
                handler.post(new ErrorNotifier(this, 253, "解压缩失败"));
                break;
            case 7:
                handler.post(new ErrorNotifier(this, 253, "书籍md5校验失败"));
                break;
            default:
                break;
        }
    }

    /**
     * 状态为0时通知读物加载完成
     */
    @Override
    public void onViewerNotice(int viewerState) {
        switch (viewerState) {
            case 0:
                Log.i("EllaReaderControl", "onViewerNotice success, start checkNetwork");
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        readerUse.onLoadComplete(readerView);
                    }
                });
                break;
            default:
                break;
        }
    }

    @Override
    public void onBookDownloadFinish() {
    }

    @Override
    public void onViewerReadPermissionNotice(int stateCode, final String s) {
        Log.i("EllaReaderControl", "onViewerReadPermissionNotice type=" + stateCode + ", p1=" + s);
        // Type 11 only records bookMode from the JSON's data object, and a parse failure leaves
        // the previous value. Every other type is treated as an error.
        if (stateCode == 11) {
            try {
                JSONObject obj = new JSONObject(s).optJSONObject("data");
                if (obj != null) {
                    bookMode = obj.optString("bookMode");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    String msg = s;
                    // A message starting with { is treated as JSON and replaced by its remark when
                    // that is non-empty.
                    if (msg != null && s.startsWith("{")) {// json
                        JSONObject jsonObject = null;
                        String remark = null;
                        try {
                            if (!TextUtils.isEmpty(s)) {
                                jsonObject = new JSONObject(s);
                                remark = jsonObject.optString("remark");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        if (!TextUtils.isEmpty(remark)) {
                            msg = remark;
                        }
                    }
                    // The timeout check uses the raw text, so only the exact network-timeout
                    // message gives 252 and anything else gives 251.
                    int code = TextUtils.equals("联网超时", s) ? 252 : 251;
                    readerUse.onError(code, msg);
                }
            });
        }
    }

    @Override
    public void onControllDeaconPlay() {

    }

    @Override
    public void onSubtitleSplit(int beginSeconds, int lenDead, Object[] keyWords, String content) {
    }

    @Override
    public void onTipsShow(boolean isTips) {
    }

    @Override
    public void onTipsEnable(boolean isSigned) {
    }

    @Override
    public void onClassModeResult(String[] classModeString) {
    }

    @Override
    public void onClassModeEnd() {
    }

    @Override
    public void onPageStateNotice(int state, int page) {
    }

    @Override
    public void onBookDownloadProgress(float progress) {
    }

    public class ReaderControlImpl implements IEllaReaderControl {
        /**
         * Shared by nextPage and lastPage, so the 1500 ms throttle applies across both directions.
         */
        public long lastTurnTime;

        @Override
        public Activity getReaderActivity() {
            return activity;
        }

        @Override
        public int[] getSupportedReadMode() {
            // With no bookMode, both modes are offered. Otherwise 513 is always offered and 514
            // only if bookMode contains BOOK_READ, so "X" gives [513].
            int[] modes;
            if (TextUtils.isEmpty(bookMode)) {
                modes = new int[]{513, 514};
            } else {
                ArrayList<Integer> readModes = new ArrayList<>();
                readModes.add(513);
                if (bookMode.contains("BOOK_READ")) {
                    readModes.add(514);
                }
                modes = new int[readModes.size()];
                for (int i = 0; i < readModes.size(); i++) {
                    modes[i] = readModes.get(i);
                }
            }
            return modes;
        }

        @Override
        public boolean setReadMode(int mode) {
            // 513 maps to play mode 0 and 514 to play mode 1. The host is notified only when the
            // mode actually changes, and any other mode returns false with no effect.
            byte playMode = EllaBookViewer.getBookPlayMode();
            if (513 == mode) {
                if (playMode != 0) {
                    EllaBookViewer.setBookPlayMode((byte) 0);
                    readerUse.onReaderModeChanged(513);
                }
                return true;
            } else if (514 == mode) {
                if (playMode != 1) {
                    EllaBookViewer.setBookPlayMode((byte) 1);
                    readerUse.onReaderModeChanged(514);
                }
                return true;
            }
            return false;
        }

        @Override
        public int getReadMode() {
            byte playMode = EllaBookViewer.getBookPlayMode();
            // Any play mode other than 0 reads as 514.
            if (playMode == 0) {
                return 513;
            } else {
                return 514;
            }
        }

        @Override
        public boolean nextPage() {
            long current = System.currentTimeMillis();
            // A turn at 0 ms blocks further turns until 1500 ms, because 1500 is not below the
            // limit. Rejected calls leave lastTurnTime unchanged.
            if (current - lastTurnTime < 1500) {
                return false;
            }
            // Turns are refused until the viewer reports that rendering has finished.
            if (!renderFinished) {
                return false;
            }
            lastTurnTime = current;
            EllaBookViewer.pageDown();
            return true;
        }

        @Override
        public boolean lastPage() {
            long current = System.currentTimeMillis();
            if (current - lastTurnTime < 1500) {
                return false;
            }
            if (!renderFinished) {
                return false;
            }
            lastTurnTime = current;
            EllaBookViewer.pageUp();
            return true;
        }

        @Override
        public void gotoPage(int page) {
            // Unlike nextPage and lastPage, this is neither throttled nor gated on rendering.
            EllaBookViewer.gotoPage(page);
        }

        @Override
        public int getCurrentPage() {
            return EllaBookViewer.getCurrentPage();
        }

        @Override
        public int getTotalPage() {
            return EllaBookViewer.getBookPages();
        }

        @Override
        public boolean isInLastPage() {
            return EllaBookViewer.isLastPage();
        }

        @Override
        public boolean pause() {
            EllaBookViewer.pause();
            return true;
        }

        @Override
        public boolean resume() {
            EllaBookViewer.resume();
            return true;
        }

        @Override
        public void exit() {
            EllaBookViewer.endBookViewer();
        }

        @Override
        public boolean isRenderFinish() {
            return renderFinished;
        }
    }
}
