package com.welbelia.mainland.publibs.imagemodule.uploadImgs;

import com.welbelia.utils.widget.multiImageView.model.MultiImageInterfaces;

/**
 * 上传多张图片时，为每张图片创建上传请求。
 */
public interface UploadMultiImageCallback {

    /**
     * @param fileName  图片文件名，如 "IMG_1.jpg"
     * @param fileBytes 图片内容
     */
    MultiImageInterfaces.UploadImageRequestable createUploadImageRequestable(String fileName, byte[] fileBytes);
}
