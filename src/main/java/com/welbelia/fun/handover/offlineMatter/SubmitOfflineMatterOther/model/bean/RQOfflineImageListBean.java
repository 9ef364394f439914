/*
 * Describes one image in an offline matter: an image list ID, an action code, a remote image URL
 * and a local image path. Both string getters return an empty string rather than null, so an unset
 * URL or path can be tested with isEmpty.
 */
package com.welbelia.fun.handover.offlineMatter.SubmitOfflineMatterOther.model.bean;

import java.io.Serializable;

public class RQOfflineImageListBean implements Serializable {
    long ImageListId;
    long Action;
    String ImageUrl;
    String ImageLocalUrl;

    public long getAction() {
        return Action;
    }

    public void setAction(long action) {
        Action = action;
    }

    public long getImageListId() {
        return ImageListId;
    }

    public void setImageListId(long imageListId) {
        ImageListId = imageListId;
    }

    public String getImageUrl() {
        return ImageUrl == null? "" : ImageUrl;
    }

    public void setImageUrl(String imageUrl) {
        ImageUrl = imageUrl;
    }

    public String getImageLocalUrl() {
        return ImageLocalUrl == null? "" : ImageLocalUrl;
    }

    public void setImageLocalUrl(String imageLocalUrl) {
        ImageLocalUrl = imageLocalUrl;
    }
}
