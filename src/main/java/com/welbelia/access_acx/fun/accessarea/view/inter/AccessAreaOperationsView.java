/*
 * View contract for the outcome of an access-area edit. Both callbacks receive the
 * EditAccessAreaArg that was sent, so the view knows which edit finished. Only success also gets
 * the server's ResultBean.
 */
package com.welbelia.access_acx.fun.accessarea.view.inter;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.access_acx.fun.accessarea.model.AccessAreaServerInterface;
import com.welbelia.access_acx.fun.accessarea.model.bean.ResultBean;
import com.welbelia.utils.mvp.BaseView;

public interface AccessAreaOperationsView extends BaseView, UserBadAuthorityView<UserInterface> {

    void showEditAccessAreaSuccUi(AccessAreaServerInterface.EditAccessAreaArg editAccessAreaArg, ResultBean resultBean);

    void showEditAccessAreaFailUi(AccessAreaServerInterface.EditAccessAreaArg editAccessAreaArg);
}
