package com.welbelia.access_acx.fun.accesscredentials.model;

/**
 * 提交开门记录的缓存工作者
 */
public class UploadAccessDoOpenDoorRecordCacheWorker{

}
