package com.welbelia.utils.imageMark.model.bean;

/**
 * 圖片標記結果: 原圖路徑和標記後新圖片的路徑
 */
public class ImageMarkResultObj {
    private String mOldImagePath;
    private String mNewImagePath;

    public String getOldImagePath() {
        return mOldImagePath;
    }

    public void setOldImagePath(String oldImagePath) {
        mOldImagePath = oldImagePath;
    }

    public String getNewImagePath() {
        return mNewImagePath;
    }

    public void setNewImagePath(String newImagePath) {
        mNewImagePath = newImagePath;
    }
}
