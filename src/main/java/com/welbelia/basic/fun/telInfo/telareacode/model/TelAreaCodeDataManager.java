/*
 * A single static model, created at class load and shared process-wide.
 */
package com.welbelia.basic.fun.telInfo.telareacode.model;

/**
 * 电话区号数据的全局持有者
 */
public class TelAreaCodeDataManager {
    public static TelAreaCodeDataModel sTelAreaCodeDataModel = new TelAreaCodeDataModel();
}
