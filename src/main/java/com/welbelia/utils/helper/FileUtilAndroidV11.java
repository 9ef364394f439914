package com.welbelia.utils.helper;

import android.content.Context;

import com.welbelia.Module.moduleImpl.model.BaseAppConfiguration;

import java.io.File;

/**
 * 可写的文件目录：Android 11 起不能随意写外部存储，因此一律使用应用专属目录（无需存储权限），
 * 外部存储不可用时退回内部文件目录。
 */
public class FileUtilAndroidV11 {

    public static File getDirectory() {
        return getDirectory(null);
    }

    /**
     * @param type 子目录类型，如 Environment.DIRECTORY_PICTURES；null 为根目录
     */
    public static File getDirectory(String type) {
        Context context = BaseAppConfiguration.getContext();
        File dir = context.getExternalFilesDir(type);
        if (dir == null) {
            dir = type == null ? context.getFilesDir() : new File(context.getFilesDir(), type);
        }
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }
}
