package com.welbelia.fun.handoverv2.prehandoverMatter.presenter;

import com.welbelia.utils.mvp.BasePresenter;
import com.welbelia.utils.mvp.BaseView;

/**
 * 预验收页面的 presenter 基类
 */
public abstract class AppBasePresenter<V extends BaseView> extends BasePresenter<V> {
}
