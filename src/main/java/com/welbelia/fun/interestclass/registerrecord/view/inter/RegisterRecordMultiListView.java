/*
 * Paged register-record list view driven by RegisterRecordMultiListPresenter, with list, failure,
 * loading and empty states and an action for a picked record.
 */
package com.welbelia.fun.interestclass.registerrecord.view.inter;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.fun.interestclass.registerrecord.model.bean.RegisterRecordBean;
import com.welbelia.utils.mvp.BaseView;

/**
 * 我的报名记录（分页）的状态，及选中一项后的动作
 */
public interface RegisterRecordMultiListView extends BaseView, UserBadAuthorityView<UserInterface> {
    void showRegisterRecordListUi();

    void showFailRegisterRecordListUi();

    /**
     * @param isFirstPage         第一页（显示等待界面）
     * @param hasData2Show        仍在加载（为 false 时结束下拉刷新）
     * @param hasMoreDataInServer 后台已没有更多数据
     */
    void showLoadingRegisterRecordListUi(boolean isFirstPage, boolean hasData2Show, boolean hasMoreDataInServer);

    /**
     * The presenter calls this only when a load reports no more data and no page is cached.
     */
    void showEmptyRegisterRecordListUi();

    void showSelectedRegisterRecordUiAction(RegisterRecordBean registerRecordBean);
}
