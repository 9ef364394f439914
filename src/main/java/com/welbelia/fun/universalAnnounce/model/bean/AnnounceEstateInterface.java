package com.welbelia.fun.universalAnnounce.model.bean;

import com.welbelia.Module.bean.AppMerchantEstateInterface;

/**
 * 通用公告所用的小区
 */
public interface AnnounceEstateInterface extends AppMerchantEstateInterface {
}
