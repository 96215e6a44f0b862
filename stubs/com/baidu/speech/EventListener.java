// Stand-in for the Baidu speech SDK (not served by any registry): receives the recogniser's events.
package com.baidu.speech;

/**
 * 识别事件回调：name 为事件名（asr.ready、asr.partial、asr.finish、asr.exit ...），params 为 JSON 文本
 */
public interface EventListener {
    void onEvent(String name, String params, byte[] data, int offset, int length);
}
