package com.welbelia.basic.fun.login.presenter;

import com.welbelia.basic.fun.login.view.inter.UserLoginView;
import com.welbelia.utils.mvp.BasePresenter;

/**
 * 用户模块页面的 presenter（登录结果经 UserLoginView 交给页面）
 */
public class UserLoginPresenter extends BasePresenter<UserLoginView> {
}
