/*
 * Callback contract through which a presenter reports a malfunction deletion, adding success and
 * failure hooks to the base view and the authority-failure callbacks.
 */
package com.welbelia.fun.handover.offlineMatter.SubmitOfflineMatterOther.view.inter;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.fun.handover.offlineMatter.SubmitOfflineMatterOther.model.bean.ResultBean;
import com.welbelia.utils.mvp.BaseView;

public interface DeleteMalfunctionView extends BaseView, UserBadAuthorityView<UserInterface>{

    public void showDeleteMalfunctionSuccUi(ResultBean resultBean);

    public void showDeleteMalfunctionFailUi();
}
