package com.welbelia.fun.goShop.disclaimer;

/**
 * 进入服务、商城、一元购之前显示免责声明的视图：即商城的
 * {@link com.welbelia.ecommerce.function.disclaimer.EcommerceDisclaimerView}（首页以本包的名字使用它）
 */
public interface EcommerceDisclaimerView extends com.welbelia.ecommerce.function.disclaimer.EcommerceDisclaimerView {
}
