/*
 * Observer for an asynchronous service-info request. On a successful response it turns the body
 * into server entries, keeps the local type 1 servers, saves the merged list and marks the data as
 * loaded from the service, then tells the optional handler. On failure it only calls loadFail. It
 * differs from CommConfigUtil's version: it saves even when the response has no entries, and it
 * does not store the latest token.
 */
package com.prisalia.lib.api.front.comm.serviceinfo;

import android.content.Context;

import com.prisalia.lib.api.environment.EnvironmentFactory;
import com.prisalia.lib.api.environment.Environments;
import com.prisalia.lib.api.environment.ServerBean;
import com.prisalia.lib.api.front.FrontApiObserver;
import com.prisalia.lib.api.front.comm.service.CommConfigLoadHandler;
import com.prisalia.lib.api.front.comm.serviceinfo.bean.EnvironmentBean;
import com.prisalia.lib.api.front.comm.serviceinfo.bean.EnvironmentBeanMapper;
import com.prisalia.lib.api.front.packet.FrontRespHead;
import com.prisalia.lib.api.front.packet.IPay;

import java.util.List;
import java.util.Observable;

public class GetServiceInfoAbserver extends FrontApiObserver<EnvironmentBean> {
    /**
     * Optional; when null, results are saved but no one is notified.
     */
    private CommConfigLoadHandler environmentLoadHandler;// 加载器
    private Context context;

    private EnvironmentFactory environmentFactory;
    private Environments environments;
    /**
     * Read once in the constructor; every update merges into and saves this same object.
     */
    private com.prisalia.lib.api.environment.EnvironmentBean environmentBean;


    public GetServiceInfoAbserver(Context context, CommConfigLoadHandler environmentLoadHandler) {
        this.context = context;
        this.environmentFactory = new EnvironmentFactory(context);
        environments = environmentFactory.getEnvironments();
        environmentBean = environments.getEnvironmentBean();
        this.environmentLoadHandler = environmentLoadHandler;
    }

    @Override
    public void update(Observable subject, IPay<FrontRespHead, EnvironmentBean> data) {
        // The failure path skips saving entirely, so stored data stays as it was.
        if (data.isSucc()) {  // 成功
            transToLocalAndSave(data);
            // 加载器
            if (environmentLoadHandler != null) {
                environmentLoadHandler.loadSucc();
            }
        } else {  // 失败
            if (environmentLoadHandler != null) {
                environmentLoadHandler.loadFail();
            }
        }
    }

    // 将环境变量转换为本地配置信息，并保存起来
    private void transToLocalAndSave(IPay<FrontRespHead, EnvironmentBean> data) {
        EnvironmentBean respData = data.getBody();
        // The mapper returns an empty list for a null body or no entries; the saved list then
        // holds only local type 1 servers.
        List<ServerBean> newServerBeans = EnvironmentBeanMapper.transFrom(respData);
        // 保留本地环境变量里面的固有env
        for (ServerBean localServer : environmentBean.getServerBeans()) {
            if (1 == localServer.getType()) {
                newServerBeans.add(localServer);
            }
        }
        environmentBean.setServerBeans(newServerBeans);
        // 持久化保存
        environments.save2SP(environmentBean);
        // Set after every successful update, including ones that brought no entries.
        Environments.setLoadedFromService(context, true);
    }

}
