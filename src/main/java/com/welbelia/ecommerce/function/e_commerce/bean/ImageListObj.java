/*
 * Serializable, so it can be put into an Intent or a Bundle.
 */
package com.welbelia.ecommerce.function.e_commerce.bean;

import java.io.Serializable;

/**
 * 商品的一张图片（顶部轮播或详情）
 */
public class ImageListObj implements Serializable {

    private String ImageUrl;

    public String getImageUrl() {
        return ImageUrl;
    }
}
