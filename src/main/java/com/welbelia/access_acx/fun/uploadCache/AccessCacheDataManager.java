/*
 * Holds two unique work-name strings and two static entry points for cached-upload work: one takes
 * a log tag and the other a UserInterface.
 */
package com.welbelia.access_acx.fun.uploadCache;

import com.welbelia.Module.bean.UserInterface;

public class AccessCacheDataManager {
    public static final String UNIQUE_WORK_NAME_UploadPatrolPointsCache = "UploadPatrolPointsCache";
    public static final String UNIQUE_WORK_NAME_AccessCredentialsObjListCacheWorker="UNIQUE_WORK_NAME_AccessCredentialsObjListCacheWorker";


    public static void startUploadPatrolPointsCacheWorker(String logTag) {
    }

    public static void startAccessCredentialsObjListCacheWorker(UserInterface user) {
    }

}
