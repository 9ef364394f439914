/*
 * Callback contract for submitting an offline matter, reporting success or failure to the screen
 * alongside the inherited authority-failure callbacks.
 */
package com.welbelia.fun.handover.offlineMatter.SubmitOfflineMatterOther.view.inter;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.fun.handover.offlineMatter.SubmitOfflineMatterOther.model.OtherServerInterface;
import com.welbelia.fun.handover.offlineMatter.SubmitOfflineMatterOther.model.bean.ResultBean;
import com.welbelia.utils.mvp.BaseView;

public interface SubmitOfflineMatterView extends BaseView, UserBadAuthorityView<UserInterface>{

    /**
     * Both hooks receive the original submit argument, so the screen can tell which submission
     * finished.
     */
    public void showSubmitOfflineMatterSuccUi(OtherServerInterface.SubmitOfflineMatterArg arg, ResultBean resultBean);

    public void showSubmitOfflineMatterFailUi(OtherServerInterface.SubmitOfflineMatterArg arg);
}
