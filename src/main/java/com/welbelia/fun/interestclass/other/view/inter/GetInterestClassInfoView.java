/*
 * Receives the info content. On success, the ResultBean's Content holds the text, and both
 * callbacks return the request argument. It inherits UserBadAuthorityView, although
 * GetInterestClassInfoPresenter runs no login step.
 */
package com.welbelia.fun.interestclass.other.view.inter;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.fun.interestclass.other.model.OtherServerInterface;
import com.welbelia.fun.interestclass.other.model.bean.ResultBean;
import com.welbelia.utils.mvp.BaseView;

/**
 * 兴趣班首页小喇叭的内容
 */
public interface GetInterestClassInfoView extends BaseView, UserBadAuthorityView<UserInterface> {
    void showGetInterestClassInfoSuccUi(OtherServerInterface.GetInterestClassInfoArg arg, ResultBean resultBean);

    void showGetInterestClassInfoFailUi(OtherServerInterface.GetInterestClassInfoArg arg);
}
