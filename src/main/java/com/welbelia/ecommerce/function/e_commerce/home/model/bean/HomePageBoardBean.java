/*
 * Read-only holder for one home page board entry: a title, an image URL and an int class type,
 * exposed only through getters.
 */
package com.welbelia.ecommerce.function.e_commerce.home.model.bean;

/**
 * 商城首页的版块（图标与名称），ClassType 决定点击后的去向
 */
public class HomePageBoardBean {

    private String Title;
    private String ImageUrl;
    private int ClassType;

    public String getTitle() {
        return Title;
    }

    public String getImageUrl() {
        return ImageUrl;
    }

    public int getClassType() {
        return ClassType;
    }
}
