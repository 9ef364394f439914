/*
 * Declares the callbacks that GetSelfUserInfoPresenter calls on success or failure, each given the
 * request's arg. Through BaseView and UserBadAuthorityView, implementers also provide the showInfo
 * and getResourceString methods the presenter uses, plus the user-authority actions.
 */
package com.welbelia.ecommerce.getSelfUserInfo.other.view.inter;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.ecommerce.getSelfUserInfo.other.model.OtherServerInterface;
import com.welbelia.ecommerce.getSelfUserInfo.other.model.bean.GetSelfUserInfoResultBean;
import com.welbelia.utils.mvp.BaseView;

public interface GetSelfUserInfoView extends BaseView, UserBadAuthorityView<UserInterface> {

    void  showGetSelfUserInfoSuccUi(OtherServerInterface.GetSelfUserInfoArg arg, GetSelfUserInfoResultBean resultBean) ;
    void  showGetSelfUserInfoFailUi(OtherServerInterface.GetSelfUserInfoArg arg);


}
