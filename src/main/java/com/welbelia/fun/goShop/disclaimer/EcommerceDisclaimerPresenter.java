package com.welbelia.fun.goShop.disclaimer;

/**
 * 进入服务、商城、一元购：先显示免责声明，确认后进入。即商城的
 * {@link com.welbelia.ecommerce.function.disclaimer.EcommerceDisclaimerPresenter}（首页以本包的名字使用它）
 */
public class EcommerceDisclaimerPresenter extends com.welbelia.ecommerce.function.disclaimer.EcommerceDisclaimerPresenter {
}
