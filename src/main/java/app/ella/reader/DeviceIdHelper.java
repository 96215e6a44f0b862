/*
 * Provides a per-install device ID that survives restarts. The first call makes a dash-free random
 * UUID, stores it AES-encrypted and Base64-encoded in the "ellaSdkSP" preferences, and returns the
 * plain ID. Later calls decrypt the stored value instead. Both directions derive the same key from
 * buildKey(), so the key table must not change or stored IDs can no longer be read back.
 */
package app.ella.reader;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import java.nio.charset.Charset;
import java.util.UUID;

import javax.crypto.Cipher;

public class DeviceIdHelper {
    // Placeholder key characters; buildKey() reads them diagonally
    public static final char[][] keyTable = new char[][]{
            {'K', 'E', 'Y', '0', '0', '0', '0'},
            {'K', 'E', 'Y', '0', '0', '0', '0'},
            {'K', 'E', 'Y', '0', '0', '0', '0'},
            {'K', 'E', 'Y', '0', '0', '0', '0'},
            {'K', 'E', 'Y', '0', '0', '0', '0'},
            {'K', 'E', 'Y', '0', '0', '0', '0'}
    };
    /**
     * 获取设备ID，未存储过则生成UUID存储后返回
     */
    public static String getDeviceId(Context context) {
        SharedPreferences sp = context.getSharedPreferences("ellaSdkSP", Context.MODE_PRIVATE);
        String deviceId = sp.getString("ellaDeviceId", "");
        // An empty or absent entry means first use.
        if (TextUtils.isEmpty(deviceId)) {
            String id = UUID.randomUUID().toString().replace("-", "");
            String key = buildKey();
            String resultKey = null;
            Charset defaultCharset = CryptoUtils.CHARSET;
            try {
                Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
                cipher.init(Cipher.ENCRYPT_MODE, CryptoUtils.keyFor(key));
                byte[] paintBytes = id.getBytes(defaultCharset);
                byte[] encryptBytes = cipher.doFinal(paintBytes);
                resultKey = Base64.encodeToString(encryptBytes, Base64.NO_WRAP);
            } catch (Exception e) {
                e.printStackTrace();
                Log.e("EllaReaderUtils", "EllaReaderUtils" + e);
            }
            // Only the ciphertext is persisted, while the caller gets the plain ID. If encryption
            // threw, resultKey is still null here.
            sp.edit().putString("ellaDeviceId", resultKey).apply();
            return id;
        } else {
            String id = null;
            String key = buildKey();
            Charset defaultCharset = CryptoUtils.CHARSET;
            try {
                byte[] secretBytes = Base64.decode(deviceId, Base64.NO_WRAP);
                Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
                cipher.init(Cipher.DECRYPT_MODE, CryptoUtils.keyFor(key));
                byte[] valueBytes = cipher.doFinal(secretBytes);
                id = new String(valueBytes, defaultCharset);
            } catch (Exception e) {
                e.printStackTrace();
                Log.e("EllaReaderUtils", "EllaReaderUtils" + e);
            }
            // A stored value that cannot be decrypted is removed, and the method recurses into the
            // first-use branch, so a new ID is generated and returned.
            if (id == null) {
                sp.edit().remove("ellaDeviceId").apply();
                return getDeviceId(context);
            }
            return id;
        }
    }

    public static String buildKey() {
        StringBuilder keyBuilder = new StringBuilder();
        // Thirty characters are read, for example i = 8 reads row 2, column 1.
        for (int i = 0; i < 30; i++) {
            keyBuilder.append(keyTable[i % 6][i % 7]);
        }
        return keyBuilder.toString();
    }
}
