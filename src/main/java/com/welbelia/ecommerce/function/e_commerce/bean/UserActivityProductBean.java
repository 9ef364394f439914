/*
 * Describes a product in a user activity, such as a new-user offer. It holds the product's name,
 * logo, sale and original price, and the remaining activity stock. The values are only read,
 * through getters.
 */
package com.welbelia.ecommerce.function.e_commerce.bean;

import java.math.BigDecimal;

/**
 * 活动（如新用户专享）的商品：售价、原价与活动库存
 */
public class UserActivityProductBean {

    /**
     * Has no getter.
     */
    private long ProductId;
    private String ProductName;
    private String LogoImage;
    private BigDecimal Price;
    private BigDecimal OriginalPrice;
    /**
     * 活动剩余的数量；0 为已抢光
     */
    private int LimitInventory;

    public String getProductName() {
        return ProductName;
    }

    public String getLogoImage() {
        return LogoImage;
    }

    public BigDecimal getPrice() {
        return Price;
    }

    public BigDecimal getOriginalPrice() {
        return OriginalPrice;
    }

    public int getLimitInventory() {
        return LimitInventory;
    }
}
