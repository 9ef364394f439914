package com.welbelia.Module.moduleImpl.view.inter;

/**
 * 承载模块各页面 (Fragment) 的容器 Activity
 */
public interface CaBaseContainerView {

    /**
     * 返回上一页, 没有上一页时关闭容器
     */
    void pageBack();
}
