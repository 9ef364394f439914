/*
 * States a detail page is switched between. LeaseObjDetailFragment shows each as one ViewAnimator
 * child, and authority errors go through UserBadAuthorityView.
 */
package com.welbelia.fun.lease.leaseobj.view.inter;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.utils.mvp.BaseView;

/**
 * 租借物品（件）详情的状态：已加载、失败、加载中、为空
 */
public interface LeaseObjDetailView extends BaseView, UserBadAuthorityView<UserInterface> {
    void showLeaseObjDetailUi();

    void showFailLeaseObjDetailUi();

    void showLoadingLeaseObjDetailUi();

    void showEmptyLeaseObjDetailUi();
}
