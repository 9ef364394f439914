/*
 * View contract for editing access credentials, with a success and a failure callback tied to the
 * edit argument.
 */
package com.welbelia.access_acx.fun.accesscredentials.inter;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.access_acx.fun.accesscredentials.model.AccessCredentialsServerInterface;
import com.welbelia.access_acx.fun.accesscredentials.model.bean.ResultBean;
import com.welbelia.utils.mvp.BaseView;

public interface AccessCredentialsOpersView extends BaseView
        , UserBadAuthorityView<UserInterface> {

    /**
     * Only success receives the ResultBean. Both callbacks get the argument, which identifies the
     * request.
     */
    void showEditAccessCredentialsSuccUi(AccessCredentialsServerInterface.EditAccessCredentialsArg arg,
                                         ResultBean resultBean);
    void showEditAccessCredentialsFailUi(AccessCredentialsServerInterface.EditAccessCredentialsArg arg);
}
