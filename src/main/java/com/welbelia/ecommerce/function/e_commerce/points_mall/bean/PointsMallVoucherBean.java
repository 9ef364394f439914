/*
 * Holder for one voucher that can be redeemed in the points mall. Nothing in the class assigns its
 * fields, so they keep their defaults (0, 0.0, null) unless they are filled from JSON by
 * reflection.
 */
package com.welbelia.ecommerce.function.e_commerce.points_mall.bean;

/**
 * 积分商城中可兑换的代金券
 */
public class PointsMallVoucherBean {

    private long VoucherId;
    private String VoucherName;
    private String VoucherLogo;
    /**
     * This is the face value of the voucher, which is separate from Point, its cost in points.
     */
    private double VoucherPrice;
    /**
     * 兑换所需的积分
     */
    private long Point;
    private String RangeName;
    /**
     * ExpirationDate and CurrentServerTime are kept as raw strings; any parsing or comparison of
     * them is left to the caller.
     */
    private String ExpirationDate;
    private String Description;
    private String CurrentServerTime;

    public long getVoucherId() {
        return VoucherId;
    }

    public String getVoucherName() {
        return VoucherName;
    }

    public String getVoucherLogo() {
        return VoucherLogo;
    }

    public double getVoucherPrice() {
        return VoucherPrice;
    }

    public long getPoint() {
        return Point;
    }

    public String getRangeName() {
        return RangeName;
    }

    public String getExpirationDate() {
        return ExpirationDate;
    }

    public String getDescription() {
        return Description;
    }

    public String getCurrentServerTime() {
        return CurrentServerTime;
    }
}
