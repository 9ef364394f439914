/*
 * Uploads cached door-opening records to the server and preloads access credentials and access
 * area lists, all through one lazily created instance that also owns a connectivity broadcast
 * receiver. startUploadAccessDoOpenDoorRecord reads the cached record map and builds one upload
 * Observable per key through uploadAccessDoOpenDoorRecordObservable. It runs the uploads one after
 * another and deletes a record from the cache once its upload emits a result. The shared
 * mSubscription lets a new upload pass cancel an earlier pass that has not finished. The two
 * preload methods only subscribe to data-model requests and log completion or failure, ignoring
 * what is emitted.
 */
package com.welbelia.access_acx.fun.accesscredentials.model;

import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.access_acx.fun.accessarea.model.AccessAreaDataManager;
import com.welbelia.access_acx.fun.accessarea.model.AccessAreaServerInterface;
import com.welbelia.access_acx.fun.accessarea.model.bean.AccessAreaBean;
import com.welbelia.access_acx.fun.accesscredentials.AccessCredentialsModule;
import com.welbelia.access_acx.fun.accesscredentials.model.bean.AccessCredentialsBean;
import com.welbelia.access_acx.fun.accesscredentials.model.bean.ResultBean;
import com.welbelia.access_acx.fun.receiver.AccessNetworkBroadcastReceiver;
import com.welbelia.utils.mvp.model.ServerResultErrorCodePreHandler;
import com.welbelia.utils.resource.L;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.functions.Func1;

public class AccessUploadCacheDataRxManager {

    public String TAG = "AccessUploadCacheDataRxManager";

    private AccessUploadCacheDataRxManager(){}

    /**
     * Returns the single instance, which is created when this call first initializes the holder
     * class.
     */
    public static AccessUploadCacheDataRxManager getInstance() {
        return AccessUploadCacheDataRxManagerHolder.instance;
    }

    // Holder
    private static class AccessUploadCacheDataRxManagerHolder{
        private final static AccessUploadCacheDataRxManager instance = new AccessUploadCacheDataRxManager();
    }



    /**************************************** 网络 ****************************************/

    public String NETWORK_STATE = "NetworkState";
    /**
     * Created on the first registration and kept after unregistering, so later registrations reuse
     * the same receiver object.
     */
    private AccessNetworkBroadcastReceiver receiver;

    public void registerNetworkReceiver(Context context){
        if(receiver == null){
            receiver = new AccessNetworkBroadcastReceiver();
        }
        IntentFilter filter = new IntentFilter( );
        // The filter matches only connectivity change broadcasts.
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        context.registerReceiver(receiver,filter);
    }

    public void unregisterNetworkReceiver(Context context){
        // When registerNetworkReceiver was never called no receiver exists, so nothing is
        // unregistered.
        if(receiver!=null){
            context.unregisterReceiver(receiver);
        }
    }

    /**************************************** 提交开门记录缓存数据 ****************************************/

    private Subscription mSubscription;

    /**
     * 调用提交开门记录方法
     */
    public void startUploadAccessDoOpenDoorRecord(){
        // The cached records, keyed by string; onNext later looks records up in this same map
        // reference rather than re-reading the cache.
        HashMap<String, AccessCredentialsServerInterface.AccessDoOpenDoorRecordArg> lArgHashMap =
                AccessCredentialsDataManager.sAccessCredentialsDataModel.getAccessDoOpenDoorRecordArgMapCache();
        ArrayList<Observable<String>> lArrayList = new ArrayList<>();
        // One upload Observable per cached key, in the map's iteration order; a null value is
        // passed through as the upload argument.
        for(String key : lArgHashMap.keySet()){
            lArrayList.add(uploadAccessDoOpenDoorRecordObservable(key,lArgHashMap.get(key)));
        }
        L.e(TAG,"调用提交缓存方法 \n"+lArrayList.size());
        // Any running pass is cancelled before the empty check, so an earlier pass is stopped even
        // when there is nothing new to upload.
        if(mSubscription!=null && !mSubscription.isUnsubscribed()){
            mSubscription.unsubscribe();
        }
        if(lArrayList.size() == 0){
            return;
        }
        // concatDelayError subscribes to the uploads one at a time and holds back any error until
        // every upload has run. One failed record therefore does not stop later records from being
        // sent, and onError is then called instead of onCompleted.
        mSubscription = Observable.concatDelayError(lArrayList)
                .subscribe(new Subscriber<String>() {
                    @Override
                    public void onCompleted() {

                        // Re-reads the cache after all uploads only to log what is left; records
                        // uploaded in this pass were already deleted in onNext.
                        HashMap<String,AccessCredentialsServerInterface.AccessDoOpenDoorRecordArg> lArgHashMap =
                                AccessCredentialsDataManager.sAccessCredentialsDataModel.getAccessDoOpenDoorRecordArgMapCache();
                        StringBuffer lsb = new StringBuffer();
                        for (String key : lArgHashMap.keySet()) {
                            AccessCredentialsServerInterface.AccessDoOpenDoorRecordArg lAccessDoOpenDoorRecordArg
                                    = lArgHashMap.get(key);
                            if (lAccessDoOpenDoorRecordArg != null) {
                                lsb.append("key=" + key + "  vale=" + new Gson().toJson(lAccessDoOpenDoorRecordArg));
                            }else{
                                lsb.append("key=" + key + "  vale=null");
                            }
                            lsb.append("\n");
                        }
                        L.d(TAG,"調用提交开门记录方法 完成 \n剩余 \n" + lsb);

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Same listing as in onCompleted; records whose upload failed are still in
                        // the cache at this point.
                        HashMap<String,AccessCredentialsServerInterface.AccessDoOpenDoorRecordArg> lArgHashMap =
                                AccessCredentialsDataManager.sAccessCredentialsDataModel.getAccessDoOpenDoorRecordArgMapCache();
                        StringBuffer lsb = new StringBuffer();
                        for (String key : lArgHashMap.keySet()) {
                            AccessCredentialsServerInterface.AccessDoOpenDoorRecordArg lAccessDoOpenDoorRecordArg = lArgHashMap.get(key);
                            if (lAccessDoOpenDoorRecordArg != null) {
                                lsb.append("key=" + key + "  vale=" + new Gson().toJson(lAccessDoOpenDoorRecordArg));
                            }else{
                                lsb.append("key=" + key + "  vale=null");
                            }
                            lsb.append("\n");
                        }
                        L.e(TAG,"調用提交开门记录方法 失败 剩余 \n" + lsb);
                    }

                    @Override
                    public void onNext(String key) {
                        // The key is looked up in the map captured at the start of this pass.
                        AccessCredentialsServerInterface.AccessDoOpenDoorRecordArg lAccessDoOpenDoorRecordArg
                                = lArgHashMap.get(key);
                        if(lAccessDoOpenDoorRecordArg != null){
                            L.d(TAG,"調用删除方法 onNext key=" + key + "  vale=" + new Gson().toJson(lAccessDoOpenDoorRecordArg));
                            // Deleting only after the upload has emitted leaves failed records in
                            // the cache for a later pass.
                            AccessCredentialsDataManager.sAccessCredentialsDataModel.
                                    deleteUploadAccessDoOpenDoorRecordArgMapCache(lAccessDoOpenDoorRecordArg);
                        }else{
                            L.d(TAG,"調用删除方法 onNext key=" + key + "  vale=null");
                        }
                    }
                });
    }

