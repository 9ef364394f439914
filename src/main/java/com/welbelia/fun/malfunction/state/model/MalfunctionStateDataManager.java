/*
 * Keeps one static MalfunctionStateDataModel shared by the whole process.
 */
package com.welbelia.fun.malfunction.state.model;

/**
 * 报修状态页的数据，全进程共用
 */
public class MalfunctionStateDataManager {
    public static MalfunctionStateDataModel sMalfunctionStateDataModel = new MalfunctionStateDataModel();
}
