// Stand-in for the Baidu speech SDK (not served by any registry): the recogniser's command channel.
package com.baidu.speech;

/**
 * 向识别引擎发命令（asr.start、asr.stop、asr.cancel），结果经 EventListener 回调
 */
public interface EventManager {
    void registerListener(EventListener listener);

    void unregisterListener(EventListener listener);

    void send(String name, String params, byte[] data, int offset, int length);
}
