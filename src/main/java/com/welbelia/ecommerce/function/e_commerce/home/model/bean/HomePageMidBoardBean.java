/*
 * Read-only holder for one mid-page theme entry, with just a title and an image URL.
 */
package com.welbelia.ecommerce.function.e_commerce.home.model.bean;

/**
 * 商城首页中部的主题（按位置决定去向）
 */
public class HomePageMidBoardBean {

    private String Title;
    private String ImageUrl;

    public String getTitle() {
        return Title;
    }

    public String getImageUrl() {
        return ImageUrl;
    }
}
