package com.welbelia.MerchantModule.search.view.inter;

/**
 * 查找模块的页面：容器把返回键交给当前页面
 */
public interface SearchBaseView {

    /**
     * @return true 已由页面处理
     */
    boolean onBackPressed();
}
