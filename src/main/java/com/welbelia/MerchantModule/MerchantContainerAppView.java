package com.welbelia.MerchantModule;

import com.welbelia.fun.appPage.view.inter.AppPageContainerAppView;

/**
 * 商户模块所在的容器 App：商户页面中的推广链接交由容器按 App 页面地址打开
 */
public interface MerchantContainerAppView extends AppPageContainerAppView {
}
