/*
 * Gives static entry points that hand each background cache task straight to the
 * AccessUploadCacheDataRxManager singleton, and holds string constants used as unique work names.
 */
package com.welbelia.access_acx.fun.accesscredentials.model;

import com.welbelia.Module.bean.UserInterface;

/**
 * 管理缓存数据的缓存更新逻辑。<br>
 * 1、用户权限缓存数据的更新；<br>
 * 2、开门记录数据缓存更新；<br>
 */
public class AccessUploadCacheDataManager {

    /**
     * Fixed unique work names. No method in this class reads them.
     */
    public final static String UNIQUE_WORK_NAME_AccessGetPermission = "UNIQUE_WORK_NAME_AccessGetPermission";

    public final static String UNIQUE_WORK_NAME_UploadAccessCache = "UploadAccessCache";

    public final static String UNIQUE_WORK_NAME_MalfunctionGetHouseCacheWorker = "UNIQUE_WORK_NAME_MalfunctionGetHouseCacheWorker";

    public final static String UNIQUE_WORK_NAME_GetAccessAreaList = "UNIQUE_WORK_NAME_GetAccessAreaList";

    /**
     * 开启缓存开门记录的上传后台任务。<br>
     */
    public static void startUploadAccessDoOpenDoorRecord() {
        AccessUploadCacheDataRxManager.getInstance().startUploadAccessDoOpenDoorRecord();
    }

    /**
     * 获取权限的后台任务。<br>
     */
    public static void startAccessGetPermissionCacheWorker(UserInterface userInterface, int fromTag) {
        // Both arguments are passed through unchanged; no checks are made here.
        AccessUploadCacheDataRxManager.getInstance().startAccessGetPermissionCacheWorker(userInterface, fromTag);
    }


    /**
     * 获取门禁的区域列表
     */
    public static void startAccessGetAccessAreaListCacheWorker() {
        AccessUploadCacheDataRxManager.getInstance().startAccessGetAccessAreaListCacheWorker();
    }


}
