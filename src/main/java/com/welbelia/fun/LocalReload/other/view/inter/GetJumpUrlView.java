/*
 * Callbacks the jump-URL presenter drives: the success method receives the parsed result bean, and
 * the failure method runs after a request error, once the toast is shown.
 */
package com.welbelia.fun.LocalReload.other.view.inter;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.fun.LocalReload.other.model.bean.GetJumpUrlResultBean;
import com.welbelia.utils.mvp.BaseView;

public interface GetJumpUrlView extends BaseView, UserBadAuthorityView<UserInterface> {

    void showGetJumpUrlSuccUi(GetJumpUrlResultBean resultBean);

    void showGetJumpUrlFailUi();
}
