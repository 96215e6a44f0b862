// Stand-in for pocketsphinx-android (not served by any registry): decoder settings by name.
package edu.cmu.pocketsphinx;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 解码器参数（-hmm、-allphone、-beam ...），只记录取值
 */
public class Config {
    private final Map<String, Object> values = new LinkedHashMap<>();

    public void setString(String key, String value) {
        values.put(key, value);
    }

    public void setBoolean(String key, boolean value) {
        values.put(key, value);
    }

    public void setFloat(String key, double value) {
        values.put(key, value);
    }
}
