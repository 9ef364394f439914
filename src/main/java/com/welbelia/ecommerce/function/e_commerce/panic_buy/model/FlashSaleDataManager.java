/*
 * Loads flash-sale data from the merchant server: the current list of sale products and the rule
 * text for a given rule type. Both build a ModelSource with the configured merchant server option,
 * the error-code pre-handler and mode 2, then return its Observable. The product list is parsed
 * with Gson, and the rule text is passed through as it came.
 */
package com.welbelia.ecommerce.function.e_commerce.panic_buy.model;

import android.content.Context;

import com.welbelia.ecommerce.function.e_commerce.ECommerce;
import com.welbelia.ecommerce.function.e_commerce.bean.ProductObj;
import com.welbelia.utils.mvp.model.ModelSource;
import com.welbelia.utils.mvp.model.ServerResultErrorCodePreHandler;
import com.welbelia.utils.serverrequest.HttpRequestable;
import com.welbelia.utils.serverrequest.RequestArg;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

import rx.Observable;
import rx.functions.Func1;

/**
 * 抢购的数据：本场抢购的商品与抢购规则
 */
public class FlashSaleDataManager {

    public static Observable<ArrayList<ProductObj>> getLimitBuyProductListObservable(Context context) {
        return new ModelSource<ArrayList<ProductObj>>(context, ECommerce.getConfiguration().getMerchantServerOption(), new GetLimitBuyProductList(),
                new Func1<String, ArrayList<ProductObj>>() {
                    @Override
                    public ArrayList<ProductObj> call(String json) {
                        // The TypeToken keeps ArrayList<ProductObj> at runtime, so Gson builds
                        // ProductObj elements.
                        ArrayList<ProductObj> list = new Gson().fromJson(json, new TypeToken<ArrayList<ProductObj>>() {
                        }.getType());
                        // If Gson returns null (for example on an empty body), an empty list is
                        // emitted instead, so subscribers can call isEmpty without a null check.
                        return list == null ? new ArrayList<ProductObj>() : list;
                    }
                }).setPreHandleErrorcodeFunc(ServerResultErrorCodePreHandler.<ArrayList<ProductObj>>createPreHandleErrorcodeFunc())
                .setMode(2)
                .Observable();
    }

    /**
     * @param ruleType {@link FlashSaleInterfaces#RULE_TYPE_FLASH_SALE_HTML_RULE} 或 {@link FlashSaleInterfaces#RULE_TYPE_FLASH_SALE_NOTICE}
     * @return 规则的 HTML
     */
    public static Observable<String> getRuleObservable(Context context, String ruleType) {
        // FlashSaleInterfaces.GetGoShopRule.getInstance supplies the request for the given rule
        // type.
        return new ModelSource<String>(context, ECommerce.getConfiguration().getMerchantServerOption(), FlashSaleInterfaces.GetGoShopRule.getInstance(ruleType),
                new Func1<String, String>() {
                    @Override
                    public String call(String json) {
                        // The response text is emitted unchanged; the callers treat it as the
                        // rule's HTML.
                        return json;
                    }
                }).setPreHandleErrorcodeFunc(ServerResultErrorCodePreHandler.<String>createPreHandleErrorcodeFunc())
                .setMode(2)
                .Observable();
    }

    /**
     * Request for GetLimitBuyProductList. It takes no arguments of its own; everything it sends
     * comes from the ECommerce configuration and FlashSaleInterfaces.
     */
    static class GetLimitBuyProductList implements HttpRequestable {
        @Override
        public String getMethodName() {
            return "GetLimitBuyProductList";
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            // These values are read from the configuration each time the arguments are built, so
            // changes such as a new language take effect on the next request.
            return new RequestArg[]{
                    new RequestArg("AppMerchantId", ECommerce.getConfiguration().getAppMerchantId()),
                    new RequestArg("AppEstateId", ECommerce.getConfiguration().getAppEstateId()),
                    new RequestArg("Language", ECommerce.getConfiguration().getLanguageId()),
                    new RequestArg("ClientType", FlashSaleInterfaces.CLIENT_TYPE_ANDROID)
            };
        }

        @Override
        public String getTypeTag() {
            // The type tag is the method name.
            return getMethodName();
        }
    }
}
