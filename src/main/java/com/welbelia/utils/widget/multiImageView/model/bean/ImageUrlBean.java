/*
 * Serializable holder for one image's URL and file URL; getImageFileUrl returns an empty string in
 * place of null, while getImageUrl returns the field exactly as stored, null included.
 */
package com.welbelia.utils.widget.multiImageView.model.bean;

import java.io.Serializable;

public class ImageUrlBean implements Serializable {

    /**
     * ImageUrl : string
     */
    String ImageUrl;

    String ImageFileUrl;
    public String getImageUrl() {
        return ImageUrl;
    }

    public ImageUrlBean() {
    }
    public ImageUrlBean(String ImageUrl) {
        this.ImageUrl = ImageUrl;
    }
    public void setImageUrl(String ImageUrl) {
        this.ImageUrl = ImageUrl;
    }

    public String getImageFileUrl() {
        return ImageFileUrl == null ? "" : ImageFileUrl;
    }

    public void setImageFileUrl(String imageFileUrl) {
        ImageFileUrl = imageFileUrl;
    }
}
