/*
 * Base for one API request that runs as a Runnable on the scheduler. run checks whether common
 * config must be loaded first; if so, it registers a broadcast receiver, asks for the load and
 * blocks its worker thread in a looper. The receiver forwards each reply to a handler on that
 * looper, which either sends the request or reports a failure. update receives the result, tears
 * down the receiver and looper, then calls complete and succ or fail on the main thread.
 */
package com.prisalia.lib.domain;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.prisalia.lib.api.environment.EnvironmentFactory;
import com.prisalia.lib.api.environment.Environments;
import com.prisalia.lib.api.environment.ServerBean;
import com.prisalia.lib.api.front.FrontApiFactory;
import com.prisalia.lib.api.front.RespBean;
import com.prisalia.lib.api.front.comm.synckey.SyncKeyRespBean;
import com.prisalia.lib.api.front.packet.FrontRespHead;
import com.prisalia.lib.api.front.packet.IPay;
import com.prisalia.lib.data.front.DataAbserver;
import com.prisalia.lib.data.front.DataFactory;
import com.prisalia.lib.data.front.DataReqCommParam;
import com.prisalia.lib.domain.util.ToastUtil;
import com.prisalia.lib.willcommon.utils.GsonUtil;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.lang.reflect.Type;
import java.util.Observable;

/**
 * 访问当统一处理类
 */
public abstract class DomainInterface<ReqBody extends Serializable,RespBody extends Serializable> extends DataAbserver<RespBody> implements Runnable {
    /**
     * Set only while a config load is pending; it becomes null again once update unregisters it.
     */
    private DomainInterface<ReqBody,RespBody>.LoadServiceInfoReceiver loadServiceInfoReceiver;
    protected String apiName;
    //是否在子线程中使用
    private boolean isUserLooper = false;
    /**
     * Bound to the worker thread's looper by initHandler; onReceive posts config replies to it.
     */
    private Handler handler;

    /**
     * Read when the object is constructed, so DomainFactory.init must already have run.
     */
    protected Context context = DomainFactory.getContext();
    protected ReqBody reqBody;
    /**
     * Full generic response type that the data layer uses for parsing; subclasses assign it.
     */
    protected Type ipayType;
    protected DataReqCommParam commParam = new DataReqCommParam();

    /**
     * A result of -1 sends the request straight away on this thread. Otherwise run registers the
     * receiver before calling loadCommConfig, so a reply sent during that call already has a
     * listener. It then blocks in Looper.loop, and the request itself is later sent from the
     * handler on this thread.
     */
    @Override
    public void run() {
        //检查是否可以从服务获取配置，如果可以优先获取并等待
        int result = syncConfig();
        if(result==-1){
            excuteApi();
        }else{
            // A pool thread that ran an earlier wait keeps its quit looper and can't prepare another:
            // such a request waits on a fresh thread
            if (Looper.myLooper() != null) {
                new Thread(this).start();
                return;
            }
            //注册接收
            registerLoadServiceInfoReceiver();
            //调用服务接口
            FrontApiFactory.loadCommConfig(context, result, apiName);
            //如果子线程调用需要阻塞线程
            startLoopLooperIfUse();
        }
    }

    /**
     * 请求服务器数据
     */
    protected void excuteApi() {
        // Passes this object as the observer, so the data layer's reply arrives in update.
        DataFactory.requestData(apiName, commParam, reqBody, ipayType, this);
    }



