/*
 * Supplies backend connection options and the default estate. The main backend option is built
 * from constants in this class. The hardware and shop backends come from ServerOptionConstants,
 * and the merchant one depends on the build type stored in MMKV. initServerRequest wires the main
 * backend into the request sender and into MMKV.
 */
package com.welbelia.basic.pub.model;

import com.welbelia.Module.HkProject.serverRequestUtils.ServerOptionConstants;
import com.welbelia.basic.pub.model.bean.EstateBean;
import com.welbelia.utils.mmkv.MMKVHelper;
import com.welbelia.utils.serverrequest.ServerOption;
import com.welbelia.utils.serverrequest.ServerRequest;
import com.welbelia.utils.serverrequest.ServerRequestConfiguration;

/**
 * 本 App 使用的后台及默认小区<br/>
 * 主后台 (屋苑服务) 之外的后台地址见 {@link ServerOptionConstants}, 按 MMKV 中的构建类型选择
 */
public class ServerUtil {

    /**
     * 主后台 (屋苑服务)
     */
    public static final String WEBSERVICE_URL_BG = "https://estate-backend.example/EstateService.svc";
    public static final String REMOTE_INTERFACE_BG = "IEstateService";
    public static final String MASTER_SECRET_BG = "MASTER_SECRET_PLACEHOLDER";

    public static final String PAY_PAL_CLIENT_ID = "YOUR_PAYPAL_CLIENT_ID";

    /**
     * 本 App 的默认小区
     */
    private static final String DEFAULT_APP_MERCHANT_ID = "1";
    private static final String DEFAULT_APP_ESTATE_ID = "1";
    private static final String DEFAULT_ESTATE_NAME = "Altissimo Garden";
    private static final String DEFAULT_ESTATE_CODE = "Altissimo";

    /**
     * 本 App 是否为 Allegro 屋苑的版本 (其门禁使用 ACX 虚拟卡)
     */
    private static final boolean IS_ALLEGRO = false;

    /**
     * 访问统计的类型: 各页面在调用 DoVisitVJ 前设置
     */
    public static int Type;

    public static ServerOption getBgServerOption() {
        // Builds a new ServerOption on every call from the three main-backend constants.
        return new ServerOption(WEBSERVICE_URL_BG, REMOTE_INTERFACE_BG, MASTER_SECRET_BG);
    }

    /**
     * 硬件 (门禁等) 后台
     */
    public static ServerOption getBgServerOptionIot() {
        return ServerOptionConstants.IotBackground.getGlobalServerOptionHttpsInstance();
    }

    public static ServerOption getGoShopServerOption() {
        // Returns the shared global instance, while getMerchantServerOption creates a new one from
        // the same background for the stored build type.
        return ServerOptionConstants.GoShopBackground.getGlobalServerOptionHttpsInstance();
    }

    /**
     * 商户后台, 按 MMKV 中的构建类型选择
     */
    public static ServerOption getMerchantServerOption() {
        return ServerOptionConstants.GoShopBackground.newServerOptionHttpsInstance(MMKVHelper.getBuildType());
    }

    public static EstateBean getDefaultSelectedEstate() {
        // The estate id is passed twice and the code twice, filling two pairs of constructor slots
        // with the same values.
        return new EstateBean(DEFAULT_APP_MERCHANT_ID, DEFAULT_APP_ESTATE_ID, DEFAULT_ESTATE_NAME,
                DEFAULT_APP_ESTATE_ID, DEFAULT_ESTATE_CODE, DEFAULT_ESTATE_CODE, null);
    }

    public static boolean isAllegro() {
        return IS_ALLEGRO;
    }

    /**
     * 以主后台初始化请求发送者, 并把主后台存入 MMKV 供各模块读取
     */
    public static void initServerRequest() {
        ServerOption bgServerOption = getBgServerOption();
        // Debug mode is the inverse of MMKV's release flag, so MMKV must be ready before this
        // runs.
        ServerRequest.getInstance().init(new ServerRequestConfiguration(!MMKVHelper.getIsRelease(), bgServerOption));
        MMKVHelper.initObjs4BgServerOption(bgServerOption);
    }
}
