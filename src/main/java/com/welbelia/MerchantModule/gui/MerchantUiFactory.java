/*
 * Each method receives the context and the module configuration, so the page factories can read
 * settings such as the language; the detail factory also gets the merchant class being shown.
 */
package com.welbelia.MerchantModule.gui;

import android.content.Context;

import com.welbelia.MerchantModule.bean.MerchantClass;

/**
 * 由容器 App 提供的商户页面外观：分类列表、商户列表与商户详情三种页面各一个工厂
 */
public interface MerchantUiFactory {

    MerchantClassListUiFactory CreateNecessityClassListUIfactory(Context context, MerchantConfiguration configuration);

    MerchantItemListUiFactory CreateNecessityItemListUIfactory(Context context, MerchantConfiguration configuration);

    MerchantDetailUiFactory CreateNecessityDetailUIfactory(Context context, MerchantConfiguration configuration, MerchantClass necessityClass);
}
