/*
 * View side of LeaseObjMultiListPresenter, which calls these after each page load or failure and
 * after a row is picked.
 */
package com.welbelia.fun.lease.leaseobj.view.inter;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.fun.lease.leaseobj.model.bean.LeaseObjBean;
import com.welbelia.utils.mvp.BaseView;

/**
 * 租借物品（件）分页列表的状态，及选中一项后的动作
 */
public interface LeaseObjMultiListView extends BaseView, UserBadAuthorityView<UserInterface> {
    void showLeaseObjListUi();

    void showFailLeaseObjListUi();

    /**
     * @param isFirstPage  第一页（全屏等待）
     * @param hasData2Show 仍在加载（为 false 时结束下拉刷新）
     */
    void showLoadingLeaseObjListUi(boolean isFirstPage, boolean hasData2Show);

    void showEmptyLeaseObjListUi();

    /**
     * Receives a non-null bean, since selectLeaseObj filters out nulls.
     */
    void showSelectedLeaseObjUiAction(LeaseObjBean leaseObjBean);
}
