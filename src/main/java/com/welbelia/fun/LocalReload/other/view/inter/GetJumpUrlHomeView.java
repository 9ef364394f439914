/*
 * Declares the view contract a presenter calls back with a fetched jump-URL result, plus the
 * user-authority failure callbacks it inherits from UserBadAuthorityView.
 */
package com.welbelia.fun.LocalReload.other.view.inter;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.fun.LocalReload.other.model.bean.GetJumpUrlResultBean;
import com.welbelia.utils.mvp.BaseView;

public interface GetJumpUrlHomeView  extends BaseView, UserBadAuthorityView<UserInterface> {

    void showGetJumpUrlUi(GetJumpUrlResultBean getJumpUrlResultBean);
}
