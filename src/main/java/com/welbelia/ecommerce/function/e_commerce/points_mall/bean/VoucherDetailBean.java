/*
 * Holds a voucher's details for the points mall as one serializable object, with its fields
 * grouped under the Chinese headings for online vouchers, bought vouchers, how a voucher is
 * obtained and the voucher itself. Apart from getShopName, every accessor plainly reads or writes
 * its own field. ShopName is the only field with a getter and no setter.
 */
package com.welbelia.ecommerce.function.e_commerce.points_mall.bean;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java derives one from the class shape; adding, removing or
 * retyping a field makes older serialized copies fail to load.
 */
public class VoucherDetailBean implements Serializable {
    //类型
    public static final int ONLINE =1;//线上
    public static final int OFFLINE =2;//线下
    private String VoucherUserRelationNo;

    //订单信息
    private boolean IsUsed;
    private String ShopName;
    private String UseTime;

    //线上优惠券
    public String getShopName() {
        // Turns a null ShopName into an empty string. The other String getters return their field
        // as is, so they can still give null.
        return ShopName==null ? "":ShopName;
    }

    public long getVoucherStock() {
        return VoucherStock;
    }

    public void setVoucherStock(long voucherStock) {
        VoucherStock = voucherStock;
    }

    /**
     * VoucherStock is declared after its accessors but is an ordinary field like the rest.
     */
    private long VoucherStock;
    public String getUseTime() {
        return UseTime;
    }

    public void setUseTime(String useTime) {
        UseTime = useTime;
    }

    public int getUseWay() {
        return UseWay;
    }

    public void setUseWay(int useWay) {
        UseWay = useWay;
    }

    public String getInstructions() {
        return Instructions;
    }

    public void setInstructions(String instructions) {
        Instructions = instructions;
    }

    private int UseWay;
    private String Instructions;



    //购买优惠券（已拥有）
    public long getVoucherId() {
        return VoucherId;
    }

    public void setVoucherId(long voucherId) {
        VoucherId = voucherId;
    }

    public long getPointId() {
        return PointId;
    }

    public void setPointId(long pointId) {
        PointId = pointId;
    }

    public int getPointIdType() {
        return PointIdType;
    }

    public void setPointIdType(int pointIdType) {
        PointIdType = pointIdType;
    }

    private long VoucherId;
    private long PointId;
    private int PointIdType;


    //获取优惠券
    private int QuantityCondition;
    private int BeenQuantity;
    private int GrantWay;

    //优惠券信息
    private String VoucherName;
    private String DetailImage;
    /**
     * Amounts are binary doubles, so a value such as 0.1 is not held exactly; totals built from
     * them can drift by small fractions.
     */
    private double AmountCondition;
    private double VoucherPrice;
    /**
     * ExpirationDate (text) and ExpirationDay (a day count) are stored separately, and nothing
     * here derives one from the other.
     */
    private String ExpirationDate;
    private int ExpirationDay;
    private long Point;
    private String RangeName;

    public String getVoucherName() {
        return VoucherName;
    }

    public void setVoucherName(String voucherName) {
        VoucherName = voucherName;
    }

    public String getDetailImage() {
        return DetailImage;
    }

    public void setDetailImage(String detailImage) {
        DetailImage = detailImage;
    }

    public double getAmountCondition() {
        return AmountCondition;
    }

    public void setAmountCondition(double amountCondition) {
        AmountCondition = amountCondition;
    }

    public double getVoucherPrice() {
        return VoucherPrice;
    }

    public void setVoucherPrice(double voucherPrice) {
        VoucherPrice = voucherPrice;
    }

    public String getExpirationDate() {
        return ExpirationDate;
    }

    public void setExpirationDate(String expirationDate) {
        ExpirationDate = expirationDate;
    }

    public int getExpirationDay() {
        return ExpirationDay;
    }

    public void setExpirationDay(int expirationDay) {
        ExpirationDay = expirationDay;
    }

    public long getPoint() {
        return Point;
    }

    public void setPoint(long point) {
        Point = point;
    }

    public String getRangeName() {
        return RangeName;
    }

    public void setRangeName(String rangeName) {
        RangeName = rangeName;
    }

    public int getQuantityCondition() {
        return QuantityCondition;
    }

    public void setQuantityCondition(int quantityCondition) {
        QuantityCondition = quantityCondition;
    }

    public int getBeenQuantity() {
        return BeenQuantity;
    }

    public void setBeenQuantity(int beenQuantity) {
        BeenQuantity = beenQuantity;
    }

    public int getGrantWay() {
        return GrantWay;
    }

    public void setGrantWay(int grantWay) {
        GrantWay = grantWay;
    }

    /**
     * Under JavaBeans naming this getter defines property "used" while setIsUsed defines "isUsed",
     * so tools that pair accessors by property name treat them as two separate properties.
     */
    public boolean isUsed() {
        return IsUsed;
    }

    public void setIsUsed(boolean used) {
        IsUsed = used;
    }

    public String getVoucherUserRelationNo() {
        return VoucherUserRelationNo;
    }

    public void setVoucherUserRelationNo(String voucherUserRelationNo) {
        VoucherUserRelationNo = voucherUserRelationNo;
    }
}
