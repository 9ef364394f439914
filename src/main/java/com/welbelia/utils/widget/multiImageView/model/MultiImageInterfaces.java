/*
 * Groups the request types the multi-image widget sends to the server; the one shown holds an
 * image's file name and bytes for an upload, leaving the endpoint and parameters of
 * HttpRequestable to subclasses.
 */
package com.welbelia.utils.widget.multiImageView.model;

import com.welbelia.utils.serverrequest.HttpRequestable;

/**
 * 多圖片控件的服務器接口定義
 */
public class MultiImageInterfaces {

    /**
     * 上傳一張圖片的請求: 保存文件名和文件內容, 子類給出接口名和參數
     */
    public static abstract class UploadImageRequestable implements HttpRequestable {
        private final String mImageFileName;
        /**
         * Holds the same array that was passed in, so later changes to it show up in the request.
         */
        private final byte[] mImageFileBytes;

        public UploadImageRequestable(String imageFileName, byte[] imageFileBytes) {
            mImageFileName = imageFileName;
            mImageFileBytes = imageFileBytes;
        }

        public String getImageFileName() {
            return mImageFileName;
        }

        public byte[] getImageFileBytes() {
            return mImageFileBytes;
        }
    }
}
