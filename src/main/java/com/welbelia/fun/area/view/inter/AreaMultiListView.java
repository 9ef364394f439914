/*
 * Multi-source area list callbacks, also receiving map current-location updates.
 */
package com.welbelia.fun.area.view.inter;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.fun.area.model.bean.AreaBean;
import com.welbelia.utils.amap.view.inter.MapCurrentLocationView;
import com.welbelia.utils.mvp.BaseView;

public interface AreaMultiListView extends BaseView, UserBadAuthorityView<UserInterface>, MapCurrentLocationView {
    void showAreaListUi();

    void showFailAreaListUi();

    /**
     * Three flags let the view show separate loading indicators for all, cached and user areas,
     * which may load at once.
     */
    void showLoadingAreaListUi(boolean isLoadingAllAreas, boolean isLoadingCachedAreas, boolean isLoadingUserAreas);

    void showEmptyAreaListUi();

    void showSelectedAreaUiAction(AreaBean areaBean);
}
