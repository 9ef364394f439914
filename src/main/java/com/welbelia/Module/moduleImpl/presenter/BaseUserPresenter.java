package com.welbelia.Module.moduleImpl.presenter;

import com.welbelia.utils.mvp.BasePresenter;
import com.welbelia.utils.mvp.BaseView;

/**
 * 需要登录用户的页面的 presenter 基类(用户由 view 提供)
 */
public abstract class BaseUserPresenter<V extends BaseView> extends BasePresenter<V> {
}
