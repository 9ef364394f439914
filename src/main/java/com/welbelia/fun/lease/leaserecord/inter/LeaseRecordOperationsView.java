/*
 * View for cancelling a lease record; LeaseRecordServerInterface.EditLeaseRecord sends the cancel
 * request that these callbacks report on.
 */
package com.welbelia.fun.lease.leaserecord.inter;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.fun.lease.leaserecord.model.LeaseRecordServerInterface;
import com.welbelia.fun.lease.leaserecord.model.bean.ResultBean;
import com.welbelia.utils.mvp.BaseView;

/**
 * 取消租借的结果；回调带回所提交的参数
 */
public interface LeaseRecordOperationsView extends BaseView, UserBadAuthorityView<UserInterface> {
    /**
     * ResultBean holds the server's ResultType and ResultMessage, which the success callback can
     * show.
     */
    void showEditLeaseRecordSuccUi(LeaseRecordServerInterface.EditLeaseRecordArg editLeaseRecordArg, ResultBean resultBean);

    void showEditLeaseRecordFailUi(LeaseRecordServerInterface.EditLeaseRecordArg editLeaseRecordArg);
}
