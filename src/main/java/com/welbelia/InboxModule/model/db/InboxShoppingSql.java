/*
 * LitePal row for one shopping shop, holding the shop id along with the language type and shop
 * type it was saved under.
 */
package com.welbelia.InboxModule.model.db;

import com.welbelia.InboxModule.model.bean.ShopItemBean;

import org.litepal.crud.DataSupport;

/**
 * 本机保存的購物商户（LitePal 表），按语言区分
 */
public class InboxShoppingSql extends DataSupport {
    private long ShopId;
    private int LanguageType;
    private String ShopType;

    public InboxShoppingSql() {
    }

    /**
     * Only the id is copied from the bean, so shopItemBean must not be null.
     */
    public InboxShoppingSql(int languageType, String shopType, ShopItemBean shopItemBean) {
        ShopId = shopItemBean.getShopId();
        LanguageType = languageType;
        ShopType = shopType;
    }

    public long getShopId() {
        return ShopId;
    }
}
