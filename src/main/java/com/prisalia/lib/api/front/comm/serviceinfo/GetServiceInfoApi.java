/*
 * Builds and runs a blocking request for service info against the default server URL of the stored
 * environment, sending the global parameters plus the stored latestToken and appid. The
 * constructor reads the stored environment and builds the request; call() adds the parameters and
 * runs it. A successful reply with no configuration entries is accepted only if its token matches
 * the stored one; otherwise it is marked with error "999997".
 */
package com.prisalia.lib.api.front.comm.serviceinfo;

import android.content.Context;
import android.text.TextUtils;

import com.prisalia.lib.api.environment.EnvironmentFactory;
import com.prisalia.lib.api.front.comm.serviceinfo.bean.EnvironmentBean;
import com.prisalia.lib.api.front.comm.synckey.SyncKeyReqParam;
import com.prisalia.lib.api.net.NetRequest;
import com.prisalia.lib.api.net.NetRequestBean;
import com.prisalia.lib.willcommon.model.ModelConvertUtil;

import java.util.Map;
import java.util.concurrent.Callable;

public class GetServiceInfoApi implements Callable<EnvironmentBean> {
    /**
     * Path appended to the stored default server URL.
     */
    private final String apiName = "/appServiceInfo/getServiceInfo";
    private Context context;
    private com.prisalia.lib.api.environment.EnvironmentBean environmentBean;
    private NetRequestBean<SyncKeyReqParam> netRequestBean;
    private NetRequest<EnvironmentBean> netRequest;

    public GetServiceInfoApi(Context context) {
        this.context = context;
        initEnvironment();
        initRequest();
    }

    private void initEnvironment() {
        EnvironmentFactory environmentFactory = new EnvironmentFactory(context);
        environmentBean = environmentFactory.getEnvironments().getEnvironmentBean();
    }

    /**
     * 初始化请求
     */
    private void initRequest() {
        netRequestBean = NetRequestBean.builder(buildUrl());
        netRequest = new NetRequest<>(netRequestBean, EnvironmentBean.class);
        netRequest.setModelConvertType(2);
    }

    /**
     * 构建请求地址
     */
    private String buildUrl() {
        // apiName is a non-empty constant, so the first branch is not taken here and the URL is
        // the default server URL followed by this path.
        if (TextUtils.isEmpty(apiName)) return environmentBean.getDefualtServerUrl();
        return environmentBean.getDefualtServerUrl() + apiName;
    }

    @Override
    public EnvironmentBean call() throws Exception {
        // The stored token is sent and is also the value the reply's token is compared with below.
        Map<String, String> globalParamMap = ModelConvertUtil.toMap(environmentBean.getGlobalParam());
        globalParamMap.put("latestToken", environmentBean.getLatestToken());
        globalParamMap.put("appid", environmentBean.getPacketGlobalParam().getAppid());
        netRequest.addParams(globalParamMap);
        EnvironmentBean resultData = netRequest.call();
        // Rule: a success with no entries stays a success only when the returned token equals the
        // stored one. With stored "a" and returned "a", it is kept with nothing to save; with
        // returned "b" or null, it becomes error 999997.
        if (resultData.isSuccess()) {
            if (resultData.getConfInfo() == null || resultData.getConfInfo().size() <= 0) {
                if (resultData.getLatestToken() == null || !resultData.getLatestToken().equals(environmentBean.getLatestToken())) {
                    // 如果新的token和old的token不相等，并且返回的配置信息为空，说明返回数据有误，标记错误码
                    resultData.setErrCode("999997");
                    resultData.setErrMsg("Sync serviceInfo err");
                }
            }
        }
        return resultData;
    }


}
