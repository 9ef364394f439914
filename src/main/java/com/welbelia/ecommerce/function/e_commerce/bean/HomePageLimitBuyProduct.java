/*
 * Server data for one home-page flash-sale item. Times are kept as strings, and CurrentServerTime
 * allows a countdown against the server clock rather than the device clock.
 */
package com.welbelia.ecommerce.function.e_commerce.bean;

/**
 * 商城首页的限时抢购商品：抢购开始时间、下一场（NextOver，0 为今天这场）与服务器时间
 */
public class HomePageLimitBuyProduct {

    private String ProductName;
    private String LogoImage;
    /**
     * Prices are doubles here, unlike the BigDecimal prices in the order beans.
     */
    private double Price;
    private double OriginalPrice;
    private String StartTime;
    private int NextOver;
    private boolean NoLimitBuy;
    private String CurrentServerTime;

    public String getProductName() {
        return ProductName;
    }

    public String getLogoImage() {
        return LogoImage;
    }

    public double getPrice() {
        return Price;
    }

    public double getOriginalPrice() {
        return OriginalPrice;
    }

    public String getStartTime() {
        return StartTime;
    }

    public int getNextOver() {
        return NextOver;
    }

    /**
     * @return true 现在没有抢购
     */
    public boolean isNoLimitBuy() {
        return NoLimitBuy;
    }

    public String getCurrentServerTime() {
        return CurrentServerTime;
    }
}
