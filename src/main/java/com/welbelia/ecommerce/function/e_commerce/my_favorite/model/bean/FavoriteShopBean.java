/*
 * Holds one favorite shop as returned by GetFavoriteList: its id, name and logo, readable through
 * getters only.
 */
package com.welbelia.ecommerce.function.e_commerce.my_favorite.model.bean;

/**
 * 收藏的商户
 */
public class FavoriteShopBean {

    private long ShopId;
    private String ShopName;
    private String ShopLogo;

    public long getShopId() {
        return ShopId;
    }

    public String getShopName() {
        return ShopName;
    }

    public String getShopLogo() {
        return ShopLogo;
    }
}
