/*
 * Defines the screen contract for the malfunction-booking settings request, adding success and
 * failure callbacks to the base and bad-authority views.
 */
package com.welbelia.fun.handover.other.view.inter;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.fun.handover.other.model.OtherServerInterface;
import com.welbelia.fun.handover.other.model.bean.GetMalfunctionBookSettingResultBean;
import com.welbelia.utils.mvp.BaseView;

public interface GetMalfunctionBookSettingView extends
        BaseView,
        UserBadAuthorityView<UserInterface> {

    /**
     * Receives the request argument along with the parsed settings, so the screen knows which
     * request it is handling.
     */
    void showGetMalfunctionBookSettingSuccUi(OtherServerInterface.GetMalfunctionBookSettingArg arg,
                                             GetMalfunctionBookSettingResultBean getMalfunctionBookSetting);

    /**
     * Gets only the argument, because the presenter keeps the error to itself.
     */
    void showGetMalfunctionBookSettingFailUi(OtherServerInterface.GetMalfunctionBookSettingArg arg);
}
