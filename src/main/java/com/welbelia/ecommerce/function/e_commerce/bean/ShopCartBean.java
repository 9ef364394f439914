/*
 * Holds one shop's part of a cart or order. The constructor sets every field, and setters exist
 * only for the buyer's choices: pickup or delivery, message, name, ID number and voucher.
 * ShopCartBeanGroup reads the fee and discount fields from here to work out the amount to pay. The
 * product list is stored and returned as the same reference, so changes made through
 * getShopCartProduct() show up in this object.
 */
package com.welbelia.ecommerce.function.e_commerce.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 购物车（订单）中一个商户的部分：付款与取货方式、运费与优惠、留言、收货人身份证与商品
 */
public class ShopCartBean implements Serializable {

    private long ShopId;
    private String ShopName;
    private String ShopLogo;
    private String ShopPhone;
    private boolean CanOnlinePay;
    private boolean CanCOD;
    /**
     * 可自提（下单时为选了自提）
     */
    private boolean CanSelf;
    private boolean IsSelfSub;
    /**
     * The amount taken off the payment when self-pickup is chosen and IsSelfSub is true.
     */
    private float SelfSubtracting;
    /**
     * 可送货（下单时为选了送货）
     */
    private boolean IsDeliverying;
    /**
     * Added to the payment for delivery unless IsFreeShipping is set or the IsDeliverySub
     * threshold is met.
     */
    private float DeliveryFee;
    private boolean IsDeliverySub;
    /**
     * 满多少免运费
     */
    private float SatisfiedValue;
    /**
     * Subtracted only when IsDeliverySub is true and the product subtotal is at least
     * SatisfiedValue. For example, with a threshold of 80 and 5 here, a 100 subtotal pays no fee
     * and gets 5 off.
     */
    private float DeliverySubtracting;
    private String MessageRemark;
    private String FullName;
    private String IDNumber;
    /**
     * When true, ShopCartBeanGroup never adds DeliveryFee, whatever the subtotal.
     */
    private boolean IsFreeShipping;
    /**
     * ShopCartBeanGroup iterates this list for totals and stock checks, so it must not be null
     * there.
     */
    private ArrayList<ShopCartProductBean> ShopCartProduct;
    /**
     * The chosen voucher, written back through the setter before the cart is sent.
     */
    private long VoucherUserRelationId;

    /**
     * Takes the product list by reference. Later edits to the caller's list affect this bean.
     */
    public ShopCartBean(long shopId, String shopName, String shopLogo, String shopPhone, boolean canOnlinePay, boolean canCOD,
                        boolean canSelf, boolean isSelfSub, float selfSubtracting, boolean isDeliverying, float deliveryFee,
                        boolean isDeliverySub, float satisfiedValue, float deliverySubtracting, String messageRemark,
                        String fullName, String IDNumber, boolean isFreeShipping, ArrayList<ShopCartProductBean> shopCartProduct,
                        long voucherUserRelationId) {
        ShopId = shopId;
        ShopName = shopName;
        ShopLogo = shopLogo;
        ShopPhone = shopPhone;
        CanOnlinePay = canOnlinePay;
        CanCOD = canCOD;
        CanSelf = canSelf;
        IsSelfSub = isSelfSub;
        SelfSubtracting = selfSubtracting;
        IsDeliverying = isDeliverying;
        DeliveryFee = deliveryFee;
        IsDeliverySub = isDeliverySub;
        SatisfiedValue = satisfiedValue;
        DeliverySubtracting = deliverySubtracting;
        MessageRemark = messageRemark;
        FullName = fullName;
        this.IDNumber = IDNumber;
        IsFreeShipping = isFreeShipping;
        ShopCartProduct = shopCartProduct;
        VoucherUserRelationId = voucherUserRelationId;
    }

    public long getShopId() {
        return ShopId;
    }

    public String getShopName() {
        return ShopName;
    }

    public boolean isCanOnlinePay() {
        return CanOnlinePay;
    }

    public boolean isCanCOD() {
        return CanCOD;
    }

    public boolean isCanSelf() {
        return CanSelf;
    }

    /**
     * Both setCanSelf and setIsDeliverying overwrite the shop's capability flags with the buyer's
     * choice, as the field comments describe.
     */
    public void setCanSelf(boolean canSelf) {
        CanSelf = canSelf;
    }

    public boolean isSelfSub() {
        return IsSelfSub;
    }

    public float getSelfSubtracting() {
        return SelfSubtracting;
    }

    public boolean isDeliverying() {
        return IsDeliverying;
    }

    public void setIsDeliverying(boolean isDeliverying) {
        IsDeliverying = isDeliverying;
    }

    public float getDeliveryFee() {
        return DeliveryFee;
    }

    public boolean isDeliverySub() {
        return IsDeliverySub;
    }

    public float getSatisfiedValue() {
        return SatisfiedValue;
    }

    public float getDeliverySubtracting() {
        return DeliverySubtracting;
    }

    public void setMessageRemark(String messageRemark) {
        MessageRemark = messageRemark;
    }

    public void setFullName(String fullName) {
        FullName = fullName;
    }

    public void setIDNumber(String IDNumber) {
        this.IDNumber = IDNumber;
    }

    public boolean isFreeShipping() {
        return IsFreeShipping;
    }

    public ArrayList<ShopCartProductBean> getShopCartProduct() {
        return ShopCartProduct;
    }

    public void setVoucherUserRelationId(long voucherUserRelationId) {
        VoucherUserRelationId = voucherUserRelationId;
    }
}
