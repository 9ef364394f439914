/*
 * LeaseRecordDetailPresenter shows loading before each request, then loaded on data, empty on
 * NoSuchElementException, and failed on any other error.
 */
package com.welbelia.fun.lease.leaserecord.inter;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.utils.mvp.BaseView;

/**
 * 租借记录详情的状态：已加载、失败、加载中、为空
 */
public interface LeaseRecordDetailView extends BaseView, UserBadAuthorityView<UserInterface> {
    void showLeaseRecordDetailUi();

    void showFailLeaseRecordDetailUi();

    void showLoadingLeaseRecordDetailUi();

    void showEmptyLeaseRecordDetailUi();
}
