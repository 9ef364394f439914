/*
 * Describes one image in the widget as a path plus a flag telling whether it is a network address
 * or a local file; only the path can change after construction.
 */
package com.welbelia.utils.widget.multiImageView.model.bean;

import java.io.Serializable;

/**
 * 多圖片控件中的一張圖片: 本地文件路徑或網絡地址
 */
public class MultiImageBean implements Serializable {
    private String mPath;
    /**
     * Fixed at construction, so setPath changes where the image is found but not its kind.
     */
    private final boolean mNetwork;

    public MultiImageBean(String path, boolean network) {
        mPath = path;
        mNetwork = network;
    }

    public String getPath() {
        return mPath;
    }

    public void setPath(String path) {
        mPath = path;
    }

    /**
     * @return 為網絡圖片時為 true, 本地圖片為 false
     */
    public boolean isNetwork() {
        return mNetwork;
    }
}
