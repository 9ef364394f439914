package com.welbelia.clubhousebookingmodule.clubhousebooking.model.bean;

import com.welbelia.Module.bean.AppMerchantEstateInterface;

/**
 * 会所预订所用的小区
 */
public interface ClubHouseEstateInterface extends AppMerchantEstateInterface {
}
