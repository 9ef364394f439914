/*
 * Maps a numeric build type to the endpoint settings for several remote services, and builds
 * ServerOption objects from a URL, a remote interface name and a master secret. Each nested class
 * holds one service's URLs for each environment. Its factories get a build type from a boolean
 * flag, an explicit int, the process-wide value set through setGlobalBuildType, or the value read
 * from MMKVHelper, and pass it to a getObj8BuildType overload to choose the URL. In most factories
 * the build type read from MMKVHelper wins, and the caller's value is used only when that read
 * throws.
 */
package com.welbelia.Module.HkProject.serverRequestUtils;

import com.welbelia.utils.mmkv.MMKVHelper;
import com.welbelia.utils.serverrequest.ServerOption;

public class ServerOptionConstants {
    /**
     * Read by the getGlobalServerOptionHttpsInstance methods. As a static int it holds 0
     * (BUILD_TYPE_Release) until setGlobalBuildType runs, so a global factory called before that
     * sees release.
     */
    private static int sGlobalBuildType;

    /**
     * 发布版
     */
    public static final int BUILD_TYPE_Release = 0;
    /**
     * 功能测试版一.UAT
     */
    public static final int BUILD_TYPE_UAT = 1;
    /**
     * 压力测试版
     */
    public static final int BUILD_TYPE_Debug = 2;
    /**
     * 预产版
     */
    public static final int BUILD_TYPE_PRE = 3;
    /**
     * 开发版
     */
    public static final int BUILD_TYPE_DEV = 4;

    /**
     * There is no range check: any int is stored. Values outside 0 to 4 later resolve to the
     * release entry through the default branch of getObj8BuildType.
     */
    public static void setGlobalBuildType(int globalBuildType) {
        sGlobalBuildType = globalBuildType;
    }

    /**
     * Has five environment URLs but no secret of its own. Every option built here takes
     * GoShopBackground.MASTER_SECRET.
     */
    public static class HardwareBackground {
        /**
         * 正式版
         */
        public static final String WEBSERVICE_URL_IoT_HTTPS = "https://settings.merchant-api.example/MerchantService.svc";
        /**
         * UAT
         */
        public static final String WEBSERVICE_URL_IoT_UAT = "https://settings-uat.merchant-api.example/MerchantService.svc";

        public static final String WEBSERVICE_URL_IoT_DEBUG = "http://settings.test.merchant-api.example/MerchantService.svc";

        /**
         * 预产版
         */
        public static final String WEBSERVICE_URL_IoT_PRE = "https://settings-pre.merchant-api.example/MerchantService.svc";

        /**
         * 开发版
         */
        public static final String WEBSERVICE_URL_IoT_DEV = "http://settings.dev.merchant-api.example/MerchantService.svc";

        public static final String REMOTE_INTERFACE_IoT = "IMerchantService";

        /**
         * 根据MMKV中保存的构建类型动态获取环境，失败时使用正式版
         * @return
         */
        public static ServerOption newServerOptionHttpsInstance() {
            String webServiceUrl;

            // Any exception thrown while reading the stored build type is logged and replaced by
            // the release URL, so that read does not reach the caller.
            try {
                // Example: a stored 1 selects the UAT URL, 3 the PRE URL, and an unknown value
                // such as 9 the release URL.
                int buildType = MMKVHelper.getBuildType();
                webServiceUrl = ServerOptionConstants.getObj8BuildType(buildType,
                        WEBSERVICE_URL_IoT_HTTPS,
                        WEBSERVICE_URL_IoT_UAT,
                        WEBSERVICE_URL_IoT_DEBUG,
                        WEBSERVICE_URL_IoT_PRE,
                        WEBSERVICE_URL_IoT_DEV);
            } catch (Exception e) {
                e.printStackTrace();
                webServiceUrl = WEBSERVICE_URL_IoT_HTTPS;
            }
            return new ServerOption(webServiceUrl, REMOTE_INTERFACE_IoT, GoShopBackground.MASTER_SECRET);
        }

