/*
 * Helpers for reading a key file from assets and for locating the image cache directory.
 */
package com.prisalia.utils;

import android.content.Context;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;

public class FileUtil {

    /**
     * 读取 assets 中的 PEM 密钥文件，去掉 "-----BEGIN/END ...-----" 行与换行，返回 Base64 内容；读不到时为 ""
     */
    public static String getKeyFromAssets(Context context, String fileName) {
        StringBuilder sb = new StringBuilder();
        try {
            // The reader is closed in finally. Any failure, such as a missing asset, is logged,
            // and the text read up to that point is returned.
            BufferedReader reader = new BufferedReader(new InputStreamReader(context.getAssets().open(fileName), "UTF-8"));
            try {
                String line;
                while ((line = reader.readLine()) != null) {
                    if (!line.startsWith("-----")) {
                        sb.append(line.trim());
                    }
                }
            } finally {
                reader.close();
            }
        } catch (Exception e) {
            NotesUtil.log(e);
        }
        return sb.toString();
    }

    /**
     * 图片缓存目录：应用缓存目录（java.io.tmpdir）下的 prisalia_image
     */
    public static File getImageCacheDir() {
        File dir = new File(System.getProperty("java.io.tmpdir"), "prisalia_image");
        // The mkdirs result is not checked: an existing directory is fine, and a failed create
        // still returns the File.
        dir.mkdirs();
        return dir;
    }
}