    /**
     * Unregistering first releases the handler and quits the worker's looper, which lets a blocked
     * run return. The callbacks then move to the main thread, where complete always runs before
     * succ or fail.
     */
    @Override
    public void update(Observable observable, final IPay<FrontRespHead,RespBody> iPay) {
        unRegisterLoadServiceInfoReceiver();
        //使用主线程处理返回数据
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                complete();
                if (iPay.isSucc()) {
                    succ(iPay);
                } else {
                    fail(iPay);
                }
            }
        });
    }

    /**
     * 结束方法，无论失败还是成功会返回信息
     */
    @Override
    public abstract void complete();


    /**
     * 成功时的方
     * @param iPay
     */
    public abstract void succ(IPay<FrontRespHead,RespBody> iPay);


    /**
     * 失败
     * @param iPay
     */
    public void fail(IPay<FrontRespHead,RespBody> iPay) {
        // Default failure handling shows the response message as a toast; subclasses may override
        // it.
        ToastUtil.toastAndShow(context, iPay.getMsg());
    }

    /**
     * 设置参数
     *
     * @param token
     * @return
     */
    public DomainInterface setTokenId( String token) {
        // These setters change commParam and return this for chaining, so they must be called
        // before execute.
        commParam.getCommonParam().setTokenId(token);
        return this;
    }


    /**
     * 设置参数
     *
     * @param agencyId
     * @return
     */
    public DomainInterface setAgencyId( String agencyId) {
        commParam.getHeadParam().setAgencyId(agencyId);
        return this;
    }



    /**
     * 设置参数
     *
     * @param reqMsgId
     * @return
     */
    public DomainInterface setReqMsgId( String reqMsgId) {
        commParam.getHeadParam().setReqMsgId(reqMsgId);
        return this;
    }


    /**
     * 设置head参数
     *
     * @param key
     * @param value
     * @return
     */
    public DomainInterface setHeadParam(String key, String value) {
        // key must name a String field declared on the head param's own class; getDeclaredField
        // does not find inherited fields.
        setValue(commParam.getHeadParam(), key, value);
        return this;
    }

    /**
     * 设置参数
     *
     * @param key
     * @param value
     * @return
     */
    public DomainInterface setCommonParam( String key, String value) {
        setValue(commParam.getCommonParam(), key, value);
        return this;
    }


    /**
     * 设置参数,通过反射
     *
     * @param object
     * @param filed
     * @param value
     */
    public static void setValue(Object object, String filed, String value) {
        try {
            // The field is looked up on object's own class (the head or common param). An unknown
            // name is only printed and leaves object unchanged.
            Field field = object.getClass().getDeclaredField(filed);
            regainAccessible(field, true);
            field.set(object, value);
            regainAccessible(field, false);

        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置成员变量的可获取属性
     *
     * @param field
     * @param accessible
     */
    private static void regainAccessible(Field field, boolean accessible) {
        field.setAccessible(accessible);
    }

    /**
     * 准备looper,修改isUserLooper为true
     */
    private void prepareLooper() {
        // Looper.prepare throws if the thread already has a looper, which is why run moves such a
        // request to a new thread.
        Looper.prepare();
        isUserLooper = true;
    }

    /**
     * 如果使用子线程，阻塞子线程
     */
    private void startLoopLooperIfUse() {
        if (isUserLooper) {
            // Blocks the worker thread until releaseHandler quits this looper.
            Looper.loop();
        }
    }

    /**
     * 如果使用looper并且looper存在。结束looper，修改isUserLooper为false
     */
    private void endLooperIfUse() {
        if (isUserLooper && (Looper.myLooper() != null)) {
            Looper.myLooper().quitSafely();
            isUserLooper=false;
        }
    }

    /**
     * 判断是否可以从服务端获取公共配置
     */
    private int syncConfig(){
        // Returns 2 when the chosen server lacks a sync key id or a public key. Returns -1 when
        // apiName is the service-info endpoint or service info was already loaded, and 1
        // otherwise. Example: a server with both keys, apiName /appServiceInfo/getUpdateInfo and
        // nothing loaded gives 1. The value becomes the config type requested in run.
        EnvironmentFactory environmentFactory = new EnvironmentFactory(context);
        ServerBean choosedServer = environmentFactory.getChoosedServer();
        if(TextUtils.isEmpty(choosedServer.getSyncKeyId())||TextUtils.isEmpty(choosedServer.getPublicKey())){
            return 2;
        }
        //getServiceInfo 直接获取service
        if ("/appServiceInfo/getServiceInfo".equals(apiName) || Environments.hasLoadedFromService(context)) {
            return -1;
        }
        return 1;
    }

    /**
     * 注册加载服务广播
     */
    private void registerLoadServiceInfoReceiver() {
        // The handler must exist before registration, because onReceive sends straight to it.
        initHandler();
        loadServiceInfoReceiver = new LoadServiceInfoReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.prisalia.lib.api.front.comm.service.LoadCommConfigAction");
        // From API 33 a runtime receiver must declare whether it is exported; on those versions
        // this one takes no broadcasts from other apps.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.registerReceiver(loadServiceInfoReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.registerReceiver(loadServiceInfoReceiver, filter);
        }
        Log.d("PrisaliaLibApi", "registerLoadServiceInfoReceiver__" + apiName);
    }

    /**
     * 取消加载服务广播
     */
    private void unRegisterLoadServiceInfoReceiver() {
        // On the direct path nothing was registered, and the flag and null checks make both steps
        // do nothing.
        releaseHandler();
        if(loadServiceInfoReceiver!=null) {
            Log.d("PrisaliaLibApi", "unRegisterLoadServiceInfoReceiver" + apiName);
            context.unregisterReceiver(loadServiceInfoReceiver);
            loadServiceInfoReceiver = null;
        }
    }


    /**
     * 广播接收处理
     */
    private class LoadServiceInfoReceiver extends BroadcastReceiver {

        public LoadServiceInfoReceiver() {
        }

        /**
         * Runs on the main thread, since the receiver is registered without a handler. It only
         * copies the broadcast into a Message: what is the config type (0 if absent, which the
         * handler ignores), obj is the load result and data is the JSON payload.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            Message message = new Message();
            message.what = intent.getIntExtra("commConfigType",0);
            Log.d("PrisaliaLibApi", "receiver__origin__from_service__"+intent.getStringExtra("commConfigOrigin") + "__" + apiName);
            message.obj= intent.getBooleanExtra("LoadCommConfigResult", false);
            Bundle bundle = new Bundle();
            bundle.putString("LoadCommConfigData",intent.getStringExtra("LoadCommConfigData"));
            message.setData(bundle);
            handler.sendMessage(message);
        }
    }

    /**
     * 初始化handler。注意looper
     */
    private void initHandler() {
        prepareLooper();
        // The no-argument Handler binds to the looper just prepared on this thread, so
        // handleMessage and any excuteApi it starts run on the worker thread.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 1://只给service处理
                        // A successful type 1 load runs the hook and then sends the request. A
                        // failed one reports a fixed error code through update, which also ends
                        // the wait.
                        if ((boolean) msg.obj) {
                            //加载环境变量
                            loadServiceInfoFinish();
                            excuteApi();
                        } else {
                            RespBean  errorRespBean = new RespBean();
                            errorRespBean.setErrMsg("load service info fail");
                            errorRespBean.setErrCode("999997");
                            IPay errorIPay = new IPay<>();
                            errorIPay.setRespBean(errorRespBean);
                            update(null,errorIPay);
                        }
                        break;
                    case 2:
                        // Type 2 carries a JSON sync-key response. A failed one is converted by
                        // fromRespBean and reported through update; a successful one lets the
                        // request go out.
                        SyncKeyRespBean syncKeyRespBean = GsonUtil.fromJson(msg.getData().getString("LoadCommConfigData"),SyncKeyRespBean.class);
                        if(!syncKeyRespBean.isSuccess()){
                            IPay iPay = fromRespBean(syncKeyRespBean);
                            update(null,iPay);
                            return;
                        }
                        excuteApi();
                        break;
                    default:
                        break;
                }
            }
        };
    }


    /**
     * 加载ServerInfo结束
     */
    protected void loadServiceInfoFinish() {
        // Hook for subclasses, empty here; it runs on the worker thread after a successful type 1
        // load and before the request.
        return;
    }


    /**
     * Copies the error code, message and HTTP info into a fresh IPay, so a sync-key failure can go
     * through update like a normal response.
     */
    private IPay<FrontRespHead,RespBody> fromRespBean(SyncKeyRespBean syncKeyRespBean){
        IPay iPay = new IPay();
        RespBean respBean = new RespBean();
        respBean.setErrCode(syncKeyRespBean.getErrCode());
        respBean.setErrMsg(syncKeyRespBean.getErrMsg());
        respBean.setRespHttpBean(syncKeyRespBean.getRespHttpBean());
        iPay.setRespBean(respBean);
        return iPay;
    }

    /**
     * Removes queued type 1 and 2 messages so no late reply sends the request again. It then quits
     * the handler's own looper, which ends the wait in run whichever thread calls this.
     */
    void releaseHandler() {
        endLooperIfUse();
        if (handler != null) {
            handler.removeMessages(2);
            handler.removeMessages(1);
            handler.getLooper().quitSafely();
        }
    }
}
