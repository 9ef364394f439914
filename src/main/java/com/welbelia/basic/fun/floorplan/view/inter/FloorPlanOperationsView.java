/*
 * Reports the outcome of a floor-plan edit to the view. Success passes the edit argument and the
 * server result, failure only the argument, so the UI can tell which edit it concerns.
 */
package com.welbelia.basic.fun.floorplan.view.inter;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.basic.fun.floorplan.model.FloorPlanServerInterface;
import com.welbelia.basic.fun.floorplan.model.bean.ResultBean;
import com.welbelia.utils.mvp.BaseView;

public interface FloorPlanOperationsView extends BaseView, UserBadAuthorityView<UserInterface> {

    void showEditFloorPlanSuccUi(FloorPlanServerInterface.EditFloorPlanArg editFloorPlanArg, ResultBean resultBean);

    void showEditFloorPlanFailUi(FloorPlanServerInterface.EditFloorPlanArg editFloorPlanArg);

}
