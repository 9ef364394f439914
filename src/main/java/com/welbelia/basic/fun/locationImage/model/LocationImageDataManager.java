/*
 * Static holder sharing one LocationImageDataModel across the process; destroyAllCache forwards to
 * it.
 */
package com.welbelia.basic.fun.locationImage.model;

/**
 * 位置图片数据的全局持有者
 */
public class LocationImageDataManager {
    public static LocationImageDataModel sLocationImageDataModel = new LocationImageDataModel();

    public static void destroyAllCache() {
        sLocationImageDataModel.destroyAllCache();
    }
}
