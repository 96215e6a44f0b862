package com.xy.zuoyebao.work;

/**
 * 待上传的录音：本地路径、OSS 对象名和上传后的地址
 */
public class StudentSoundsTempPath {
    public String wavPath;
    public String objectKey;
    public String wavName;

    public StudentSoundsTempPath() {
    }

    public StudentSoundsTempPath(String wavPath, String objectKey, String wavName) {
        this.wavPath = wavPath;
        this.objectKey = objectKey;
        this.wavName = wavName;
    }

    public String getWavPath() {
        return wavPath;
    }
}
