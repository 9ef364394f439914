/*
 * Callbacks for confirming a sign-in. CommitteeOperationPresenter passes the submitted argument to
 * both methods, and on success it also passes the server result, where result types 1 and 2 both
 * count as success.
 */
package com.welbelia.AnnounceModule.view.inter;

import com.welbelia.AnnounceModule.model.AnnounceServerInterfaceV2;
import com.welbelia.AnnounceModule.model.bean.ResultBean;
import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.utils.mvp.BaseView;

/**
 * 确认签到
 */
public interface CommitteeOperationsView extends BaseView, UserBadAuthorityView<UserInterface> {
    void showEditCommitteeSuccUi(AnnounceServerInterfaceV2.SubmitOCSignArg arg, ResultBean resultBean);

    void showEditCommitteeFailUi(AnnounceServerInterfaceV2.SubmitOCSignArg arg);
}
