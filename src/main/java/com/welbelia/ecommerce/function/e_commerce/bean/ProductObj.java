/*
 * Holds one product as shown in a list: id, name, current and original price, privilege type,
 * images, discount, shop name, and flags for on-sale, weighed and recommended items. It is
 * Serializable and implements ECProductListItem. Every field except IsRecommend has a setter.
 */
package com.welbelia.ecommerce.function.e_commerce.bean;

import java.io.Serializable;
import java.math.BigDecimal;

public class ProductObj implements Serializable, ECProductListItem {
    /**
     * Same value as NEW_USER in ProductDetailObj and ProductDetailForProductObj; getNewUser
     * returns it.
     */
    public static final int NEW_USER = 4;

    private long ProductId;
    private String ProductName;
    private BigDecimal Price;
    private BigDecimal OriginalPrice;
    private int PrivilegeType;
    private String LogoImage;
    private String LogoImageSmall;
    private String CurrentServerTime;
    /**
     * Stored as an int; the class applies no range or format to it.
     */
    private int Discount;
    private boolean IsSellProduct;
    private boolean IsWeighing;
    private String ShopName;
    /**
     * Has a getter but no setter, unlike every other field.
     */
    private boolean IsRecommend;

    public boolean isRecommend() {
        return IsRecommend;
    }

    public String getLogoImageSmall() {
        return LogoImageSmall;
    }

    public void setLogoImageSmall(String logoImageSmall) {
        LogoImageSmall = logoImageSmall;
    }

    public long getProductId() {
        return ProductId;
    }

    public void setProductId(long productId) {
        ProductId = productId;
    }

    public String getProductName() {
        return ProductName;
    }

    public void setProductName(String productName) {
        ProductName = productName;
    }

    public BigDecimal getPrice() {
        return Price;
    }

    public void setPrice(BigDecimal price) {
        Price = price;
    }

    public BigDecimal getOriginalPrice() {
        return OriginalPrice;
    }

    public void setOriginalPrice(BigDecimal originalPrice) {
        OriginalPrice = originalPrice;
    }

    public int getPrivilegeType() {
        return PrivilegeType;
    }

    public void setPrivilegeType(int privilegeType) {
        PrivilegeType = privilegeType;
    }

    public String getLogoImage() {
        return LogoImage;
    }

    public void setLogoImage(String logoImage) {
        LogoImage = logoImage;
    }

    /**
     * A raw string; no time parsing is done here.
     */
    public String getCurrentServerTime() {
        return CurrentServerTime;
    }

    public void setCurrentServerTime(String currentServerTime) {
        CurrentServerTime = currentServerTime;
    }

    public int getDiscount() {
        return Discount;
    }

    public boolean isSellProduct() {
        return IsSellProduct;
    }

    public void setSellProduct(boolean sellProduct) {
        IsSellProduct = sellProduct;
    }

    public void setDiscount(int discount) {
        Discount = discount;
    }

    public boolean isWeighing() {
        return IsWeighing;
    }

    public void setWeighing(boolean weighing) {
        IsWeighing = weighing;
    }

    public String getShopName() {
        return ShopName;
    }

    public void setShopName(String shopName) {
        ShopName = shopName;
    }

    /**
     * Static accessor for NEW_USER that needs no instance.
     */
    public static int getNewUser() {
        return NEW_USER;
    }
}
