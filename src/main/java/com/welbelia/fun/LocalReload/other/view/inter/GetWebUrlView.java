/*
 * Declares the web-URL view contract: a success callback that gets the link id alongside the
 * jump-URL result, a no-argument failure callback, and the inherited authority callbacks.
 */
package com.welbelia.fun.LocalReload.other.view.inter;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.fun.LocalReload.other.model.bean.GetJumpUrlResultBean;
import com.welbelia.utils.mvp.BaseView;

public interface GetWebUrlView extends BaseView,UserBadAuthorityView<UserInterface> {
    void showGetJumpUrlUi(long linkId, GetJumpUrlResultBean getJumpUrlResultBean);

    void showGetJumpUrlFailUi();
}
