package com.welbelia.Module.bean;

import android.os.Parcelable;

/**
 * App 商户下的小区: 在 {@link EstateInterface} 之上带有 App 商户Id 及旧版后台的标识, 可经 Intent 传递
 */
public interface AppMerchantEstateInterface extends EstateInterface, EstateInterface4Old, Parcelable {

    String getAppMerchantId();

    void setAppMerchantId(String appMerchantId);

    EstateInterface getEstateInterface();

    /**
     * 以另一小区的值覆盖本小区的城市、Id、编码、名称与样式
     */
    void setEstateInterface(EstateInterface estateInterface);
}
