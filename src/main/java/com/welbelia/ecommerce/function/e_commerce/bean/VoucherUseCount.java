/*
 * Carries one voucher query for a shop's order. The constructor sets what is sent: shop, estate,
 * type, chosen voucher and subtotal. VoucherCount and List are only read back, after the reply
 * fills them.
 */
package com.welbelia.ecommerce.function.e_commerce.bean;

import java.util.ArrayList;

/**
 * 一个商户的订单可用的代金券：送出商户与小计，后台回复可用的数目与代金券 Id
 */
public class VoucherUseCount {

    private String ShopId;
    private String AppEstateId;
    private int Type;
    private long VoucherId;
    private float TotalPrice;
    private int VoucherCount;
    private ArrayList<Long> List;

    /**
     * @param type       代金券类别（1 商户代金券）
     * @param voucherId  已选的代金券；0 为没有
     * @param totalPrice 商户的商品小计
     */
    public VoucherUseCount(String shopId, String appEstateId, int type, long voucherId, float totalPrice) {
        ShopId = shopId;
        AppEstateId = appEstateId;
        Type = type;
        VoucherId = voucherId;
        TotalPrice = totalPrice;
    }

    public int getVoucherCount() {
        return VoucherCount;
    }

    /**
     * @return 可用的代金券（用户代金券 Id）
     */
    public ArrayList<Long> getList() {
        // Never returns null. When no list came back, a new empty list is returned on each call,
        // so adding to it is not kept.
        return List == null ? new ArrayList<Long>() : List;
    }
}
