/*
 * Receives the web-URL result. On success, the ResultBean's WebUrl holds the address, and both
 * callbacks return the submitted argument. UserBadAuthorityView supplies the login step that
 * GetWebUrlPresenter runs first.
 */
package com.welbelia.fun.interestclass.other.view.inter;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.fun.interestclass.other.model.OtherServerInterface;
import com.welbelia.fun.interestclass.other.model.bean.ResultBean;
import com.welbelia.utils.mvp.BaseView;

/**
 * 兴趣班电子课程表（PDF）的地址
 */
public interface GetWebUrlView extends BaseView, UserBadAuthorityView<UserInterface> {
    void showGetWebUrlSuccUi(OtherServerInterface.GetWebUrlArg arg, ResultBean resultBean);

    void showGetWebUrlFailUi(OtherServerInterface.GetWebUrlArg arg);
}