    // 正式上传开门记录
    private Observable<String> uploadAccessDoOpenDoorRecordObservable(final String key, AccessCredentialsServerInterface.AccessDoOpenDoorRecordArg arg){
        // Turns every ResultBean the upload emits into the record's key, so the subscriber knows
        // which cache entry to delete; the ResultBean content is not inspected.
        return AccessCredentialsDataManager.sAccessCredentialsDataModel.uploadAccessDoOpenDoorRecordObservable(arg).flatMap(new Func1<ResultBean, Observable<String>>() {
            @Override
            public Observable<String> call(ResultBean resultBean) {
                return Observable.just(key);
            }
        });
    }

    /**************************************** 预加载 ****************************************/

    /**
     * 启动缓存体系 预加载 进门权限
     */
    public void startAccessGetPermissionCacheWorker(UserInterface user, int mode) {

        L.d(TAG, "調用 预加载 startAccessGetPermissionCacheWorker");
        // user is dereferenced directly, so callers must pass a non-null user.
        AccessCredentialsServerInterface.GetAccessCredentialsListArg arg
                = new AccessCredentialsServerInterface.GetAccessCredentialsListArg(1);
        arg.setUserToken(user.getUserToken());
        arg.setUserId(user.getUserId());

        // Subscribing starts the request; onNext drops the emitted list, so here the method only
        // logs the outcome.
        AccessCredentialsDataManager.sAccessCredentialsDataModel.getAccessCredentialsObjListObservable(arg)
                .setPreHandleErrorcodeFunc(ServerResultErrorCodePreHandler.createPreHandleErrorcodeFunc())
                .setMode(mode)
                .ignoreNetworkFail()
                .Observable()
                .subscribe(new Subscriber<List<AccessCredentialsBean>>() {
                    @Override
                    public void onCompleted() {
                        L.d(TAG, "調用 预加载 startAccessGetPermissionCacheWorker  完成");
                    }

                    @Override
                    public void onError(Throwable e) {
                        L.e(TAG, "調用 预加载 startAccessGetPermissionCacheWorker  失败");
                    }

                    @Override
                    public void onNext(List<AccessCredentialsBean> result) {

                    }
                });

    }

    /**
     * 获取 门禁设置中 小区列表缓存 并加载进内存
     */
    public void startAccessGetAccessAreaListCacheWorker(){
        L.e(TAG, "調用 预加载 startAccessGetAccessAreaListCacheWorker");
        // Without a logged-in user the preload is skipped without logging a reason.
        UserInterface mlogInUserid = AccessCredentialsModule.getInstance().getUser();
        if (mlogInUserid == null) {
            return;
        }
        AccessAreaServerInterface.GetAccessAreaListArg lArgget = new AccessAreaServerInterface.GetAccessAreaListArg();
        lArgget.setUser(mlogInUserid);
        // Uses the fixed mode 2 instead of a caller-supplied mode and, unlike the credentials
        // preload, does not call ignoreNetworkFail.
        AccessAreaDataManager.sAccessAreaDataModel.getAccessAreaObjListObservable(lArgget)
                .setPreHandleErrorcodeFunc(ServerResultErrorCodePreHandler.createPreHandleErrorcodeFunc())
                .setMode(2)
                .Observable().subscribe(new Subscriber<List<AccessAreaBean>>() {
            @Override
            public void onCompleted() {
                L.e(TAG, "調用 预加载 startAccessGetAccessAreaListCacheWorker  成功");
            }

            @Override
            public void onError(Throwable e) {
                L.e(TAG, "調用 预加载 startAccessGetAccessAreaListCacheWorker 失败");
            }

            @Override
            public void onNext(List<AccessAreaBean> accessAreaBeans) {

            }
        });
    }


}
