/*
 * List-screen view contract: its presenter switches it between loading, empty, failed and loaded
 * states, and asks it to act on the floor plan the user picked.
 */
package com.welbelia.basic.fun.floorplan.view.inter;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.basic.fun.floorplan.model.bean.FloorPlanBean;
import com.welbelia.utils.mvp.BaseView;

public interface FloorPlanListView extends BaseView, UserBadAuthorityView<UserInterface> {

    public void showEmptyFloorPlanListUi();

    public void showFailFloorPlanListUi();

    public void showFloorPlanListUi();

    public void showLoadingFloorPlanListUi();

    public void showSelectedFloorPlanUiAction(FloorPlanBean floorPlanBean);

}
