package app.ella.reader;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.security.Key;
import java.util.Arrays;

import javax.crypto.spec.SecretKeySpec;

/**
 * Charset and AES key used to store the device id.
 */
public class CryptoUtils {

    public static final Charset CHARSET = StandardCharsets.UTF_8;

    /**
     * AES-128 key from the key string: its bytes cut or zero-padded to 16, so the 30-character
     * string of DeviceIdHelper.buildKey() uses its first 16 characters.
     */
    public static Key keyFor(String key) {
        byte[] bytes = Arrays.copyOf(key.getBytes(CHARSET), 16);
        return new SecretKeySpec(bytes, "AES");
    }
}
