/*
 * Holds the single shared UnitInfoDataModel and a static hook that clears all of its caches.
 */
package com.welbelia.basic.fun.unitInfo.model;

public class UnitInfoDataManager
{
    // <editor-fold defaultstate="collapsed" desc="此处可进行所有的external buzobj的声明">
    public static UnitInfoDataModel sUnitInfoDataModel = new UnitInfoDataModel();

    public static void destroyAllCache()
    {
        sUnitInfoDataModel.destroyAllCache();
    }
    // </editor-fold>
}
