/*
 * Builds ModelSource objects that read from the merchant server named in the ECommerce
 * configuration. Each public method pairs a caller-supplied request with a parse function that
 * turns the response text into a result. The private source method sets the error-code pre-handler
 * and mode 2 the same way for every source. Callers then take the Observable from the returned
 * ModelSource.
 */
package com.welbelia.ecommerce.function.e_commerce.model;

import android.content.Context;

import com.welbelia.ecommerce.function.e_commerce.ECommerce;
import com.welbelia.ecommerce.function.e_commerce.bean.FavoriteStateBean;
import com.welbelia.utils.mvp.model.ModelSource;
import com.welbelia.utils.mvp.model.ServerResultErrorCodePreHandler;
import com.welbelia.utils.serverrequest.HttpRequestable;
import com.google.gson.Gson;

import rx.functions.Func1;

/**
 * 商城后台的数据源（连商户后台，只取网络）；调用者取其 Observable()
 */
public class ECDataManager {

    /**
     * @return 以 ResultData 原文为结果的数据源
     */
    public static ModelSource<String> getStringObservable(Context context, HttpRequestable httpRequestable) {
        // The identity parse function passes the response text through unchanged, so callers
        // receive the raw string.
        return source(context, httpRequestable, new Func1<String, String>() {
            @Override
            public String call(String json) {
                return json;
            }
        });
    }

    /**
     * @param httpRequestable {@link com.welbelia.ecommerce.function.e_commerce.ECommerceServerInterface.IsFavorite}
     */
    public static ModelSource<FavoriteStateBean> isFavoriteObservable(Context context, HttpRequestable httpRequestable) {
        return source(context, httpRequestable, new Func1<String, FavoriteStateBean>() {
            @Override
            public FavoriteStateBean call(String json) {
                FavoriteStateBean bean = new Gson().fromJson(json, FavoriteStateBean.class);
                // If Gson returns null (for example on an empty body), an empty FavoriteStateBean
                // is returned instead, so subscribers never receive null.
                return bean == null ? new FavoriteStateBean() : bean;
            }
        });
    }

    /**
     * Every source uses the same server option, error-code pre-handling and mode, so only the
     * request and the parse step differ between callers.
     */
    private static <T> ModelSource<T> source(Context context, HttpRequestable httpRequestable, Func1<String, T> parseFun) {
        return new ModelSource<T>(context, ECommerce.getConfiguration().getMerchantServerOption(), httpRequestable, parseFun)
                .setPreHandleErrorcodeFunc(ServerResultErrorCodePreHandler.<T>createPreHandleErrorcodeFunc())
                .setMode(2);
    }
}
