/*
 * Holds one eagerly created state model in a public, non-final static field for the whole process.
 */
package com.welbelia.fun.handoverv2.defectState.model;

/**
 * 进程内共用的缺陷状态数据 model
 */
public class PreDefectStateDataManager {
    public static PreDefectStateDataModel sPreDefectStateDataModel = new PreDefectStateDataModel();
}
