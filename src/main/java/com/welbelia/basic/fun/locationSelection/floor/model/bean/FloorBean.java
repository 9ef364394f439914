/*
 * Floor entry filled by Gson from the building JSON. The capitalised field names are the JSON
 * keys, so renaming a field stops it from being filled.
 */
package com.welbelia.basic.fun.locationSelection.floor.model.bean;

import com.welbelia.basic.fun.locationSelection.unit.model.bean.UnitBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 楼层：代码（"N/A" 表示不限）、显示名称及其下的单位
 */
public class FloorBean implements Serializable {
    private String Floor;
    private String FloorName;
    private List<UnitBean> UnitList;

    public String getFloor() {
        return Floor;
    }

    public String getFloorName() {
        return FloorName;
    }

    public List<UnitBean> getUnitList() {
        // A missing UnitList in the JSON yields a new empty list, so callers never see null.
        return UnitList == null ? new ArrayList<UnitBean>() : UnitList;
    }
}
