/*
 * Defines the callbacks the current-user check presenter drives: success gets the request argument
 * and result bean, failure gets only the argument, and the authority actions come from the
 * inherited UserBadAuthorityView.
 */
package com.welbelia.basic.fun.myproperty.other.view.inter;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.basic.fun.myproperty.other.model.OtherServerInterface;
import com.welbelia.basic.fun.myproperty.other.model.bean.CheckCurrentUserInfoResultBean;
import com.welbelia.utils.mvp.BaseView;

public interface CheckCurrentUserInfoView extends BaseView, UserBadAuthorityView<UserInterface> {

    void showCheckCurrentUserInfoSuccUi(OtherServerInterface.CheckCurrentUserInfoArg checkCurrentUserInfoArg,
                                        CheckCurrentUserInfoResultBean logonResultBean);

    /**
     * Called only after the user clicks an error dialog, with the same argument that was sent.
     */
    void showCheckCurrentUserInfoFailUi(OtherServerInterface.CheckCurrentUserInfoArg checkCurrentUserInfoArg);
}
