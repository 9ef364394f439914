/*
 * Implementations expose only a display name here, and all their fields must also be serializable.
 */
package com.welbelia.basic.fun.position.model;

import java.io.Serializable;

/**
 * 单位内的一个位置（如客厅、厨房），可放入 Bundle 在页面间传递
 */
public interface PositionObjInter extends Serializable {

    String getPositionName();
}
