package com.xy.zuoyebao.downloader.interfaces;

import java.io.File;

/**
 * 下载任务回调。progress 与 fileLength 都以字节计；DLManager 在下载线程上调用，
 * 需要在主线程处理时用 AsyncDListener 包装
 */
public interface IDListener {

    /**
     * 任务已开始，正在连接
     */
    void onPrepare();

    /**
     * 已连接
     *
     * @param fileName   保存的文件名
     * @param realUrl    跟随重定向后的地址
     * @param fileLength 文件总长度，未知时为 -1
     */
    void onStart(String fileName, String realUrl, int fileLength);

    /**
     * 已下载的字节数（续传时包含之前下载的部分）
     */
    void onProgress(int progress);

    /**
     * 任务被 dlStop 暂停，progress 为已下载的字节数
     */
    void onStop(int progress);

    /**
     * 下载完成
     */
    void onFinish(File file);

    /**
     * 下载失败：status 为 DLManager.ERROR_* 或服务器返回的 HTTP 状态码
     */
    void onError(int status, String error);
}
