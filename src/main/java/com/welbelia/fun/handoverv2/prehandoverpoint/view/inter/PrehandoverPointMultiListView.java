/*
 * View contract for the paged point list that PrehandoverPointMultiListPresenter drives.
 */
package com.welbelia.fun.handoverv2.prehandoverpoint.view.inter;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.fun.handoverv2.prehandoverpoint.model.bean.PrehandoverPointBean;
import com.welbelia.utils.mvp.BaseView;

/**
 * 分页的标点列表的界面
 */
public interface PrehandoverPointMultiListView extends BaseView, UserBadAuthorityView<UserInterface> {

    /**
     * The presenter passes (cache empty, true, false) when a load starts, (false, false, true)
     * when the end of the data is reached, and (false, false, false) otherwise.
     */
    void showLoadingPrehandoverPointListUi(boolean isFirstLoad, boolean isRefresh, boolean isLoadMore);

    void showPrehandoverPointListUi();

    void showEmptyPrehandoverPointListUi();

    void showFailPrehandoverPointListUi();

    void showSelectedPrehandoverPointUiAction(PrehandoverPointBean bean);
}
