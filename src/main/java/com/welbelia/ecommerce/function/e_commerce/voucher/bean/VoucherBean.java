/*
 * Holds one voucher as a serializable list item; the voucher adapter casts each ECProductListItem
 * to it and reads its price, condition, dates, ids, range and use way to fill and route rows.
 */
package com.welbelia.ecommerce.function.e_commerce.voucher.bean;

import com.welbelia.ecommerce.function.e_commerce.bean.ECProductListItem;

import java.io.Serializable;

public class VoucherBean implements Serializable, ECProductListItem {

    private long VoucherId;
    private String VoucherName ;
    private String VoucherLogo ;
    private double AmountCondition;
    private double VoucherPrice;
    /**
     * The adapter builds a Joda DateTime from this text and also passes the raw text to
     * Helper_Date, so it must be in a format both accept.
     */
    private String ExpirationDate;
    private boolean IsUsed;
    private long PointId ;
    /**
     * The adapter branches on this: 2 requires the current estate name to equal RangeName, and 1
     * with a positive PointId opens a merchant product list.
     */
    private int PointIdType ;
    private String ObtainTime ;
    private long Point;//用户积分
    private String CurrentServerTime ; //服务器时间
    /**
     * Narrowed to int when handed to PointsMall.gotoActivity.
     */
    private long VoucherUserRelationId ;
    private String RangeName ;
    /**
     * A value of 2 shows the offline image and routes the use button through PointsMall.
     */
    private int UseWay ;

    private String ShopName;

    /**
     * Never returns null: a missing shop name becomes empty text.
     */
    public String getShopName(){

        if( ShopName == null  ){
            return "";
        }

        return ShopName;
    }
    public int getUseWay() {
        return UseWay;
    }

    public void setUseWay(int useWay) {
        UseWay = useWay;
    }

    public boolean isUsed() {
        return IsUsed;
    }

    public void setIsUsed(boolean isUsed) {
        IsUsed = isUsed;
    }

    public String getObtainTime() {
        return ObtainTime;
    }

    public void setObtainTime(String obtainTime) {
        ObtainTime = obtainTime;
    }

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

    public String getRangeName() {
        return RangeName;
    }

    public void setRangeName(String rangeName) {
        RangeName = rangeName;
    }

    public String getVoucherName() {
        return VoucherName;
    }

    public void setVoucherName(String voucherName) {
        VoucherName = voucherName;
    }

    public String getVoucherLogo() {
        return VoucherLogo;
    }

    public void setVoucherLogo( String voucherLogo ) {
        VoucherLogo = voucherLogo;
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

    public long getPoint() {
        return Point;
    }

    public void setPoint(long point) {
        Point = point;
    }

    public String getCurrentServerTime() {
        return CurrentServerTime;
    }

    public void setCurrentServerTime(String currentServerTime) {
        CurrentServerTime = currentServerTime;
    }

    public long getVoucherUserRelationId() {
        return VoucherUserRelationId;
    }

    public void setVoucherUserRelationId(long voucherUserRelationId) {
        VoucherUserRelationId = voucherUserRelationId;
    }

    /**
     * The only constructor takes just the price; every other field keeps its default (0, false or
     * null) until its setter runs.
     */
    public VoucherBean(double voucherPrice) {
        VoucherPrice = voucherPrice;
    }
}
