package app.ella.reader;

import android.app.Activity;
import android.util.Log;

/**
 * App sign handed to the viewer at start: the SHA-1 fingerprint of the app's signing certificate.
 */
public class SignHelper {

    /**
     * Returns "AA:BB:..." from DeviceUtils.getSignatureSha1, or "" when the certificate cannot be
     * read.
     */
    public static String getSign(Activity activity) {
        String sha1 = null;
        try {
            sha1 = DeviceUtils.ViewerHolder.INSTANCE.getSignatureSha1(activity);
        } catch (RuntimeException e) {
            // No signatures in the package info, e.g. an unsigned build.
            Log.e("EllaReaderSign", "getSign: " + e);
        }
        return sha1 == null ? "" : sha1;
    }
}
