/*
 * Gift record filled by Gson from server JSON. Gson maps keys to these capitalised field names, so
 * renaming a field breaks parsing.
 */
package com.welbelia.fun.givingGift.gift.model;

/**
 * 一件礼品
 */
public class GiftBean {
    private String GiftId;
    private String Name;
    private String Description;
    private long Points;

    public String getGiftId() {
        return GiftId;
    }

    public String getName() {
        return Name;
    }

    public String getDescription() {
        return Description;
    }

    /**
     * @return 兑换所需的积分
     */
    public long getPoints() {
        return Points;
    }
}
