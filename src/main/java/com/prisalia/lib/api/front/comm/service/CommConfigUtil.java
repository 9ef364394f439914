/*
 * Loads server environment data and the public key by blocking calls, stores each successful
 * result locally, and announces the outcome by broadcast. loadCommConfig uses a static
 * AtomicBoolean so only one load runs at a time; a call made while another is in progress returns
 * without doing anything. Type 1 fetches service info through loadServiceInfo, which saves via
 * transToLocalAndSave, then syncs the key if none is stored yet. Type 2 syncs the key only.
 * Request exceptions are caught and turned into beans carrying error code "999998" instead of
 * being thrown to the caller.
 */
package com.prisalia.lib.api.front.comm.service;

import android.content.Context;
import android.content.Intent;

import com.prisalia.lib.api.environment.EnvironmentFactory;
import com.prisalia.lib.api.environment.Environments;
import com.prisalia.lib.api.environment.ServerBean;
import com.prisalia.lib.api.front.comm.serviceinfo.GetServiceInfoApi;
import com.prisalia.lib.api.front.comm.serviceinfo.bean.EnvironmentBean;
import com.prisalia.lib.api.front.comm.serviceinfo.bean.EnvironmentBeanMapper;
import com.prisalia.lib.api.front.comm.synckey.SyncKeyApi;
import com.prisalia.lib.api.front.comm.synckey.SyncKeyRespBean;
import com.prisalia.lib.willcommon.utils.GsonUtil;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class CommConfigUtil {
    /**
     * Shared by all callers: true while a load is running. loadCommConfig sets it with
     * compareAndSet and clears it after its branch finishes; the handler callbacks also clear it.
     */
    private static AtomicBoolean isCommConfigHappened = new AtomicBoolean(false);

    /**
     * 业务入口加载获取环境数据+公钥
     */
    public static void loadCommConfig(Context context, int commConfigType, String commConfigOrigin) {
        // 预防多个Api都发起了加载请求
        if (isCommConfigHappened.compareAndSet(false, true)) {
            // Type 1 loads environment data plus key. Every other value goes to the else branch,
            // where only type 2 does any work; type 3, for example, just clears the flag.
            if (commConfigType == 1) {
                // 获取环境变量
                EnvironmentBean environmentBean = loadServiceInfo(context, commConfigOrigin);
                // 仍然需要sync key
                if (environmentBean.isSuccess()) {
                    // The key is synced only after environment data loaded successfully and no key
                    // is stored. Its result is not broadcast: the broadcast below reports only the
                    // environment load.
                    if (!Environments.hasSyncKey(context)) {
                        syncKey(context, commConfigOrigin);
                    }
                }
                // 发送加载环境变量广播
                sendLoadFinishReceiver(context, 1, environmentBean.isSuccess(), "", commConfigOrigin);
                // Clearing the flag lets later calls load again; without it every later call would
                // be skipped by the compareAndSet guard.
                isCommConfigHappened.compareAndSet(true, false);
            } else {
                // The key is synced only when Environments.hasSyncKeyJust returns false; otherwise
                // no broadcast is sent for this call.
                if (commConfigType == 2 && !Environments.hasSyncKeyJust(context)) {
                    // 同步一次公钥
                    SyncKeyRespBean syncKeyObj = syncKey(context, commConfigOrigin);
                    // Unlike type 1, the broadcast also carries the whole key response serialized
                    // to JSON in the data extra.
                    sendLoadFinishReceiver(context, 2, syncKeyObj.isSuccess(), GsonUtil.toJson(syncKeyObj), commConfigOrigin);
                }
                isCommConfigHappened.compareAndSet(true, false);
            }

        }
    }

    /**
     * 同步环境数据
     */
    public static EnvironmentBean loadServiceInfo(Context context, String commConfigOrigin) {
        GetServiceInfoApi env = new GetServiceInfoApi(context);
        // A default bean is created first so the catch block has an object to record the error on
        // when call() throws.
        EnvironmentBean environmentBean = new EnvironmentBean();
        try {
            environmentBean = env.call();
        } catch (Exception e) {
            e.printStackTrace();
            // 若请求出错
            environmentBean.setErrMsg(e.getMessage());
            // "999998" marks a request that threw; GetServiceInfoApi uses "999997" for a
            // successful reply it rejects.
            environmentBean.setErrCode("999998");
        }
        // 保存环境数据
        if (environmentBean.isSuccess()) {
            // Only successful responses are persisted; failures leave the stored environment
            // unchanged.
            transToLocalAndSave(context, environmentBean);
        }
        return environmentBean;
    }

    /**
     * 创建一个加载器，传到方法中
     */
    private static CommConfigLoadHandler createLoadHandler(final Context context, final String commConfigOrigin) {
        // Callbacks for an asynchronous load: each broadcasts the type 1 result with empty data
        // and clears the busy flag, matching what the blocking path does.
        return new CommConfigLoadHandler() {
            @Override
            public void loadSucc() { // 加载后恢复初始化标识
                // 环境变量初始化成功，执行发送加载完成信息
                sendLoadFinishReceiver(context, 1, true, "", commConfigOrigin);
                isCommConfigHappened.compareAndSet(true, false);
            }

            @Override
            public void loadFail() {
                // 环境变量初始化失败，执行发送加载完成信息
                sendLoadFinishReceiver(context, 1, false, "", commConfigOrigin);
                isCommConfigHappened.compareAndSet(true, false);
            }
        };
    }

    /**
     * 传对象--从服务器查询到环境数据对象时调用
     */
    private static void transToLocalAndSave(Context context, EnvironmentBean engViInfo) {
        EnvironmentFactory environmentFactory = new EnvironmentFactory(context);
        // 判断是否获取到的环境变量是否有值
        if (engViInfo.getConfInfo() != null && engViInfo.getConfInfo().size() > 0) {
            List<ServerBean> newServerBeans = EnvironmentBeanMapper.transFrom(engViInfo);
            com.prisalia.lib.api.environment.EnvironmentBean local = environmentFactory.getEnvironments().getEnvironmentBean();
            // 保留本地环境变量里面的固有env
            for (ServerBean localServer : local.getServerBeans()) {
                if (1 == localServer.getType()) {
                    newServerBeans.add(localServer);
                }
            }
            // Replaces the stored list, so earlier non-type-1 servers are dropped.
            local.setServerBeans(newServerBeans);
            // 从服务器加载过来时，记录一下tokens
            local.setLatestToken(engViInfo.getLatestToken());
            // 持久化保存
            environmentFactory.getEnvironments().save2SP(local);
        }
        // Set after every successful response, whether or not it carried entries.
        Environments.setLoadedFromService(context, true);
    }


    /**
     * 同步获取到的公钥到本地
     */
    private static void syncCommConfig2Local(Context context, SyncKeyRespBean syncKeyRespBean) {
        EnvironmentFactory environmentFactory = new EnvironmentFactory(context);
        com.prisalia.lib.api.environment.EnvironmentBean local = environmentFactory.getEnvironments().getEnvironmentBean();
        // Copies the server certificate and cert id onto the chosen server and the alias onto its
        // default merchant, then saves the environment bean read from the same factory.
        ServerBean curServer = environmentFactory.getChoosedServer();
        curServer.setPublicKey(syncKeyRespBean.getServerCert());
        curServer.setSyncKeyId(syncKeyRespBean.getCertId());
        curServer.getDefualtMerchant().setKeyAlias(syncKeyRespBean.getAlias());
        environmentFactory.getEnvironments().save2SP(local);
    }


    /**
     * 同步公钥
     */
    public static SyncKeyRespBean syncKey(Context context, String commConfigOrigin) {
        // Same pattern as loadServiceInfo: a blocking call, exceptions turned into error code
        // "999998", and the result saved only on success.
        SyncKeyApi syncKeyApi = new SyncKeyApi(context);
        SyncKeyRespBean syncKeyRespBean = new SyncKeyRespBean();
        try {
            syncKeyRespBean = syncKeyApi.call();
        } catch (Exception e) {
            e.printStackTrace();
            // 若请求出错
            syncKeyRespBean.setErrMsg(e.getMessage());
            syncKeyRespBean.setErrCode("999998");
        }
        // 刷新公钥数据
        if (syncKeyRespBean.isSuccess()) {
            syncCommConfig2Local(context, syncKeyRespBean);
        }
        // Records the outcome of this attempt, whether it succeeded or failed.
        Environments.setSyncKey(context, syncKeyRespBean.isSuccess());
        return syncKeyRespBean;
    }

    /**
     * 发送同步系统环境数据完成时附带结果信息的广播
     */
    private static void sendLoadFinishReceiver(Context context, int commConfigType, boolean isSuccess, String resultData, String commConfigOrigin) {
        Intent intent = new Intent();
        // Receivers match on this action string and read the four extras by these exact keys, so
        // the key names must stay in step with the receiving side.
        intent.setAction("com.prisalia.lib.api.front.comm.service.LoadCommConfigAction");
        intent.putExtra("commConfigType", commConfigType);
        intent.putExtra("LoadCommConfigResult", isSuccess);
        intent.putExtra("LoadCommConfigData", resultData);
        intent.putExtra("commConfigOrigin", commConfigOrigin);
        context.sendBroadcast(intent);
    }

}
