/*
 * Performs an RSA key exchange with the front server. It generates a fresh key pair, sends the
 * public key as certInfo to the rsaExchange endpoint along with the environment's global params,
 * and returns the reply tagged with the new pair's alias. The constructor resolves the chosen
 * server and environment and builds the request once. Key generation and the network call happen
 * in call(), so each call() creates a new pair. If the public key comes back empty, call() returns
 * an error response without sending anything.
 */
package com.prisalia.lib.api.front.comm.synckey;

import android.content.Context;
import android.text.TextUtils;

import com.prisalia.lib.api.environment.EnvironmentBean;
import com.prisalia.lib.api.environment.EnvironmentFactory;
import com.prisalia.lib.api.environment.ServerBean;
import com.prisalia.lib.api.front.key.KeyGenerateBean;
import com.prisalia.lib.api.front.key.KeyGenerateUtil;
import com.prisalia.lib.api.net.NetRequest;
import com.prisalia.lib.api.net.NetRequestBean;
import com.prisalia.lib.willcommon.model.ModelConvertUtil;

import java.util.concurrent.Callable;

public class SyncKeyApi implements Callable<SyncKeyRespBean> {

    private Context context;

    private EnvironmentBean environmentBean;
    private ServerBean serverBean;
    private KeyGenerateBean keyGenerateBean;

    private NetRequest<SyncKeyRespBean> netRequest;
    private NetRequestBean<SyncKeyReqParam> netRequestBean;
    private final String apiName = "rsaExchange";

    public SyncKeyApi(Context context) {
        this.context = context;
        initEnvironment();
        initRequest();
    }

    private void initEnvironment() {
        EnvironmentFactory environmentFactory = new EnvironmentFactory(context);
        serverBean = environmentFactory.getChoosedServer();
        environmentBean = environmentFactory.getEnvironments().getEnvironmentBean();
    }


    private void initRequest() {
        netRequestBean = NetRequestBean.<SyncKeyReqParam>builder(buildUrl());
        netRequest = new NetRequest<>(netRequestBean, SyncKeyRespBean.class);
    }

    private String buildUrl() {
        if (TextUtils.isEmpty(apiName))
            return serverBean.getServerFront();
        // Joins base and endpoint with exactly one slash: a base of "front" and a base of "front/"
        // both give "front/rsaExchange".
        if (!serverBean.getServerFront().endsWith("/"))
            return serverBean.getServerFront() + "/" + apiName;
        else
            return serverBean.getServerFront() + apiName;
    }


    private SyncKeyReqParam buildParams() {
        SyncKeyReqParam syncKeyReqParam = new SyncKeyReqParam();
        syncKeyReqParam.setCertInfo(getGeneratePublicKeyString());
        return syncKeyReqParam;
    }


    private String getGeneratePublicKeyString() {
        String merchantKeyAlias = serverBean.getDefualtMerchant().getKeyAlias();
        // An empty newAlias makes KeyGenerateUtil build a new pair under a fresh alias and drop
        // the merchant's old entry once that succeeds. The result is kept in a field so call() can
        // read the new alias after the request.
        keyGenerateBean = KeyGenerateUtil.generateKey(context,merchantKeyAlias, "");
        return keyGenerateBean.getPublicKeyString();
    }

    @Override
    public SyncKeyRespBean call() throws Exception {
        SyncKeyRespBean syncKeyRespBean = createResp();
        SyncKeyReqParam syncKeyReqParam = buildParams();
        if (TextUtils.isEmpty(syncKeyReqParam.getCertInfo())) {
            syncKeyRespBean.setErrCode("999999");
            syncKeyRespBean.setErrMsg("Generate PublicKey error");
            return syncKeyRespBean;
        }
        // Params are attached only here, after NetRequest was constructed, and NetRequest reads
        // them again inside its own call(). This line must therefore run before netRequest.call().
        netRequestBean.setParams(syncKeyReqParam);
        netRequest.addParams(ModelConvertUtil.toMap(environmentBean.getGlobalParam()));
        syncKeyRespBean = netRequest.call();
        // Depends on buildParams() having run earlier in this call(), since that is where
        // keyGenerateBean is assigned.
        syncKeyRespBean.setAlias(keyGenerateBean.getAlias());
        return syncKeyRespBean;
    }

    private SyncKeyRespBean createResp() {
        return new SyncKeyRespBean();
    }


}
