/*
 * Callbacks the presenter uses to report submit progress, a success carrying the server's
 * ResultBean, or a failure.
 */
package com.welbelia.fun.handover.creator.followUpList.defect.view.SubmitOfflineMatterOther.inter;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.fun.handover.offlineMatter.SubmitOfflineMatterOther.model.bean.ResultBean;
import com.welbelia.utils.mvp.BaseView;

public interface SubmitOfflineMatterOtherView extends BaseView,
        UserBadAuthorityView<UserInterface> {
    void showSubmitOfflineMatterOtherSuccUi(ResultBean resultBean);

    void showSubmitOfflineMatterOtherFailUi();
    /**
     * The value is a fraction of completed steps over total steps, not a percentage.
     */
    void showProgressUi(Double progress);
}
