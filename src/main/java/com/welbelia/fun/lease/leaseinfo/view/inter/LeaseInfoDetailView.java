/*
 * State callbacks called by LeaseInfoDetailPresenter: loading before the request, then loaded,
 * failed or empty. The data itself is read from the presenter.
 */
package com.welbelia.fun.lease.leaseinfo.view.inter;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.utils.mvp.BaseView;

/**
 * 租借规则的状态：已加载、失败、加载中、为空
 */
public interface LeaseInfoDetailView extends BaseView, UserBadAuthorityView<UserInterface> {
    void showLeaseInfoDetailUi();

    void showFailLeaseInfoDetailUi();

    void showLoadingLeaseInfoDetailUi();

    void showEmptyLeaseInfoDetailUi();
}
