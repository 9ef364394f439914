package com.welbelia.MerchantModule.view.inter;

/**
 * 商户模块的页面：容器把返回键交给当前页面
 */
public interface MerchantBaseView {

    /**
     * @return true 已由页面处理
     */
    boolean onBackPressed();
}
