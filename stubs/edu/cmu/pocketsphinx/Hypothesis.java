// Stand-in for pocketsphinx-android (not served by any registry): a decoding result.
package edu.cmu.pocketsphinx;

/**
 * 识别假设：文本（全音素模式下为音素串）
 */
public class Hypothesis {
    private final String hypstr;

    public Hypothesis(String hypstr) {
        this.hypstr = hypstr;
    }

    public String getHypstr() {
        return hypstr;
    }
}
