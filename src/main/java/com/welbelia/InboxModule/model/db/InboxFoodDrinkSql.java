/*
 * LitePal row for one food and drink shop, holding the shop id along with the language type and
 * shop type it was saved under.
 */
package com.welbelia.InboxModule.model.db;

import com.welbelia.InboxModule.model.bean.ShopItemBean;

import org.litepal.crud.DataSupport;

/**
 * 本机保存的餐飲商户（LitePal 表），按语言区分
 */
public class InboxFoodDrinkSql extends DataSupport {
    private long ShopId;
    private int LanguageType;
    private String ShopType;

    public InboxFoodDrinkSql() {
    }

    /**
     * Only the id is copied from the bean, so shopItemBean must not be null.
     */
    public InboxFoodDrinkSql(int languageType, String shopType, ShopItemBean shopItemBean) {
        ShopId = shopItemBean.getShopId();
        LanguageType = languageType;
        ShopType = shopType;
    }

    public long getShopId() {
        return ShopId;
    }
}
