/*
 * Same state set as the lease product list, applied to the current user's lease records;
 * implementers also handle login and bad-authority cases.
 */
package com.welbelia.fun.lease.leaserecord.inter;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.fun.lease.leaserecord.model.bean.LeaseRecordBean;
import com.welbelia.utils.mvp.BaseView;

/**
 * 我的租借记录（分页）的状态，及选中一项后的动作
 */
public interface LeaseRecordMultiListView extends BaseView, UserBadAuthorityView<UserInterface> {
    void showLeaseRecordListUi();

    void showFailLeaseRecordListUi();

    /**
     * @param isFirstPage         第一页（全屏等待）
     * @param hasData2Show        仍在加载（为 false 时结束下拉刷新）
     * @param hasMoreDataInServer 后台已没有更多数据
     */
    void showLoadingLeaseRecordListUi(boolean isFirstPage, boolean hasData2Show, boolean hasMoreDataInServer);

    void showEmptyLeaseRecordListUi();

    /**
     * Gets the full LeaseRecordBean of the chosen row; its getLeaseRecordId gives the id that a
     * GetLeaseRecordDetailArg is built from.
     */
    void showSelectedLeaseRecordUiAction(LeaseRecordBean leaseRecordBean);
}
