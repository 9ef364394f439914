/*
 * View for creating a floor plan: the presenter asks it to show the editor for an upload argument,
 * then reports the upload outcome with that same argument and, on success, the server result.
 */
package com.welbelia.basic.fun.floorplan.view.inter;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.basic.fun.floorplan.model.FloorPlanServerInterface;
import com.welbelia.basic.fun.floorplan.model.bean.ResultBean;
import com.welbelia.utils.mvp.BaseView;

public interface FloorPlanCreatorView extends BaseView, UserBadAuthorityView<UserInterface> {

    void showFloorPlanEditorUI(FloorPlanServerInterface.UploadFloorPlanArg arg);

    void showUploadEditedFloorPlanSuccUi(FloorPlanServerInterface.UploadFloorPlanArg arg, ResultBean resultBean);

    void showUploadEditedFloorPlanFailUi(FloorPlanServerInterface.UploadFloorPlanArg arg);

}