        /**
         * 根据传入的构建类型选择
         * @return
         */
        public static ServerOption newServerOptionHttpsInstance8BuildType(int build) {
            String webServiceUrl;
            // Unlike the other factories in this class, the passed build is used directly and no
            // stored value is read. For example, build 4 gives the DEV URL.
            webServiceUrl = ServerOptionConstants.getObj8BuildType(build,
                    WEBSERVICE_URL_IoT_HTTPS,
                    WEBSERVICE_URL_IoT_UAT,
                    WEBSERVICE_URL_IoT_DEBUG,
                    WEBSERVICE_URL_IoT_PRE,
                    WEBSERVICE_URL_IoT_DEV);
            return new ServerOption(webServiceUrl, REMOTE_INTERFACE_IoT, GoShopBackground.MASTER_SECRET);
        }

        /**
         * 根据release常量选择
         * @param release
         * @return
         */
        public static ServerOption newServerOptionHttpsInstance(boolean release) {
            // The flag's 0 or 2 goes to the int overload, which tries the stored build type first.
            // So the flag only changes the result when that read throws.
            int buildType = ServerOptionConstants.getBuildType8releaseBoolean(release);
            return newServerOptionHttpsInstance(buildType);
        }

        /**
         * 利用动态获取的值
         * @param build
         * @return
         */
        @Deprecated
        public static ServerOption newServerOptionHttpsInstance(int build) {
            String webServiceUrl;
            try {
                // The stored build type wins: build is used only if MMKVHelper.getBuildType
                // throws.
                int buildType = MMKVHelper.getBuildType();
                webServiceUrl = ServerOptionConstants.getObj8BuildType(buildType,
                        WEBSERVICE_URL_IoT_HTTPS,
                        WEBSERVICE_URL_IoT_UAT,
                        WEBSERVICE_URL_IoT_DEBUG,
                        WEBSERVICE_URL_IoT_PRE,
                        WEBSERVICE_URL_IoT_DEV);
            } catch (Exception e) {
                e.printStackTrace();
                // Fallback path. For example, build 1 with a failing read gives the UAT URL.
                webServiceUrl = ServerOptionConstants.getObj8BuildType(build,
                        WEBSERVICE_URL_IoT_HTTPS,
                        WEBSERVICE_URL_IoT_UAT,
                        WEBSERVICE_URL_IoT_DEBUG,
                        WEBSERVICE_URL_IoT_PRE,
                        WEBSERVICE_URL_IoT_DEV);
            }
            return new ServerOption(webServiceUrl, REMOTE_INTERFACE_IoT, GoShopBackground.MASTER_SECRET);
        }
    }
    /**
     * 根据参数动态获取值，简化逻辑处理
     * @param buildType
     * @param releaseObj
     * @param uatObj
     * @param debugObj
     * @param preObj
     * @param devObj
     * @param <T>
     * @return
     */
    public static <T> T getObj8BuildType(int buildType, T releaseObj, T uatObj, T debugObj, T preObj,
                                         T devObj) {
        // Cases match the exact constant values. Anything else, including BUILD_TYPE_Release (0)
        // and negative or out-of-range numbers, returns releaseObj. Arguments are returned as
        // given, so a null argument comes back as null.
        switch (buildType) {
            case BUILD_TYPE_DEV:
                return devObj;

            case BUILD_TYPE_PRE:
                return preObj;


            case BUILD_TYPE_Debug:
                return debugObj;

            case BUILD_TYPE_UAT:
                return uatObj;

            default:
                return releaseObj;
        }
    }

    /**
     * 根据参数动态获取值，简化逻辑处理
     * @param buildType
     * @param releaseObj
     * @param uatObj
     * @param debugObj
     * @param preObj
     * @param <T>
     * @return
     */
    public static <T> T getObj8BuildType(int buildType, T releaseObj, T uatObj, T debugObj, T preObj) {
        // Four-choice form with no DEV slot: 4 falls through to releaseObj, as do unknown values.
        switch (buildType) {

            case BUILD_TYPE_PRE:
                return preObj;


            case BUILD_TYPE_Debug:
             return debugObj;

            case BUILD_TYPE_UAT:
                return uatObj;

            default:
                return releaseObj;
        }
    }

    /**
     * 根据参数动态获取值，简化逻辑处理
     * @param buildType
     * @param releaseObj
     * @param uatObj
     * @param debugObj
     * @param <T>
     * @return
     */
    public static <T> T getObj8BuildType(int buildType, T releaseObj, T uatObj, T debugObj) {
        // Three-choice form: PRE (3) and DEV (4) both resolve to releaseObj.
        switch (buildType) {
            case BUILD_TYPE_Debug:
                return debugObj;

            case BUILD_TYPE_UAT:
                return uatObj;

            default:
                return releaseObj;
        }
    }

