package com.welbelia.utils.logFilesUpload;

import com.welbelia.utils.serverrequest.HttpRequestable;

/**
 * 上传一个文件的请求:文件名 + 文件内容
 */
public abstract class UploadLogFileRequestable implements HttpRequestable {
    private final String mImageFileName;
    private final byte[] mImageFileBytes;

    protected UploadLogFileRequestable(String imageFileName, byte[] imageFileBytes) {
        this.mImageFileName = imageFileName;
        this.mImageFileBytes = imageFileBytes;
    }

    public String getImageFileName() {
        return mImageFileName;
    }

    public byte[] getImageFileBytes() {
        return mImageFileBytes;
    }
}
