/*
 * Unit entry filled by Gson inside FloorBean.UnitList. The field names are the JSON keys, so
 * renaming a field breaks parsing.
 */
package com.welbelia.basic.fun.locationSelection.unit.model.bean;

import java.io.Serializable;

/**
 * 单位（室）：代码（"N/A" 表示不限）与显示名称
 */
public class UnitBean implements Serializable {
    private String Unit;
    private String UnitName;

    public String getUnit() {
        return Unit;
    }

    public String getUnitName() {
        return UnitName;
    }
}
