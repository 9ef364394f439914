/*
 * Callback contract for a view that loads malfunction booking settings, built on the base and
 * bad-authority view contracts.
 */
package com.welbelia.fun.handoverv2.other.view.inter;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.fun.handoverv2.other.model.OtherServerInterface;
import com.welbelia.fun.handoverv2.other.model.bean.GetMalfunctionBookSettingResultBean;
import com.welbelia.utils.mvp.BaseView;

public interface GetMalfunctionBookSettingView extends BaseView,
        UserBadAuthorityView<UserInterface> {
    void showGetMalfunctionBookSettingSuccUi(OtherServerInterface.GetMalfunctionBookSettingArg arg, GetMalfunctionBookSettingResultBean resultBean);
    /**
     * On failure only the request argument comes back, with no settings bean.
     */
    void showGetMalfunctionBookSettingFailUi(OtherServerInterface.GetMalfunctionBookSettingArg arg);

}
