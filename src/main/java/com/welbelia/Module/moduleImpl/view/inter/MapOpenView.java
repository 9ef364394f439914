/*
 * Declares one action that shows a titled point and address on a map.
 */
package com.welbelia.Module.moduleImpl.view.inter;

/**
 * 能在地图上显示一个地点的界面
 */
public interface MapOpenView {

    void openMap(String title, double latitude, double longitude, String address);
}
