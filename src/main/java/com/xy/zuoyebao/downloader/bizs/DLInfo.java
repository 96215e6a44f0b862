/*
 * Mutable state of one download, keyed by baseUrl and shared between DLManager's calling thread
 * and its download thread, hence the volatile fields. DLManager sets dirPath, fileName, listener,
 * isStop and task when it starts or resumes the download. The running DLTask fills in realUrl,
 * totalBytes and currentBytes as data arrives, and it syncs on this object so that runs of one
 * download never overlap.
 */
package com.xy.zuoyebao.downloader.bizs;

import com.xy.zuoyebao.downloader.interfaces.IDListener;

import java.io.File;

/**
 * 一个下载任务的状态。任务从 dlStart 起存在，下载完成或出错后由 DLManager 移除；
 * 被 dlStop 暂停的任务保留，可用 dlStopStart 或再次 dlStart 续传
 */
public class DLInfo {

    /**
     * 调用方给出的下载地址，即任务的键
     */
    public final String baseUrl;
    volatile String dirPath;
    volatile String fileName;
    volatile String realUrl;
    /**
     * Stays -1 when the response has no usable length.
     */
    volatile int totalBytes = -1;
    /**
     * When resuming, this includes the bytes written by earlier runs.
     */
    volatile int currentBytes;
    volatile boolean isStop;
    volatile IDListener listener;
    /**
     * 当前这次运行，暂停后续传会换成新的一次
     */
    volatile DLManager.DLTask task;

    DLInfo(String baseUrl, String dirPath, String fileName, IDListener listener) {
        this.baseUrl = baseUrl;
        this.dirPath = dirPath;
        this.fileName = fileName;
        this.listener = listener;
    }

    /**
     * 是否已被 dlStop 暂停
     */
    public boolean isStop() {
        return isStop;
    }

    public File getFile() {
        // Built from the current fields on each call, so resuming with another location changes
        // the result.
        return new File(dirPath, fileName);
    }

    public String getDirPath() {
        return dirPath;
    }

    public String getFileName() {
        return fileName;
    }

    /**
     * 跟随重定向后的地址，连接之前为 null
     */
    public String getRealUrl() {
        return realUrl;
    }

    /**
     * 文件总字节数，未知时为 -1
     */
    public int getTotalBytes() {
        return totalBytes;
    }

    /**
     * 已下载的字节数
     */
    public int getCurrentBytes() {
        return currentBytes;
    }
}
