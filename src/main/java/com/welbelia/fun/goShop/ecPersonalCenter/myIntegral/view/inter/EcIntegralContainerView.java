package com.welbelia.fun.goShop.ecPersonalCenter.myIntegral.view.inter;

import com.welbelia.countrygarden.altissimo.R;

/**
 * 我的积分页面的容器
 */
public interface EcIntegralContainerView {
    /** 页面所在的容器 */
    int mContainerResID = R.id.container_fragment;
}
