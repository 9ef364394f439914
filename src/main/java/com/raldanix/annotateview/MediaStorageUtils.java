/*
 * Writes a bitmap to the given path, creating missing parent folders first, then asks the media
 * scanner to index the new file and returns the same path.
 */
package com.raldanix.annotateview;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * 把图片保存到存储中，并通知媒体库扫描
 */
public class MediaStorageUtils {

    /**
     * 以 path 的后缀决定格式（.png 为 PNG，其它为 JPEG），写入后返回 path。
     */
    public static String saveToStorage(Context context, Bitmap bitmap, String path) throws IOException {
        File file = new File(path);
        File parent = file.getParentFile();
        // Throws before any file is opened when the parent folder is missing and mkdirs fails.
        if (parent != null && !parent.exists() && !parent.mkdirs()) {
            throw new IOException("无法创建目录: " + parent);
        }
        Bitmap.CompressFormat format = path.toLowerCase().endsWith(".png")
                ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG;
        OutputStream out = new FileOutputStream(file);
        try {
            // Quality 90 applies only to JPEG, since PNG is lossless and ignores it. A false
            // result throws, and finally still closes the stream.
            if (!bitmap.compress(format, 90, out)) {
                throw new IOException("图片保存失败: " + path);
            }
            out.flush();
        } finally {
            out.close();
        }
        // The scan runs asynchronously and its result is not awaited.
        MediaScannerConnection.scanFile(context, new String[]{file.getAbsolutePath()}, null, null);
        return path;
    }
}
