/*
 * Callbacks that BuildingListPresenter drives for the building, floor and unit levels. Each level
 * has a shown, an empty and a failed state plus a selection action, and only the building level
 * has a loading state because floors and units arrive inside the buildings. Extending
 * UserBadAuthorityView lets authority error codes be handled by the same view.
 */
package com.welbelia.basic.fun.locationSelection.building.view.inter;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.basic.fun.locationSelection.building.model.bean.BuildingBean;
import com.welbelia.basic.fun.locationSelection.floor.model.bean.FloorBean;
import com.welbelia.basic.fun.locationSelection.unit.model.bean.UnitBean;
import com.welbelia.utils.mvp.BaseView;

/**
 * 座、层、室三级选择：各级列表的状态与所选的一项
 */
public interface BuildingListView extends BaseView, UserBadAuthorityView<UserInterface> {

    void showLoadingBuildingListUi();

    void showBuildingListUi();

    void showEmptyBuildingListUi();

    void showFailBuildingListUi();

    void showSelectedBuildingUiAction(BuildingBean buildingBean);

    void showFloorListUi();

    void showEmptyFloorListUi();

    void showFailFloorListUi();

    void showSelectedFloorUiAction(FloorBean floorBean);

    void showUnitListUi();

    void showEmptyUnitListUi();

    void showFailUnitListUi();

    void showSelectedUnitUiAction(UnitBean unitBean);
}
