/*
 * Pairs a ShopCartBean with the choices made for that shop on the confirm page: pickup or
 * delivery, voucher and message. It derives the totals from the shop's fee and discount fields.
 * Only the choice fields can be set. The two support flags are fixed at construction and tell the
 * page which options it may offer.
 */
package com.welbelia.ecommerce.function.e_commerce.bean;

import java.math.BigDecimal;

/**
 * 订单确认页中一个商户的选择：自提或送货、代金券与留言，及由此算出的实付金额
 */
public class ShopCartBeanGroup {

    private final ShopCartBean mShopCartBean;
    private boolean mCanSelf;
    private boolean mIsDelivery;
    private final boolean mSupportCanself;
    private final boolean mSupportDelivery;
    private long mVouchersId;
    /**
     * Starts as an empty string rather than null, so it can be shown before any voucher is picked.
     */
    private String mVoucherName = "";
    /**
     * The voucher's face value. getActualpayment() subtracts it even when it is 0.
     */
    private float mVouchersMoney;
    private String mMessage;

    /**
     * @param canSelf         选了自提
     * @param isDelivery      选了送货
     * @param supportCanself  商户可自提
     * @param supportDelivery 商户可送货
     */
    public ShopCartBeanGroup(ShopCartBean shopCartBean, boolean canSelf, boolean isDelivery, boolean supportCanself, boolean supportDelivery) {
        mShopCartBean = shopCartBean;
        mCanSelf = canSelf;
        mIsDelivery = isDelivery;
        mSupportCanself = supportCanself;
        mSupportDelivery = supportDelivery;
    }

    public ShopCartBean getShopCartBean() {
        return mShopCartBean;
    }

    public boolean getCanSelf() {
        return mCanSelf;
    }

    public void setCanSelf(boolean canSelf) {
        mCanSelf = canSelf;
    }

    public boolean getIsDelivery() {
        return mIsDelivery;
    }

    public void setIsDelivery(boolean isDelivery) {
        mIsDelivery = isDelivery;
    }

    public boolean isSupportCanself() {
        return mSupportCanself;
    }

    public boolean isSupportDelivery() {
        return mSupportDelivery;
    }

    /**
     * @return 选用的代金券（用户代金券 Id）；0 为没有
     */
    public long getVouchersId() {
        return mVouchersId;
    }

    public void setVouchersId(long vouchersId) {
        mVouchersId = vouchersId;
    }

    public String getVoucherName() {
        return mVoucherName;
    }

    public void setVoucherName(String voucherName) {
        mVoucherName = voucherName;
    }

    public float getVouchersMoney() {
        return mVouchersMoney;
    }

    public void setVouchersMoney(float vouchersMoney) {
        mVouchersMoney = vouchersMoney;
    }

    public String getMessage() {
        return mMessage;
    }

    public void setMessage(String message) {
        mMessage = message;
    }

    /**
     * @return 商品总价
     */
    public BigDecimal getProductPriceSum() {
        // Starts at scale 2, so an empty product list gives 0.00.
        BigDecimal sum = new BigDecimal("0.00");
        for (ShopCartProductBean product : mShopCartBean.getShopCartProduct()) {
            sum = sum.add(product.getProductPriceSum());
        }
        return sum;
    }

    /**
     * @return 实付：商品总价，送货加运费（免运费或满额时不加，满额另减），自提减自提优惠，再减代金券
     */
    public BigDecimal getActualpayment() {
        // The subtotal decides the free-delivery threshold and is the base that the fee and
        // discounts adjust.
        BigDecimal productSum = getProductPriceSum();
        BigDecimal payment = productSum;
        // Delivery is checked first. If both mIsDelivery and mCanSelf are true, the self-pickup
        // discount is not applied.
        if (mIsDelivery) {
            // The comparison uses floats. With a subtotal of 100.00 and a SatisfiedValue of 80,
            // satisfied is true.
            boolean satisfied = productSum.floatValue() >= mShopCartBean.getSatisfiedValue();
            if (!mShopCartBean.isFreeShipping() && !(mShopCartBean.isDeliverySub() && satisfied)) {
                // Going through String.valueOf keeps the float's short decimal form (0.1f becomes
                // 0.1) instead of its exact binary expansion. Example: a 50.00 subtotal, a
                // threshold of 80 and a fee of 10 gives 60.00.
                payment = payment.add(new BigDecimal(String.valueOf(mShopCartBean.getDeliveryFee())));
            }
            // Example: a 100.00 subtotal, a threshold of 80 and 5 off gives 95.00, and no fee is
            // added.
            if (mShopCartBean.isDeliverySub() && satisfied) {
                payment = payment.subtract(new BigDecimal(String.valueOf(mShopCartBean.getDeliverySubtracting())));
            }
        } else if (mCanSelf && mShopCartBean.isSelfSub()) {
            payment = payment.subtract(new BigDecimal(String.valueOf(mShopCartBean.getSelfSubtracting())));
        }
        // The voucher is subtracted after the delivery or pickup adjustments.
        payment = payment.subtract(new BigDecimal(String.valueOf(mVouchersMoney)));
        // Rounds half up to 2 decimals. For example, 95.005 becomes 95.01.
        return payment.setScale(2, BigDecimal.ROUND_HALF_UP);
    }

    /**
     * @return 有商品售罄
     */
    public boolean isOutOfStock() {
        // Returns at the first product whose inventory is 0. An empty list gives false.
        for (ShopCartProductBean product : mShopCartBean.getShopCartProduct()) {
            if (product.getInventory() == 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * @return 有商品已下架
     */
    public boolean isOffTheShelf() {
        for (ShopCartProductBean product : mShopCartBean.getShopCartProduct()) {
            // -1 marks a product as off the shelf. A sold-out product (0) does not count here.
            if (product.getInventory() == -1) {
                return true;
            }
        }
        return false;
    }
}
