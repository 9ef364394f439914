/*
 * Static entry points for setting up and calling the front API. init stores the server url, app
 * version and packet params in the environment store and then starts the config service.
 * buildMerchant reads that stored environment to wrap a body in a request head and common params.
 * createConfig and createApiCall build a FrontRequestConfig and the FrontApiCall that runs it. The
 * remaining methods wrap FrontApiBean, FrontApi and the model converters.
 */
package com.prisalia.lib.api.front;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;

import com.prisalia.core.data.convert.Converter;
import com.prisalia.core.data.convert.ConverterFactory;
import com.prisalia.lib.api.environment.EnvironmentBean;
import com.prisalia.lib.api.environment.EnvironmentGlobalParam;
import com.prisalia.lib.api.environment.EnvironmentManager;
import com.prisalia.lib.api.environment.EnvironmentPacketGlobalParam;
import com.prisalia.lib.api.environment.ServerBean;
import com.prisalia.lib.api.front.comm.service.CommConfigService;
import com.prisalia.lib.api.front.packet.CommonParamBuilder;
import com.prisalia.lib.api.front.packet.FrontReqHead;
import com.prisalia.lib.api.front.packet.Merchant;
import com.prisalia.lib.api.front.util.DeviceUtil;

import java.io.Serializable;
import java.lang.reflect.Type;

public class FrontApiFactory {
    // v1 API (DataFactory, DomainInterface, FrontApiBean): XML/JSON response packets, FrontApi requests
    public static final int PACKAT_TYPE_XML = com.prisalia.lib.willcommon.model.ModelConvertFactory.XML;

    public static <T> com.prisalia.lib.willcommon.model.ModelConvert<T> createRespConvert(int type, Type respType) {
        return com.prisalia.lib.willcommon.model.ModelConvertFactory.createModeConvert(type, respType);
    }

    public static <ReqBody extends Serializable> Merchant<FrontReqHead, ReqBody> createReq(Context context, ReqBody reqBody) {
        return buildMerchant(context, reqBody);
    }

    public static <ReqBody extends Serializable, RespBody extends Serializable> FrontApiBean<ReqBody, RespBody>
         createFrontApiBean(Context context, String apiName, Type respType) {
        return FrontApiBean.builder(context, apiName, respType);
    }

    public static <ReqBody extends Serializable, RespBody extends Serializable> FrontApi<ReqBody, RespBody>
         createFrontApi(FrontApiBean<ReqBody, RespBody> frontApiBean) {
        return new FrontApi<>(frontApiBean);
    }

    public static void loadCommConfig(Context context, int configType, String origin) {
        startConfigService(context, configType, origin);
    }


    /**
     * Mode 2 maps to ConverterFactory type 2 and every other mode to type 3.
     * FrontRequestConfig.create passes 1, so it gets type 3.
     */
    public static <Resp> Converter<Resp> createConverter(int mode, Type type) {
        return (mode != 2) ? ConverterFactory.create(3, type) : ConverterFactory.create(2, type);
    }

    /**
     * Returns a raw FrontApiCall, so the body type parameters are not carried to the caller.
     */
    public static <ReqBody extends Serializable, RespBody extends Serializable> FrontApiCall
    createApiCall(FrontRequestConfig<ReqBody, RespBody> requestConfig) {
        return new FrontApiCall(requestConfig);
    }

    /**
     * Replaces the converter set by FrontRequestConfig.create with one made with mode 2. Callback
     * and merchant still have to be set before createApiCall.
     */
    public static <ReqBody extends Serializable, RespBody extends Serializable> FrontRequestConfig<ReqBody, RespBody>
         createConfig(Context context, String path, Type type) {
        FrontRequestConfig<ReqBody, RespBody> create = FrontRequestConfig.create(context, path, type);
        create.setConverter(createConverter(2, type));
        return create;
    }

    /**
     * The agency id is the default merchant's number. Request date and message id come from two
     * separate reads of the current time, so they can differ by a millisecond.
     */
    public static <ReqBody extends Serializable> Merchant<FrontReqHead, ReqBody> buildMerchant(Context context, ReqBody reqBody) {
        Merchant<FrontReqHead, ReqBody> merchant = new Merchant<>();
        EnvironmentManager environmentManager = new EnvironmentManager(context);
        ServerBean serverBean = environmentManager.getServerBean();
        FrontReqHead frontReqHead = new FrontReqHead();
        frontReqHead.setAgencyId(serverBean.getDefualtMerchant().getMerchantNo());
        frontReqHead.setMsgType("01");
        frontReqHead.setTranCode("999999");
        frontReqHead.setReqDate(String.valueOf(System.currentTimeMillis()));
        frontReqHead.setReqMsgId(String.valueOf(System.currentTimeMillis()));
        // Put a dot after every character but the last, e.g. "100" becomes "1.0.0"
        frontReqHead.setVersion(environmentManager.getStore().getEnvironment().getGlobalParam().getVersion().replaceAll(".{1}(?!$)", "$0."));
        merchant.setHead(frontReqHead);
        merchant.setCommon(CommonParamBuilder.build(environmentManager.getStore().getEnvironment().getPacketGlobalParam()));
        merchant.setBody(reqBody);
        return merchant;
    }

    public static void startConfigService(Context context, int configType, String origin) {
        Intent intent = new Intent(context, CommConfigService.class);
        intent.putExtra("commConfigType", configType);
        intent.putExtra("commConfigOrigin", origin);
        // From API level 26 the service is started as a foreground service; below that,
        // startService is used.
        if (Build.VERSION.SDK_INT >= 26) {
            context.startForegroundService(intent);
        } else {
            context.startService(intent);
        }
    }

    /**
     * The app id is overwritten on every call. Device id, device type (2 for a tablet, 1
     * otherwise) and terminal system are only written while no device id is stored, so later calls
     * keep the first values.
     */
    private static void applyPacketParam(Context context, EnvironmentBean bean, String appId) {
        EnvironmentPacketGlobalParam packetParam = bean.getPacketGlobalParam();
        if (packetParam == null) {
            packetParam = new EnvironmentPacketGlobalParam();
        }
        packetParam.setAppid(appId);
        if (TextUtils.isEmpty(packetParam.getDeviceId())) {
            packetParam.setDeviceId(DeviceUtil.getDeviceId(context));
            packetParam.setDeviceType(DeviceUtil.isTablet(context) ? "2" : "1");
            packetParam.setTerSystem("1");
        }
        bean.setPacketGlobalParam(packetParam);
    }

    /**
     * The settings are saved before the config service is started with type 1 and this method's
     * name as origin.
     */
    public static void init(Context context, String serverUrl, String appId, String version) {
        EnvironmentManager manager = new EnvironmentManager(context);
        EnvironmentBean bean = manager.getStore().getEnvironment();
        bean.setDefualtServerUrl(serverUrl);
        applyVersion(bean, version);
        applyPacketParam(context, bean, appId);
        manager.getStore().saveEnvironment(bean);
        startConfigService(context, 1, "FrontApiFactory.init");
    }

    /**
     * Creates the global param when none is stored yet, then overwrites its version.
     */
    private static void applyVersion(EnvironmentBean bean, String version) {
        EnvironmentGlobalParam globalParam = bean.getGlobalParam();
        if (globalParam == null) {
            globalParam = new EnvironmentGlobalParam();
        }
        globalParam.setVersion(version);
        bean.setGlobalParam(globalParam);
    }
}
