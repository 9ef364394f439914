/*
 * Parsed list-ad reply; getAdvertisement is null when the JSON lacks that key.
 */
package com.welbelia.fun.ecard.LimitBuyAdList.other.model.bean;

import java.util.List;

/**
 * GetLimitBuyAdListVJ 的结果：广告列表
 */
public class LimitBuyAdBean {
    private List<LimitBuyAdListBean> Advertisement;

    public List<LimitBuyAdListBean> getAdvertisement() {
        return Advertisement;
    }
}
