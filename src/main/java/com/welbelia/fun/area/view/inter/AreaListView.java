/*
 * Callbacks for a single area list screen: content, failure, loading and empty states, plus
 * reacting to a chosen area.
 */
package com.welbelia.fun.area.view.inter;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.fun.area.model.bean.AreaBean;
import com.welbelia.utils.mvp.BaseView;

public interface AreaListView extends BaseView, UserBadAuthorityView<UserInterface> {
    void showAreaListUi();

    void showFailAreaListUi();

    void showLoadingAreaListUi();

    void showEmptyAreaListUi();

    /**
     * Receives the AreaBean that was picked.
     */
    void showSelectedAreaUiAction(AreaBean areaBean);
}
