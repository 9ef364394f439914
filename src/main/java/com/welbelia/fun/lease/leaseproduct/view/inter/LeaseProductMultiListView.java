/*
 * Besides the list states, implementers also handle login and bad-authority cases through the
 * inherited UserBadAuthorityView typed to UserInterface.
 */
package com.welbelia.fun.lease.leaseproduct.view.inter;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.fun.lease.leaseproduct.model.bean.LeaseProductBean;
import com.welbelia.utils.mvp.BaseView;

/**
 * 租借物品分页列表的状态，及选中一项后的动作
 */
public interface LeaseProductMultiListView extends BaseView, UserBadAuthorityView<UserInterface> {
    void showLeaseProductListUi();

    void showFailLeaseProductListUi();

    /**
     * @param isFirstPage         第一页（全屏等待）
     * @param hasData2Show        仍在加载（为 false 时结束下拉刷新）
     * @param hasMoreDataInServer 后台已没有更多数据
     */
    void showLoadingLeaseProductListUi(boolean isFirstPage, boolean hasData2Show, boolean hasMoreDataInServer);

    void showEmptyLeaseProductListUi();

    /**
     * Receives the whole chosen bean rather than an id, so no extra lookup is needed to act on it.
     */
    void showSelectedLeaseProductUiAction(LeaseProductBean leaseProductBean);
}
