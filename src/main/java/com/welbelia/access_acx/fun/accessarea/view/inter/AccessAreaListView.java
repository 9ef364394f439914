/*
 * View contract for one access-area list, with one method per display state plus
 * showSelectedAccessAreaUiAction.
 */
package com.welbelia.access_acx.fun.accessarea.view.inter;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.access_acx.fun.accessarea.model.bean.AccessAreaBean;
import com.welbelia.utils.mvp.BaseView;

public interface AccessAreaListView extends BaseView, UserBadAuthorityView<UserInterface> {

    void showAccessAreaListUi();

    void showEmptyAccessAreaListUi();

    void showLoadingAccessAreaListUi();

    void showFailAccessAreaListUi();

    /**
     * Receives the AccessAreaBean that was picked, so the view can act on that one item.
     */
    void showSelectedAccessAreaUiAction(AccessAreaBean selectedAccessAreaBean);
}
