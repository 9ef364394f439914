package com.welbelia.utils.helper;

import android.content.Context;

import java.io.File;
import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * 应用文件与缓存。
 */
public class FileUtil {

    /**
     * @return 应用外部文件目录（不可用时为内部文件目录）下 dirName 子目录中名为 fileName 的文件（目录按需创建）
     */
    public static File getDirFile(Context context, String dirName, String fileName) {
        File base = context.getExternalFilesDir(null);
        if (base == null) {
            base = context.getFilesDir();
        }
        File dir = new File(base, dirName);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return new File(dir, fileName);
    }

    /**
     * @return 内部与外部缓存目录的总大小，如 "1.25MB"
     */
    public static String getCacheFileSize(Context context) {
        long size = getFolderSize(context.getCacheDir()) + getFolderSize(context.getExternalCacheDir());
        return getFormatFileSize(size);
    }

    /**
     * @param size 字节数
     * @return 如 "0.00B"、"12.50KB"、"3.20MB"、"1.05GB"
     */
    public static String getFormatFileSize(double size) {
        String[] units = {"B", "KB", "MB", "GB", "TB"};
        int unit = 0;
        while (size >= 1024 && unit < units.length - 1) {
            size /= 1024;
            unit++;
        }
        return BigDecimal.valueOf(size).setScale(2, RoundingMode.HALF_UP).toPlainString() + units[unit];
    }

    private static long getFolderSize(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += getFolderSize(child);
            }
        }
        return size;
    }
}
