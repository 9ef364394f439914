package com.welbelia.fun.handoverv2.creator.prehandoveritem.view.inter;

/**
 * 事项模块的页面跳转
 */
public interface PrehandoverItemPageStarterView {

    /**
     * 离开事项模块，回到首页
     */
    void exitPrehandoverItemModule();
}
