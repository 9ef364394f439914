/*
 * Detail-screen view contract: its presenter switches it between loading, empty, failed and loaded
 * states, and it inherits the bad-authority callback.
 */
package com.welbelia.basic.fun.floorplan.view.inter;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.utils.mvp.BaseView;

public interface FloorPlanDetailView extends BaseView, UserBadAuthorityView<UserInterface> {

    public void showEmptyFloorPlanDetailUi();

    public void showFailFloorPlanDetailUi();

    public void showFloorPlanDetailUi();

    public void showLoadingFloorPlanDetailUi();

}
