/*
 * Runs one request to the front server as a task and reports the IPay result to registered
 * observers. run calls execute, which sends the request through sendRequest, passes a failed
 * response to handleKeyExchange, and turns the final RespBean into an IPay in parseResponse before
 * notifyResult delivers it. When the server answers with code 100004001, a new client key is
 * generated, the server bean is updated and stored, and the request is sent once more with the key
 * attached. An exception on this path becomes an IPay whose head has code 999999 and the exception
 * message.
 */
package com.prisalia.lib.api.front;

import android.text.TextUtils;

import com.prisalia.core.data.convert.BeanConverter;
import com.prisalia.core.task.ResultObserver;
import com.prisalia.core.task.Task;
import com.prisalia.lib.api.environment.EnvironmentBean;
import com.prisalia.lib.api.environment.EnvironmentManager;
import com.prisalia.lib.api.environment.ServerBean;
import com.prisalia.lib.api.front.key.ClientKeyGenerator;
import com.prisalia.lib.api.front.key.KeyInfo;
import com.prisalia.lib.api.front.packet.FrontRespHead;
import com.prisalia.lib.api.front.packet.IPay;
import com.prisalia.lib.api.front.util.DeviceUtil;
import com.prisalia.lib.api.front.util.FrontReqBeanTool;
import com.prisalia.lib.api.front.util.FrontRespBeanTool;
import com.prisalia.lib.api.net.HttpCall;
import com.prisalia.lib.api.net.Sender;

import java.io.Serializable;
import java.net.MalformedURLException;
import java.util.Observable;

