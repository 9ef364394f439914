/*
 * Uploads the browsing records saved on the device and removes them from the local cache once the
 * server returns a result. uploadVisitRecord reads the saved records and, when there are none,
 * emits at once without a request. Otherwise it builds an UploadVisitRecord request and has
 * ModelSource send it to the server given by the ServerOption. The list that was read is used both
 * for the request body and for the removal afterwards.
 */
package com.welbelia.do_visit.save_upload.model;

import android.content.Context;

import com.welbelia.ecommerce.function.e_commerce.ads.model.AdsDataManager;
import com.welbelia.ecommerce.function.e_commerce.ads.model.VisitRecordDataCache;
import com.welbelia.ecommerce.function.e_commerce.ads.model.bean.VisitRecordBean;
import com.welbelia.utils.mvp.model.ModelSource;
import com.welbelia.utils.mvp.model.ServerResultErrorCodePreHandler;
import com.welbelia.utils.serverrequest.HttpRequestableV2;
import com.welbelia.utils.serverrequest.RequestArg;
import com.welbelia.utils.serverrequest.ServerOption;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.util.List;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;

/**
 * 上传本地存下的浏览记录；成功后删除已上传的记录
 */
public class VisitRecordDataManager {

    /**
     * @return 后台的结果；没有要上传的记录时不发请求，结果为空字符串
     */
    public static Observable<String> uploadVisitRecord(Context context, String appMerchantId, String deviceId,
                                                       String deviceModel, String resolution, ServerOption serverOption) {
        final VisitRecordDataCache cache = AdsDataManager.getVisitRecordDataCache();
        final List<VisitRecordBean> records = cache.getSavedVisitRecords();
        if (records.isEmpty()) {
            // With nothing to send, an empty string is emitted straight away, so subscribers still
            // get a value and completion without a network call.
            return Observable.just("");
        }
        return new ModelSource<String>(context, serverOption,
                new UploadVisitRecord(appMerchantId, deviceId, deviceModel, resolution, records),
                new Func1<String, String>() {
                    @Override
                    public String call(String resultData) {
                        // The backend's result string is passed through unchanged.
                        return resultData;
                    }
                })
                .setPreHandleErrorcodeFunc(ServerResultErrorCodePreHandler.<String>createPreHandleErrorcodeFunc())
                .setMode(2)
                .Observable()
                .doOnNext(new Action1<String>() {
                    @Override
                    public void call(String s) {
                        // This runs only after a result has been emitted, so a failed upload
                        // leaves the records in the cache for a later try. Only the records that
                        // were sent are passed for removal.
                        cache.removeSavedVisitRecords(records);
                    }
                });
    }

    /**
     * string UploadVisitRecord(string JsonData)：上传设备的浏览记录
     */
    public static class UploadVisitRecord implements HttpRequestableV2 {
        private final String mAppMerchantId;
        private final String mDeviceId;
        private final String mDeviceModel;
        private final String mResolution;
        private final List<VisitRecordBean> mRecords;

        public UploadVisitRecord(String appMerchantId, String deviceId, String deviceModel, String resolution,
                                 List<VisitRecordBean> records) {
            mAppMerchantId = appMerchantId;
            mDeviceId = deviceId;
            mDeviceModel = deviceModel;
            mResolution = resolution;
            mRecords = records;
        }

        @Override
        public String getMethodName() {
            return "UploadVisitRecord";
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            // Everything goes into one JSON object that is sent as the single JsonData argument.
            // For example:
            // {"Version":"1.0.0","AppMerchantId":…,"DeviceId":…,"DeviceModel":…,"Resolution":…,"ClientType":2,"VisitRecordList":[…]}.
            Gson gson = new Gson();
            JsonObject item = new JsonObject();
            item.addProperty("Version", "1.0.0");
            item.addProperty("AppMerchantId", mAppMerchantId);
            item.addProperty("DeviceId", mDeviceId);
            item.addProperty("DeviceModel", mDeviceModel);
            item.addProperty("Resolution", mResolution);
            item.addProperty("ClientType", 2);
            // Gson turns the record beans into a JSON array, using their field names as keys.
            item.add("VisitRecordList", gson.toJsonTree(mRecords));
            return new RequestArg[]{new RequestArg("JsonData", gson.toJson(item))};
        }

        @Override
        public String getTypeTag() {
            return null;
        }

        @Override
        public String getMethodDescription() {
            return "string UploadVisitRecord(string JsonData) 上传浏览记录";
        }
    }
}
