/*
 * Login results; each callback carries the UserLoginArg of its attempt, so the page can tell which
 * login a result belongs to.
 */
package com.welbelia.basic.fun.login.view.inter;

import com.welbelia.basic.fun.login.model.UserServerInterface;
import com.welbelia.basic.pub.model.bean.UserBean;
import com.welbelia.utils.mvp.BaseView;

/**
 * 登录的结果，连同登录的参数
 */
public interface UserLoginView extends BaseView {

    void showLoginArgUi(UserServerInterface.UserLoginArg arg);

    /**
     * On success, the logged-in user bean comes with the argument.
     */
    void showLoginSuccUi(UserServerInterface.UserLoginArg arg, UserBean bean);

    void showLoginFailUi(UserServerInterface.UserLoginArg arg);
}