    /**
     * 根据release常量返回 buildType
     * @param release
     * @return
     */
    public static int getBuildType8releaseBoolean(boolean release) {
        // Only two outcomes: true gives 0 and false gives 2. UAT, PRE and DEV cannot be reached
        // from a boolean.
        return release ? BUILD_TYPE_Release : BUILD_TYPE_Debug;
    }
    /**
     * GoShop背景信息
     */
    public static class GoShopBackground {
        @Deprecated
        public static final String WEBSERVICE_URL_GO_SHOP = "http://mobile.merchant-api.example/MerchantService.svc";
        /**
         * 正式版
         */
        public static final String WEBSERVICE_URL_GO_SHOP_HTTPS = "https://mobile-ssl.merchant-api.example/MerchantService.svc";
        /**
         * UAT
         */
        public static final String WEBSERVICE_URL_GO_SHOP_UAT = "https://mobile-uat.merchant-api.example/MerchantService.svc";

        public static final String WEBSERVICE_URL_GO_SHOP_DEBUG = "http://mobile.test.merchant-api.example/MerchantService.svc";

        /**
         * 开发版
         */
        public static final String WEBSERVICE_URL_GO_SHOP_DEV = "http://mobile.dev.merchant-api.example/MerchantService.svc";

        /**
         * Passed as the secret by this class's factories and by HardwareBackground's.
         */
        public static final String MASTER_SECRET = "MASTER_SECRET_PLACEHOLDER";

        public static final String REMOTE_INTERFACE_GO_SHOP = "IMerchantService";

        @Deprecated
        public static ServerOption newServerOptionInstance(boolean release) {
            // Follows the same path as newServerOptionHttpsInstance(boolean) below: the flag
            // becomes 0 or 2 and ends in getWebserviceUrl(int).
            int buildType = ServerOptionConstants.getBuildType8releaseBoolean(release);
            return newServerOptionHttpsInstance(buildType);
        }

        public static ServerOption newServerOptionHttpsInstance(boolean release) {
            int buildType = ServerOptionConstants.getBuildType8releaseBoolean(release);
            return newServerOptionHttpsInstance(buildType);
        }

        /**
         * 根据参数动态获取值，简化逻辑处理,打包生产环境，默认值
         * @param defaultReleaseBoolean 发布版
         * @return
         */
        public static ServerOption getGlobalServerOptionHttpsInstance(boolean defaultReleaseBoolean){
            // With true, the process-wide build type is the fallback. With false, the fallback is
            // BUILD_TYPE_Debug. Either way getWebserviceUrl(int) tries the stored value first, so
            // a stored 1 yields the UAT URL whatever the flag.
            if(defaultReleaseBoolean){
                return newServerOptionHttpsInstance(sGlobalBuildType);
            }
            return newServerOptionHttpsInstance(false);
        }

        public static ServerOption getGlobalServerOptionHttpsInstance(){
            // Gives the same result as passing true to the overload above.
            return newServerOptionHttpsInstance(sGlobalBuildType);
        }

        public static ServerOption newServerOptionHttpsInstance(int buildType) {
            // Goes through getWebserviceUrl(int), so buildType only takes effect when the stored
            // value cannot be read.
            String webserviceUrl = getWebserviceUrl(buildType);
            return new ServerOption(webserviceUrl, REMOTE_INTERFACE_GO_SHOP, GoShopBackground.MASTER_SECRET);
        }

        /**
         * 根据MMKV中保存的构建类型获取地址，失败时使用正式版
         * @return
         */
        public static String getWebserviceUrl() {
            String webserviceUrl;
            try {
                int buildType = MMKVHelper.getBuildType();
                // The PRE slot is filled with the release URL, so a stored 3 yields the same
                // address as 0. This class has no separate PRE endpoint.
                webserviceUrl = ServerOptionConstants.getObj8BuildType(buildType,
                        WEBSERVICE_URL_GO_SHOP_HTTPS,
                        WEBSERVICE_URL_GO_SHOP_UAT,
                        WEBSERVICE_URL_GO_SHOP_DEBUG,
                        WEBSERVICE_URL_GO_SHOP_HTTPS,
                        WEBSERVICE_URL_GO_SHOP_DEV);
            } catch (Exception e) {
                e.printStackTrace();
                // A failing read is logged, and the release URL is used instead.
                webserviceUrl = WEBSERVICE_URL_GO_SHOP_HTTPS;
            }
            return webserviceUrl;
        }