public class FrontApiCall<FrontReqBody extends Serializable, FrontRespBody extends Serializable> extends Observable
        implements Task<IPay<FrontRespHead, FrontRespBody>> {
    private EnvironmentBean environmentBean;
    private EnvironmentManager environmentManager;
    private FrontRequestConfig<FrontReqBody, FrontRespBody> requestConfig;
    private Sender<RequestParam> requestSender;
    private HttpCall<RespBean> httpCall;
    /**
     * Set by generateClientKey and read right after in handleKeyExchange, so it only holds the key
     * from the latest exchange.
     */
    private KeyInfo keyInfo;
    private ServerBean serverBean;


    /**
     * Loads the environment and server bean once. A missing device id is filled from DeviceUtil
     * but not saved here. Set the callback on the config before this runs: it is registered here,
     * and Observable.addObserver throws NullPointerException on null.
     */
    public FrontApiCall(FrontRequestConfig<FrontReqBody, FrontRespBody> requestConfig) {
        this.environmentManager = new EnvironmentManager(requestConfig.getContext());
        this.environmentBean = environmentManager.getStore().getEnvironment();
        this.serverBean = environmentManager.getServerBean();
        if (TextUtils.isEmpty(environmentBean.getPacketGlobalParam().getDeviceId())) {
            environmentBean.getPacketGlobalParam().setDeviceId(DeviceUtil.getDeviceId(requestConfig.getContext()));
        }
        addResultListener(requestConfig.getCallback());
        this.requestConfig = requestConfig;
    }

    /**
     * If build throws, the stack trace is printed and the empty RequestParam goes on. The cert id
     * is set from the server bean either way, so after a key exchange it carries the new sync key
     * id.
     */
    private RequestParam buildRequestParam() {
        RequestParam requestParam = new RequestParam();
        FrontReqBeanTool frontReqBeanTool = new FrontReqBeanTool(serverBean, requestConfig.getMerchant(), requestConfig.getConverter());
        try {
            requestParam = frontReqBeanTool.build();
        } catch (Exception e) {
            e.printStackTrace();
        }
        requestParam.setCertId(serverBean.getSyncKeyId());
        return requestParam;
    }

    /**
     * Each call builds a new Sender and HttpCall. Cert info is only attached for a non-empty str,
     * so the first attempt sends none and the retry sends the new client public key.
     */
    private RespBean sendRequest(String str) throws IllegalAccessException, InstantiationException, MalformedURLException {
        this.requestSender = Sender.build(buildServerUrl());
        this.httpCall = new HttpCall<>(requestSender, RespBean.class);
        requestSender.setRequestParam(buildRequestParam());
        if (!TextUtils.isEmpty(str)) {
            requestSender.getRequestParam().setCertInfo(str);
        }
        httpCall.setGlobalParams(BeanConverter.convert(environmentBean.getGlobalParam()));
        return httpCall.call();
    }

    /**
     * An empty encrypted payload gives code 999996 and keeps the raw RespBean, so its error code
     * and message stay readable. A parser result that is null or has no head gets code 999995.
     */
    private IPay<FrontRespHead, FrontRespBody> parseResponse(RespBean respBean) throws Exception {
        if (TextUtils.isEmpty(respBean.getEncryptData())) {
            IPay<FrontRespHead, FrontRespBody> pay = new IPay<>();
            pay.setHead(emptyPacketHead());
            pay.setRespBean(respBean);
            return pay;
        }
        IPay<FrontRespHead, FrontRespBody> pay = new FrontRespBeanTool<>(serverBean, respBean, requestConfig.getConverter()).parse(null);
        if (pay == null) {
            pay = new IPay<>();
        }
        if (pay.getHead() == null) {
            pay.setHead(wrongFormatHead());
        }
        return pay;
    }

    /**
     * Observable.notifyObservers does nothing while the changed flag is clear, so setChanged must
     * come first.
     */
    private void notifyResult(IPay<FrontRespHead, FrontRespBody> iPay) {
        setChanged();
        notifyObservers(iPay);
    }

    /**
     * Any other failure is returned unchanged. getErrCode gives the HTTP status when it is not
     * 200, so an HTTP error never reaches the exchange.
     */
    private RespBean handleKeyExchange(RespBean respBean) throws IllegalAccessException, InstantiationException, MalformedURLException {
        // The server rejected the client key: create a new one and send the request again
        if ("100004001".equals(respBean.getErrCode())) {
            String generateClientKey = generateClientKey(respBean.getCertId());
            if (TextUtils.isEmpty(generateClientKey)) {
                respBean.setErrCode("999999");
                respBean.setErrMsg("Generate PublicKey error");
            } else {
                // The server bean must change before sendRequest, because buildRequestParam reads
                // the new sync key id from it. The retry is sent once, and its response is
                // returned without another check.
                serverBean.setPublicKey(respBean.getServerCert());
                serverBean.setSyncKeyId(respBean.getCertId());
                serverBean.getDefualtMerchant().setKeyAlias(keyInfo.getKeyAlias());
                environmentManager.getStore().saveEnvironment(environmentBean);
                return sendRequest(generateClientKey);
            }
        }
        return respBean;
    }

    /**
     * Puts exactly one slash between front and path. For example, base/ with /pay gives base/pay,
     * and base with pay also gives base/pay. An empty path returns the front unchanged.
     */
    private String buildServerUrl() {
        if (TextUtils.isEmpty(requestConfig.getPath())) {
            return serverBean.getServerFront();
        }
        if (serverBean.getServerFront().endsWith("/") && requestConfig.getPath().startsWith("/")) {
            return serverBean.getServerFront() + requestConfig.getPath().substring(1);
        }
        return (serverBean.getServerFront().endsWith("/") || requestConfig.getPath().startsWith("/")) ?
               serverBean.getServerFront() + requestConfig.getPath() :
               serverBean.getServerFront() + "/" + requestConfig.getPath();
    }

    private String generateClientKey(String str) {
        keyInfo = ClientKeyGenerator.generate(requestConfig.getContext(), serverBean.getDefualtMerchant().getKeyAlias(), str);
        return keyInfo.getPublicKey();
    }

    private FrontRespHead emptyPacketHead() {
        FrontRespHead frontRespHead = new FrontRespHead();
        frontRespHead.setRespCode("999996");
        frontRespHead.setRespMsg("Response packet is empty");
        return frontRespHead;
    }

    private FrontRespHead wrongFormatHead() {
        FrontRespHead frontRespHead = new FrontRespHead();
        frontRespHead.setRespCode("999995");
        frontRespHead.setRespMsg("Response packet is wrong format");
        return frontRespHead;
    }

    /**
     * Only an unsuccessful response goes through the key exchange.
     */
    private void execute() throws Exception {
        RespBean respBean = fetchRespBean();
        notifyResult(parseResponse(!respBean.isSuccess() ? handleKeyExchange(respBean) : respBean));
    }

    private RespBean fetchRespBean() throws IllegalAccessException, InstantiationException, MalformedURLException {
        return sendRequest("");
    }

    public void addResultListener(ResultObserver<IPay<FrontRespHead, FrontRespBody>> observer) {
        addObserver(observer);
    }

    /**
     * An exception from execute is reported to observers as code 999999 with its message instead
     * of being thrown.
     */
    @Override
    public void run() {
        try {
            execute();
        } catch (Exception e) {
            e.printStackTrace();
            IPay<FrontRespHead, FrontRespBody> pay = new IPay<>();
            FrontRespHead frontRespHead = new FrontRespHead();
            frontRespHead.setRespCode("999999");
            frontRespHead.setRespMsg(e.getMessage());
            pay.setHead(frontRespHead);
            notifyResult(pay);
        }
    }
}
