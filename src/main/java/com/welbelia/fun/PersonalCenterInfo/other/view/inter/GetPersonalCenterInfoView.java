/*
 * Screen contract for personal-center data, which also carries the common base-view and
 * user-authority callbacks.
 */
package com.welbelia.fun.PersonalCenterInfo.other.view.inter;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.fun.PersonalCenterInfo.other.model.bean.PersonalCenterInfoBean;
import com.welbelia.utils.mvp.BaseView;

public interface GetPersonalCenterInfoView extends BaseView, UserBadAuthorityView<UserInterface> {

    /**
     * 获取个人资料成功
     * @param personalCenterInfoBean
     */
    void  showGetPersonalCenterInfoSuccUi(PersonalCenterInfoBean personalCenterInfoBean);

    /**
     * 获取个人资料失败
     * @param isToHomePage
     */
    void showGetPersonalCenterInfoFailUi( boolean isToHomePage);
}
