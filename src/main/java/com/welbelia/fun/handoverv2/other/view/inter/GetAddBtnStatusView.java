/*
 * Callback contract for a view that queries the add button's status, built on the base and
 * bad-authority view contracts.
 */
package com.welbelia.fun.handoverv2.other.view.inter;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.fun.handoverv2.other.model.OtherServerInterface;
import com.welbelia.fun.handoverv2.other.model.bean.ResultBean;
import com.welbelia.utils.mvp.BaseView;

public interface GetAddBtnStatusView extends BaseView,
        UserBadAuthorityView<UserInterface> {
    void showGetAddBtnStatusSuccUi(OtherServerInterface.GetAddBtnStatusArg arg, ResultBean resultBean);
    /**
     * Failure returns just the request argument, with no result bean.
     */
    void showGetAddBtnStatusFailUi(OtherServerInterface.GetAddBtnStatusArg arg);

}
