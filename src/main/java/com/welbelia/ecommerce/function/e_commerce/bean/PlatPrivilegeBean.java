/*
 * Holds the title and image URL of one platform-offer entry on the store home page, read through
 * its two getters.
 */
package com.welbelia.ecommerce.function.e_commerce.bean;

/**
 * 平台优惠（商城首页）
 */
public class PlatPrivilegeBean {

    private String Title;
    private String ImageUrl;

    public String getTitle() {
        return Title;
    }

    public String getImageUrl() {
        return ImageUrl;
    }
}
