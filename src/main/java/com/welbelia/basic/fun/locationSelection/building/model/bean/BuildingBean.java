/*
 * Serializable bean for one building entry, filled by Gson, with the JSON keys as field names.
 */
package com.welbelia.basic.fun.locationSelection.building.model.bean;

import com.welbelia.basic.fun.locationSelection.floor.model.bean.FloorBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 座：代码（"N/A" 表示不限）、显示名称及其下的楼层（GetBuildingUnitFloor 的一项）
 */
public class BuildingBean implements Serializable {
    private String Building;
    private String BuildingName;
    private List<FloorBean> FloorList;

    public String getBuilding() {
        return Building;
    }

    public String getBuildingName() {
        return BuildingName;
    }

    public List<FloorBean> getFloorList() {
        // A missing list gives a new empty list on each call without storing it, so items added to
        // the returned list are lost, unlike ContactUsInfo.getContact.
        return FloorList == null ? new ArrayList<FloorBean>() : FloorList;
    }
}
