/*
 * Holds the gift activity id for the whole process and looks up the current estate's merchant id
 * from MMKV storage on each call. getInstance uses double-checked locking on a volatile field, so
 * concurrent first calls still share one instance. The activity id is null until init runs.
 */
package com.welbelia.fun.givingGift;

import com.welbelia.Module.bean.AppMerchantEstateInterface;
import com.welbelia.utils.mmkv.MMKVHelper;

/**
 * 送礼活动的配置：活动Id
 */
public class GivingGiftModule {

    private static volatile GivingGiftModule sGivingGiftModule;

    private String mGiftActivityId;

    public static GivingGiftModule getInstance() {
        if (sGivingGiftModule == null) {
            synchronized (GivingGiftModule.class) {
                if (sGivingGiftModule == null) {
                    sGivingGiftModule = new GivingGiftModule();
                }
            }
        }
        return sGivingGiftModule;
    }

    /**
     * 由容器 App 在启动、登录/登出及切换小区后调用，覆盖之前的设置
     */
    public void init(String giftActivityId) {
        mGiftActivityId = giftActivityId;
    }

    public String getGiftActivityId() {
        return mGiftActivityId;
    }

    /**
     * @return 当前小区的商户Id；未设置小区时为 null
     */
    public String getAppMerchantId() {
        AppMerchantEstateInterface estate = MMKVHelper.getAppMerchantEstate();
        return estate == null ? null : estate.getAppMerchantId();
    }
}
