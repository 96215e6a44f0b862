// Stand-in for the Ella picture-book engine (cn.ellabook, not served by any registry). The native
// engine is not rebuilt: this keeps the settings and the reading state the app's glue sets and
// reads (page, page count, play mode, pause), renders nothing and downloads nothing.
package cn.ellabook;

import android.app.Activity;
import android.content.res.AssetManager;

/**
 * 阅读引擎入口（全部为静态方法）
 */
public class EllaBookViewer {

    private static BookViewerCallback callback;
    private static String bookPath;
    private static String sign;
    private static String userData;
    private static String resolutionPolicy;
    private static int serverMode;
    private static byte preloadMode;
    private static float memorySize;
    private static int width;
    private static int height;
    private static float aspectRatio;

    private static int currentPage;
    private static int bookPages;
    private static byte playMode;
    private static boolean paused;
    private static boolean started;

    public static void initLib(Activity activity) {
    }

    public static void initResource(int w, int h, float aspect) {
        width = w;
        height = h;
        aspectRatio = aspect;
    }

    public static void setResolutionPolicy(String policy) {
        resolutionPolicy = policy;
    }

    public static void setPreloadMode(byte mode) {
        preloadMode = mode;
    }

    public static void setDeviceMemorySize(float size) {
        memorySize = size;
    }

    /**
     * 设置书籍路径与起始页；没有引擎解析书籍，总页数为 0
     */
    public static void setBookPath(String url, int page) {
        bookPath = url;
        currentPage = Math.max(page, 0);
        bookPages = 0;
    }

    public static void setServerMode(int mode) {
        serverMode = mode;
    }

    public static void setBookViewerCallback(BookViewerCallback viewerCallback) {
        callback = viewerCallback;
    }

    public static void setUserDataInfomation(String info) {
        userData = info;
    }

    public static void initJNI(Activity activity, AssetManager assets) {
    }

    public static void setSign(String s) {
        sign = s;
    }

    /**
     * 开始阅读：替身没有引擎，只记下已启动
     */
    public static void start(String appSign) {
        started = true;
        paused = false;
    }

    public static void pauseDownload() {
    }

    public static void startDownload() {
    }

    public static void releaseReadPermissions() {
    }

    public static int getCurrentPage() {
        return currentPage;
    }

    public static int getBookPages() {
        return bookPages;
    }

    public static byte getBookPlayMode() {
        return playMode;
    }

    public static void setBookPlayMode(byte mode) {
        playMode = mode;
    }

    public static void pageDown() {
        if (currentPage < bookPages - 1) {
            currentPage++;
        }
    }

    public static void pageUp() {
        if (currentPage > 0) {
            currentPage--;
        }
    }

    public static void gotoPage(int page) {
        if (page >= 0 && page < bookPages) {
            currentPage = page;
        }
    }

    public static boolean isLastPage() {
        return bookPages == 0 || currentPage >= bookPages - 1;
    }

    public static void pause() {
        paused = true;
    }

    public static void resume() {
        paused = false;
    }

    /**
     * 关闭阅读器，清除本次阅读的状态
     */
    public static void endBookViewer() {
        started = false;
        paused = false;
        callback = null;
        bookPath = null;
        currentPage = 0;
        bookPages = 0;
        playMode = 0;
    }

    public static boolean isStarted() {
        return started;
    }

    public static boolean isPaused() {
        return paused;
    }
}
