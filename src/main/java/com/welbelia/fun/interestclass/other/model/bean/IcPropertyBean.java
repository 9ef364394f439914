/*
 * Subtype of MyPropertyBean with an identical constructor, so the property list parses into its
 * own type while reusing all of the parent's fields.
 */
package com.welbelia.fun.interestclass.other.model.bean;

import com.welbelia.basic.fun.myproperty.model.bean.MyPropertyBean;

/**
 * GetUserUnitList（DoType 3，按课程）返回的用户单位
 */
public class IcPropertyBean extends MyPropertyBean {

    public IcPropertyBean(String keyId, String building, String unit, String floor, String floorPlan,
                          String propertyType, String tagsList, String alias, boolean isDefaultUnit) {
        super(keyId, building, unit, floor, floorPlan, propertyType, tagsList, alias, isDefaultUnit);
    }
}
