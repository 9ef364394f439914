/*
 * Builds the request objects for two server calls: a paged list of flash-sale ads and a shop rule.
 * Each class implements HttpRequestable, so a request layer can read its method name, type tag and
 * argument list. Each class has a static getInstance factory that reads merchant, estate and
 * language ids from ECommerce.getConfiguration(), so a null configuration throws there. The ad
 * request also adds the user id and token from the MMKV-stored user bean when its arguments are
 * built. The rule request carries only configuration values and a rule type. The constants are the
 * ad position, client type and rule type codes sent as arguments.
 */
package com.welbelia.ecommerce.function.e_commerce.panic_buy.model;

import com.welbelia.ecommerce.function.e_commerce.ECommerce;
import com.welbelia.ecommerce.function.e_commerce.bean.ECommerceUserBean;
import com.welbelia.mainland.publibs.personalcenter.PersonalCenterException;
import com.welbelia.mainland.publibs.personalcenter.User;
import com.welbelia.utils.mmkv.MMKVHelper;
import com.welbelia.utils.serverrequest.HttpRequestable;
import com.welbelia.utils.serverrequest.RequestArg;

import org.joda.time.DateTime;

public class FlashSaleInterfaces {
    //起動畫面
    public static final int AD_POSITION_START_UP = 1;
    //頂部
    public static final int AD_POSITION_TOP = 2;
    //底部
    public static final int AD_POSITION_BOTTOM = 3;
    //二維碼上方宣傳區域
    public static final int AD_POSITION_QR_CODE_TOP = 4;
    //二維碼下方宣傳區域
    public static final int AD_POSITION_QR_CODE_BOTTOM = 5;
    //預覽圖
    public static final int AD_POSITION_PREVIEW = 6;
    //往商場頂部宣傳區域
    public static final int AD_POSITION_GO_SHOP_HOME_TOP_BANNER = 7;
    /**
     * Client type code sent as ClientType; GetLimitBuyAdList.getInstance always passes this value.
     */
    public static final int CLIENT_TYPE_ANDROID = 2;
    //显示静态html
    public static final String RULE_TYPE_FLASH_SALE_HTML_RULE = "1";

    //显示通知公告列表
    public static final String RULE_TYPE_FLASH_SALE_NOTICE = "2";

    /**
     * Request for one page of flash-sale ads at a single ad position, sent under the method name
     * GetLimitBuyAdList with a null type tag.
     */
    public static class GetLimitBuyAdList implements HttpRequestable {
        private String UserToken;
        private String AppMerchantId;
        private String AppEstateId;
        private int AdPosition;
        private int ClientType;
        private int Language;
        private int Page;
        private int PageSize;
        /**
         * getInstance fills this from the device clock through DateTime.now().toString(), which
         * gives an ISO 8601 local time with its offset.
         */
        private String CurrentServerTime;

        public GetLimitBuyAdList(String UserToken, String AppMerchantId, String AppEstateId, int AdPosition, int ClientType, int Language, int Page, int PageSize, String CurrentServerTime) {
            this.UserToken = UserToken;
            this.AppMerchantId = AppMerchantId;
            this.AppEstateId = AppEstateId;
            this.AdPosition = AdPosition;
            this.ClientType = ClientType;
            this.Language = Language;
            this.Page = Page;
            this.PageSize = PageSize;
            this.CurrentServerTime = CurrentServerTime;
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            // The user id and token are read from the stored bean each time the arguments are
            // built, so they match the login state at send time, not at construction. A missing
            // bean is replaced by an empty one so that its getters can be called without a null
            // check.
            ECommerceUserBean eCommerceUserBean = MMKVHelper.getUserBean(ECommerceUserBean.class);
            if (eCommerceUserBean == null) {
                eCommerceUserBean = new ECommerceUserBean();
            }
            return new RequestArg[]{
                    new RequestArg("UserId", eCommerceUserBean.getUserId()),
                    new RequestArg("UserToken", eCommerceUserBean.getUserToken()),
                    new RequestArg("AppMerchantId", AppMerchantId),
                    new RequestArg("AppEstateId", AppEstateId),
                    new RequestArg("AdPosition", AdPosition),
                    new RequestArg("ClientType", ClientType),
                    new RequestArg("Language", Language),
                    new RequestArg("Page", Page),
                    new RequestArg("PageSize", PageSize),
                    new RequestArg("CurrentServerTime", CurrentServerTime)
            };
        }

        /**
         * Builds a request for the first page of 10 ads at the given position. A user who is not
         * logged in is not an error here: the exception is printed, userToken stays null and the
         * request is still returned.
         */
        public static HttpRequestable getInstance(int position) {
            User user = null;
            try {
                user = ECommerce.getInstance().getPersonalCenterModule().getUser();
            } catch (PersonalCenterException.UserNotLoginException e) {
                e.printStackTrace();
            }
            String userToken = null;
            if (user != null)
                userToken = user.getUserToken();
            String AppMerchantId = ECommerce.getConfiguration().getAppMerchantId();
            String AppEstateId = ECommerce.getConfiguration().getAppEstateId();
            int LanguageId = ECommerce.getConfiguration().getLanguageId();
            String currentTime = DateTime.now().toString();
            return new GetLimitBuyAdList(userToken, AppMerchantId, AppEstateId, position, CLIENT_TYPE_ANDROID, LanguageId, 1, 10, currentTime);
        }


        @Override
        public String getTypeTag() {
            return null;
        }

        @Override
        public String getMethodName() {
            return "GetLimitBuyAdList";
        }
    }

    /**
     * Request for the shop rule content of one RuleType. It can only be created through
     * getInstance because the constructor is private; all other arguments are read from
     * configuration at creation time.
     */
    public static class GetGoShopRule implements HttpRequestable {
        private String AppMerchantId;
        private String AppEstateId;
        private String RuleType;
        private int Language;

        public static GetGoShopRule getInstance(String ruleType) {
            String AppMerchantId = ECommerce.getConfiguration().getAppMerchantId();
            String AppEstateId = ECommerce.getConfiguration().getAppEstateId();
            int LanguageId = ECommerce.getConfiguration().getLanguageId();
            return new GetGoShopRule(AppMerchantId, AppEstateId, ruleType, LanguageId);
        }

        private GetGoShopRule(String AppMerchantId, String AppEstateId, String ruleType, int LanguageId) {
            this.AppMerchantId = AppMerchantId;
            this.AppEstateId = AppEstateId;
            this.RuleType = ruleType;
            this.Language = LanguageId;
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            return new RequestArg[]{
                    new RequestArg("AppMerchantId", AppMerchantId),
                    new RequestArg("AppEstateId", AppEstateId),
                    new RequestArg("RuleType", RuleType),
                    new RequestArg("Language", Language),
            };
        }

        @Override
        public String getTypeTag() {
            // The type tag is the simple class name, "GetGoShopRule", which is the same text as
            // the method name.
            return GetGoShopRule.class.getSimpleName();
        }

        @Override
        public String getMethodName() {
            return "GetGoShopRule";
        }

    }


}
