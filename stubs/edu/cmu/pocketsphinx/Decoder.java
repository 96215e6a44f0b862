// Stand-in for pocketsphinx-android (not served by any registry): the native decoder is not
// available, so an utterance takes the audio and yields no hypothesis (hyp() is null).
package edu.cmu.pocketsphinx;

/**
 * 离线解码器替身：接收音频，但没有声学模型，hyp() 返回 null（无识别结果）
 */
public class Decoder {
    private final Config config;

    public Decoder(Config config) {
        this.config = config;
    }

    public static Config defaultConfig() {
        return new Config();
    }

    public void startUtt() {
    }

    public int processRaw(short[] data, long size, boolean noSearch, boolean fullUtt) {
        return (int) size;
    }

    public void endUtt() {
    }

    public Hypothesis hyp() {
        return null;
    }
}
