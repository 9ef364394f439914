/*
 * List contract with the same empty, failed, loaded and picked-plan callbacks as the plain
 * floor-plan list view. Here the loading state takes three flags: whether loading is underway, and
 * whether the refresh view and the loading view should show.
 */
package com.welbelia.basic.fun.floorplan.view.inter;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.basic.fun.floorplan.model.bean.FloorPlanBean;
import com.welbelia.utils.mvp.BaseView;

public interface FloorPlanMultiListView extends BaseView, UserBadAuthorityView<UserInterface> {

    public void showEmptyFloorPlanListUi();

    public void showFailFloorPlanListUi();

    public void showFloorPlanListUi();

    public void showLoadingFloorPlanListUi(boolean hasLoading, boolean showRefreshView, boolean showLoadingView);

    public void showSelectedFloorPlanUiAction(FloorPlanBean floorPlanBean);

}
