/*
 * Callback contract for a view that queries the HoaFul status, built on the base and bad-authority
 * view contracts.
 */
package com.welbelia.fun.handoverv2.other.view.inter;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.fun.handoverv2.other.model.OtherServerInterface;
import com.welbelia.fun.handoverv2.other.model.bean.ResultBean;
import com.welbelia.utils.mvp.BaseView;

public interface GetHoaFulStatusView extends BaseView,
        UserBadAuthorityView<UserInterface> {
    /**
     * Both callbacks take the argument type declared for the add-button status request.
     */
    void showGetHoaFulStatusSuccUi(OtherServerInterface.GetAddBtnStatusArg arg, ResultBean resultBean);
    void showGetHoaFulStatusFailUi(OtherServerInterface.GetAddBtnStatusArg arg);

}
