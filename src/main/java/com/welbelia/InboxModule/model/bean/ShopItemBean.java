/*
 * Carries only a shop id, which nothing in the class sets.
 */
package com.welbelia.InboxModule.model.bean;

/**
 * 旧版收件箱中的一间商户（InboxupdateForShopReturnData 的一项）
 */
public class ShopItemBean {
    private long ShopId;

    public long getShopId() {
        return ShopId;
    }
}
