package com.xy.zuoyebao.work;

import java.io.File;

/**
 * 删除文件夹及其中所有文件
 */
public class FileDeleteHelpUtils {

    /**
     * 删除 folderPath 下的全部内容和文件夹本身；不存在时什么也不做
     */
    public static boolean delFolder(String folderPath) {
        return delete(new File(folderPath));
    }

    private static boolean delete(File file) {
        if (!file.exists()) {
            return false;
        }
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        return file.delete();
    }
}