        /**
         * 动态获取生产环境，失败时使用传入的构建类型
         * @param build
         * @return
         */
        @Deprecated
        public static String getWebserviceUrl(int build) {
            String webserviceUrl;

            try {
                int buildType = MMKVHelper.getBuildType();
                // Same mapping as getWebserviceUrl(). Here build replaces the stored value only if
                // the read throws; for example, build 2 then gives the DEBUG URL.
                webserviceUrl = ServerOptionConstants.getObj8BuildType(buildType,
                        WEBSERVICE_URL_GO_SHOP_HTTPS,
                        WEBSERVICE_URL_GO_SHOP_UAT,
                        WEBSERVICE_URL_GO_SHOP_DEBUG,
                        WEBSERVICE_URL_GO_SHOP_HTTPS,
                        WEBSERVICE_URL_GO_SHOP_DEV);
            } catch (Exception e) {
                e.printStackTrace();
                webserviceUrl = ServerOptionConstants.getObj8BuildType(build,
                        WEBSERVICE_URL_GO_SHOP_HTTPS,
                        WEBSERVICE_URL_GO_SHOP_UAT,
                        WEBSERVICE_URL_GO_SHOP_DEBUG,
                        WEBSERVICE_URL_GO_SHOP_HTTPS,
                        WEBSERVICE_URL_GO_SHOP_DEV);
            }
            return webserviceUrl;
        }


        public static String getRemoteInterface(int build) {
            return REMOTE_INTERFACE_GO_SHOP;
        }

    }
    /**
     * IoT背景信息
     */
    public static class IotBackground {
        /**
         * 正式版
         */
        public static final String WEBSERVICE_URL_GO_SHOP_HTTPS = "https://settings.merchant-api.example/MerchantService.svc";
        /**
         * UAT
         */
        public static final String WEBSERVICE_URL_GO_SHOP_UAT = "https://mobile-uat.merchant-api.example/MerchantService.svc";

        public static final String WEBSERVICE_URL_GO_SHOP_DEBUG = "http://settings.test.merchant-api.example/MerchantService.svc";

        /**
         * 开发版
         */
        public static final String WEBSERVICE_URL_GO_SHOP_DEV = "http://settings.dev.merchant-api.example/MerchantService.svc";

        /**
         * A separate constant from GoShopBackground.MASTER_SECRET. Every factory in this class
         * passes this one.
         */
        public static final String MASTER_SECRET = "MASTER_SECRET_PLACEHOLDER";

        public static final String REMOTE_INTERFACE_GO_SHOP = "IMerchantService";

        @Deprecated
        public static ServerOption newServerOptionInstance(boolean release) {
            // The URL comes from the stored build type through getWebserviceUrl(), or is the
            // release URL if that read throws.
            ServerOption serverOption = new ServerOption(getWebserviceUrl(), REMOTE_INTERFACE_GO_SHOP, MASTER_SECRET);
            return serverOption;
        }

        /**
         * 根据release常量选择
         * @param release
         * @return
         */
        public static ServerOption newServerOptionHttpsInstance(boolean release) {
            // As in GoShopBackground, the resulting 0 or 2 is only a fallback behind the stored
            // build type.
            int buildType = ServerOptionConstants.getBuildType8releaseBoolean(release);
            return newServerOptionHttpsInstance(buildType);
        }

        /**
         * 根据参数动态获取值，简化逻辑处理
         * @param defaultReleaseBoolean 发布版
         * @return
         */
        public static ServerOption getGlobalServerOptionHttpsInstance(boolean defaultReleaseBoolean){
            // Same selection logic as the GoShopBackground overload, but with this class's URLs
            // and secret.
            if(defaultReleaseBoolean){
                return newServerOptionHttpsInstance(sGlobalBuildType);
            }
            return newServerOptionHttpsInstance(false);
        }


