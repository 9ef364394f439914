/*
 * View contract for a paged access-area list, with the same display states and selection callback
 * as the single list.
 */
package com.welbelia.access_acx.fun.accessarea.view.inter;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.access_acx.fun.accessarea.model.bean.AccessAreaBean;
import com.welbelia.utils.mvp.BaseView;

public interface AccessAreaMultiListView extends BaseView, UserBadAuthorityView<UserInterface> {

    void showAccessAreaListUi();

    void showEmptyAccessAreaListUi();

    /**
     * The three flags let the view show different loading states for a first page, a refresh or
     * loading more.
     */
    void showLoadingAccessAreaListUi(boolean isFirstPage, boolean isRefreshing, boolean isLoadingMore);

    void showFailAccessAreaListUi();

    void showSelectedAccessAreaUiAction(AccessAreaBean selectedAccessAreaBean);
}
