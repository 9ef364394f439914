/*
 * Callback contract for a view that loads malfunction location classes, built on the base and
 * bad-authority view contracts.
 */
package com.welbelia.fun.handoverv2.other.view.inter;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.fun.handoverv2.other.model.OtherServerInterface;
import com.welbelia.fun.handoverv2.other.model.bean.GetMalfunctionLocationClassResultBean;
import com.welbelia.utils.mvp.BaseView;

import java.util.List;

public interface GetMalfunctionLocationClassView extends BaseView,
        UserBadAuthorityView<UserInterface> {
    /**
     * Success hands over the request argument together with a whole list of result beans rather
     * than a single bean.
     */
    void showGetMalfunctionLocationClassSuccUi(OtherServerInterface.GetMalfunctionLocationClassArg arg, List<GetMalfunctionLocationClassResultBean> resultBean);
    void showGetMalfunctionLocationClassFailUi(OtherServerInterface.GetMalfunctionLocationClassArg arg);

}