        public static ServerOption getGlobalServerOptionHttpsInstance(){
            return newServerOptionHttpsInstance(sGlobalBuildType);
        }

        public static ServerOption newServerOptionHttpsInstance(int buildType) {
            // buildType is only a fallback here, because getWebserviceUrl(int) reads the stored
            // build type first.
            String webserviceUrl = getWebserviceUrl(buildType);
            return new ServerOption(webserviceUrl, REMOTE_INTERFACE_GO_SHOP, MASTER_SECRET);
        }
        /**
         * 根据MMKV中保存的构建类型获取地址，失败时使用正式版
         * @return
         */
        public static String getWebserviceUrl() {
            String webserviceUrl;
            try {
                int buildType = MMKVHelper.getBuildType();
                // The PRE slot holds the release URL, so a stored 3 and a stored 0 both give
                // WEBSERVICE_URL_GO_SHOP_HTTPS.
                webserviceUrl = ServerOptionConstants.getObj8BuildType(buildType,
                        WEBSERVICE_URL_GO_SHOP_HTTPS,
                        WEBSERVICE_URL_GO_SHOP_UAT,
                        WEBSERVICE_URL_GO_SHOP_DEBUG,
                        WEBSERVICE_URL_GO_SHOP_HTTPS,
                        WEBSERVICE_URL_GO_SHOP_DEV);
            } catch (Exception e) {
                e.printStackTrace();
                // The read error is logged and the release URL is returned.
                webserviceUrl = WEBSERVICE_URL_GO_SHOP_HTTPS;
            }
            return webserviceUrl;
        }

        /**
         * 动态获取生产环境，失败时使用传入的构建类型
         * @param build
         * @return
         */
        @Deprecated
        public static String getWebserviceUrl(int build) {
            String webserviceUrl;
            try {
                int buildType = MMKVHelper.getBuildType();
                webserviceUrl = ServerOptionConstants.getObj8BuildType(buildType,
                        WEBSERVICE_URL_GO_SHOP_HTTPS,
                        WEBSERVICE_URL_GO_SHOP_UAT,
                        WEBSERVICE_URL_GO_SHOP_DEBUG,
                        WEBSERVICE_URL_GO_SHOP_HTTPS,
                        WEBSERVICE_URL_GO_SHOP_DEV);
            } catch (Exception e) {
                e.printStackTrace();
                // Reached only when the stored read throws. For example, build 4 then gives the
                // DEV URL.
                webserviceUrl = ServerOptionConstants.getObj8BuildType(build,
                        WEBSERVICE_URL_GO_SHOP_HTTPS,
                        WEBSERVICE_URL_GO_SHOP_UAT,
                        WEBSERVICE_URL_GO_SHOP_DEBUG,
                        WEBSERVICE_URL_GO_SHOP_HTTPS,
                        WEBSERVICE_URL_GO_SHOP_DEV);

            }

            return webserviceUrl;
        }

        public static String getRemoteInterface(int build) {
            return REMOTE_INTERFACE_GO_SHOP;
        }


    }
    /**
     * A two-environment service: no build type and no stored value are read, only the release
     * flag. It has its own interface name and secret.
     */
    public static class HkMerchantBackground {

        public static final String WEBSERVICE_URL_RELEASE = "http://shop-order.merchant-api.example/ShopOrderSystemService";
        public static final String WEBSERVICE_URL_DEBUG = "http://shop-order.test.merchant-api.example/ShopOrderSystemService";
        public static final String MERCHANT_MASTER_SECRET = "MASTER_SECRET_PLACEHOLDER";
        public static final String REMOTE_INTERFACE = "IShopOrderSystem_RemoteInterface";

        /**
         * 根据release选择正式或测试地址
         */
        public static ServerOption newServerOptionInstance(boolean release) {
            // true picks the release URL and false the test URL. Both options share
            // REMOTE_INTERFACE and MERCHANT_MASTER_SECRET.
            if(release){
                ServerOption serverOption = new ServerOption(WEBSERVICE_URL_RELEASE, REMOTE_INTERFACE, MERCHANT_MASTER_SECRET);
                return serverOption;
            }else{
                ServerOption serverOption = new ServerOption(WEBSERVICE_URL_DEBUG, REMOTE_INTERFACE, MERCHANT_MASTER_SECRET);
                return serverOption;
            }
        }
    }



}
