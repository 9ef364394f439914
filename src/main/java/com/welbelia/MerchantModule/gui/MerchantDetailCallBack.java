package com.welbelia.MerchantModule.gui;

/**
 * 容器 App 对商户详情页的回调，由 {@link MerchantDetailUiFactory#createCallBack()} 提供
 */
public interface MerchantDetailCallBack {
}
