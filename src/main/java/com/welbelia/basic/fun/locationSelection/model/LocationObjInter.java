/*
 * One location as three string codes; implementations must be Serializable.
 */
package com.welbelia.basic.fun.locationSelection.model;

import java.io.Serializable;

/**
 * 一个位置：座、层、室（可放入 Bundle 在页面间传递）
 */
public interface LocationObjInter extends Serializable {

    String getBuilding();

    String getFloor();

    String getUnit();
}
