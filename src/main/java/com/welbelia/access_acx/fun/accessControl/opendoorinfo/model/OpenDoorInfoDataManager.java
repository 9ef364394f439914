/*
 * Holds one static OpenDoorInfoDataModel shared app-wide and forwards cache clearing to it.
 */
package com.welbelia.access_acx.fun.accessControl.opendoorinfo.model;

public class OpenDoorInfoDataManager {

    public static OpenDoorInfoDataModel sOpenDoorInfoDataModel = new OpenDoorInfoDataModel();


    public static void destroyAllCache() {
        sOpenDoorInfoDataModel.destroyAllCache();
    }

}
