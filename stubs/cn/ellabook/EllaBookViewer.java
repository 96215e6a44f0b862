// Stand-in for the Ella picture-book engine (cn.ellabook, not served by any registry). The native
// engine is not rebuilt: this keeps the settings and the reading state the app's glue sets and
// reads (page, page count, play mode, pause), renders nothing and downloads nothing. start() opens
// the book at the book path (a zip or an unpacked folder) only to count its pages, listed in
// <Iphone1334|Iphone2208>/json.txt as {"pages": [...]}: it lays an empty surface over the
// activity, asks the callback for its HUD there, then reports the book loaded, like an engine
// that has rendered the first page, or, for a book it cannot read, state code 6 (unzip failed).
// Page turns report the rendered page through isViewerReady(true); turning past the last page
// reports onBookEnd(). All callbacks come on the main looper.
package cn.ellabook;

import android.app.Activity;
import android.content.res.AssetManager;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * 阅读引擎入口（全部为静态方法）
 */
public class EllaBookViewer {

    private static final String TAG = "EllaBookViewer";
    private static final Handler handler = new Handler(Looper.getMainLooper());

    private static Activity activity;
    private static FrameLayout surface;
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

    public static void initLib(Activity viewerActivity) {
        activity = viewerActivity;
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
     * 开始阅读：铺一层空的阅读面，向回调要控制层，再数出书的页数、报告加载完成；读不了的书报告状态码 6
     */
    public static void start(String appSign) {
        started = true;
        paused = false;
        final BookViewerCallback viewerCallback = callback;
        final String path = bookPath;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!started || viewerCallback == null || viewerCallback != callback) {
                    return;
                }
                removeSurface();
                surface = new FrameLayout(activity);
                surface.setBackgroundColor(Color.DKGRAY);
                surface.setClickable(true);
                ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
                content.addView(surface, new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                viewerCallback.getHudView(surface);
                int pages = countPages(path, resolutionPolicy);
                if (pages <= 0) {
                    viewerCallback.onStateCodeNotice(6);
                    return;
                }
                bookPages = pages;
                if (currentPage >= pages) {
                    currentPage = 0;
                }
                viewerCallback.onViewerNotice(0);
                viewerCallback.isViewerReady(true);
            }
        });
    }

    /**
     * 书的页数：书籍路径（zip 或解压后的目录）里 json.txt 的 pages 个数，读不了时为 0。
     * resolutionPolicy 为 Iphone2208 时先找 Iphone2208/json.txt，否则先找 Iphone1334/json.txt
     */
    static int countPages(String path, String policy) {
        if (path == null) {
            return 0;
        }
        String[] folders = "Iphone2208".equals(policy)
                ? new String[]{"Iphone2208", "Iphone1334"} : new String[]{"Iphone1334", "Iphone2208"};
        File book = new File(path);
        try {
            String json = null;
            if (book.isDirectory()) {
                for (String folder : folders) {
                    File file = new File(new File(book, folder), "json.txt");
                    if (json == null && file.isFile()) {
                        try (InputStream in = new FileInputStream(file)) {
                            json = read(in);
                        }
                    }
                }
            } else {
                try (ZipFile zip = new ZipFile(book)) {
                    for (String folder : folders) {
                        ZipEntry entry = zip.getEntry(folder + "/json.txt");
                        if (json == null && entry != null) {
                            try (InputStream in = zip.getInputStream(entry)) {
                                json = read(in);
                            }
                        }
                    }
                }
            }
            return json == null ? 0 : new JSONObject(json).getJSONArray("pages").length();
        } catch (Exception e) {
            Log.w(TAG, "cannot read book " + path + ": " + e);
            return 0;
        }
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    private static void removeSurface() {
        if (surface != null && surface.getParent() instanceof ViewGroup) {
            ((ViewGroup) surface.getParent()).removeView(surface);
        }
        surface = null;
    }

    /**
     * 翻到的页已“渲染”：告诉回调；翻过最后一页时告诉回调书读完了
     */
    private static void rendered(final boolean end) {
        final BookViewerCallback viewerCallback = callback;
        if (!started || viewerCallback == null) {
            return;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (viewerCallback != callback) {
                    return;
                }
                if (end) {
                    viewerCallback.onBookEnd();
                } else {
                    viewerCallback.isViewerReady(true);
                }
            }
        });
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
            rendered(false);
        } else {
            rendered(true);
        }
    }

    public static void pageUp() {
        if (currentPage > 0) {
            currentPage--;
            rendered(false);
        }
    }

    public static void gotoPage(int page) {
        if (page >= 0 && page < bookPages) {
            currentPage = page;
            rendered(false);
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
        removeSurface();
        activity = null;
        started = false;
        paused = false;
        callback = null;
        bookPath = null;
        currentPage = 0;
        bookPages = 0;
        playMode = 0;
    }
}
