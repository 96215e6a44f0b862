/*
 * Device and package helpers used around the book viewer. They classify the screen's aspect ratio,
 * start the viewer from a Bundle of settings, check whether a book's layout data exists on disk,
 * and format the signing certificate's SHA-1. getScreenType caches its answer per instance, and
 * its "Iphone2208" value matches one of the two layout folders that isBookNotDownloaded checks.
 */
package app.ella.reader;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.WindowManager;

import cn.ellabook.BookViewerCallback;
import cn.ellabook.EllaBookViewer;

import java.io.File;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Locale;

public class DeviceUtils {

    public String screenType;

    public int[] cachedSizes;

    /**
     * Holds the shared instance, created when this holder class is first loaded.
     */
    public static class ViewerHolder {
        public static final DeviceUtils INSTANCE = new DeviceUtils();
    }

    public static void logInfo(String tag, String msg) {
        Log.i(tag, msg);
    }

    /**
     * Computed once per instance; later calls return the cached value even if the display changes.
     */
    public String getScreenType(Context context) {
        if (!TextUtils.isEmpty(screenType)) {
            return screenType;
        }
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(metrics);
        // Taking the max and min makes the result the same in portrait and landscape.
        int windowHeight = Math.max(metrics.heightPixels, metrics.widthPixels);
        int windowWidth = Math.min(metrics.heightPixels, metrics.widthPixels);
        String screenType;
        // True only for screens longer than 16:9. For 2340x1080, 21060 > 17280 gives "Iphone2208",
        // while 1920x1080 ties at 17280 and gives "normal".
        if (windowHeight * 9 > windowWidth * 16) {
            screenType = "Iphone2208";
        } else {
            screenType = "normal";
        }
        this.screenType = screenType;
        return screenType;
    }

    /**
     * Settings are read from the bundle by key, and a missing key yields Bundle's default of 0, 0f
     * or null. The library is initialised and configured first, JNI is set up after the callback
     * and user data, and start is called last.
     */
    public void openViewer(Activity activity, BookViewerCallback callback, Bundle bundle) {
        EllaBookViewer.initLib(activity);// 初始化
        EllaBookViewer.initResource(
                bundle.getInt("width"),
                bundle.getInt("height"),
                bundle.getFloat("aspectRatio")); // 资源
        EllaBookViewer.setResolutionPolicy(bundle.getString("resolutionPolicy"));// 设置分辨率
        EllaBookViewer.setPreloadMode(bundle.getByte("preloadMode"));// 设置预加载模式
        EllaBookViewer.setDeviceMemorySize(bundle.getFloat("memorySize"));// 设置设备内存大小
        String url = bundle.getString("bookPath");
        EllaBookViewer.setBookPath(url, bundle.getInt("page"));// 设置书籍url，并设置打开书的页数
        EllaBookViewer.setServerMode(bundle.getInt("linkMode"));// 设置服务器模式
        EllaBookViewer.setBookViewerCallback(callback);// 设置回调监听
        EllaBookViewer.setUserDataInfomation(bundle.getString("userInfo"));// 设置用户信息
        EllaBookViewer.initJNI(activity, activity.getAssets());// 初始化JNI
        EllaBookViewer.setSign(bundle.getString("sign"));
        EllaBookViewer.start(SignHelper.getSign(activity)); // 开始读书
    }

    /**
     * A book counts as downloaded if either layout's json.txt exists under bookDir/bookCode.
     */
    public boolean isBookNotDownloaded(String bookCode, File bookDir) {
        File bookHome = new File(bookDir, bookCode);
        File iphone1334Dir = new File(bookHome, "Iphone1334");
        File iphone1334File = new File(iphone1334Dir, "json.txt");
        File iphone2208Dir = new File(bookHome, "Iphone2208");
        File iphone2208File = new File(iphone2208Dir, "json.txt");
        return !(iphone1334File.exists() || iphone2208File.exists());
    }

    public String getSignatureSha1(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            // Only the first signature is hashed.
            byte[] cer = info.signatures[0].toByteArray();
            MessageDigest md = MessageDigest.getInstance("SHA1");
            byte[] publicKey = md.digest(cer);
            StringBuilder hexString = new StringBuilder();
            for (int i = 0; i < publicKey.length; i++) {
                // Masking with 0xFF maps signed bytes to 0-255, so -1 becomes "FF". Single digits
                // get a leading zero, so 10 becomes "0A".
                String appendString = Integer.toHexString(0xFF & publicKey[i])
                        .toUpperCase(Locale.US);
                if (appendString.length() == 1)
                    hexString.append("0");
                hexString.append(appendString);
                // Colons go only between bytes, so a 20-byte digest yields 59 characters.
                if (i != publicKey.length - 1) {
                    hexString.append(":");
                }
            }
            return hexString.toString();
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        // Reached when the package lookup or the SHA1 digest throws one of the two caught
        // exceptions.
        return null;
    }
}
