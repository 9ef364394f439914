/*
 * Holds the settings for one front request: the merchant packet to send, the url path, the Android
 * context, the result callback and the response converter. Setters return this, so calls can be
 * chained after create. FrontApiCall reads these values through the getters, both when it is built
 * and each time it sends.
 */
package com.prisalia.lib.api.front;

import android.content.Context;

import com.prisalia.core.data.convert.Converter;
import com.prisalia.lib.api.front.packet.FrontReqHead;
import com.prisalia.lib.api.front.packet.FrontRespHead;
import com.prisalia.lib.api.front.packet.IPay;
import com.prisalia.lib.api.front.packet.Merchant;

import java.io.Serializable;
import java.lang.reflect.Type;

public class FrontRequestConfig<ReqBody extends Serializable, RespBody extends Serializable> {
    private Merchant<FrontReqHead, ReqBody> merchant;
    private String path;
    private Context context;
    private FrontRespObserver<RespBody> callback;
    private Converter<IPay<FrontRespHead, RespBody>> converter;

    /**
     * Sets only path, context and a converter made with mode 1. Callback and merchant stay null
     * until set.
     */
    public static <ReqBody extends Serializable, RespBody extends Serializable> FrontRequestConfig<ReqBody, RespBody>
         create(Context context, String str, Type type) {
        FrontRequestConfig<ReqBody, RespBody> bodyRespBodyFrontRequestConfig = new FrontRequestConfig<>();
        bodyRespBodyFrontRequestConfig.setPath(str);
        bodyRespBodyFrontRequestConfig.setContext(context);
        bodyRespBodyFrontRequestConfig.setConverter(FrontApiFactory.createConverter(1, type));
        return bodyRespBodyFrontRequestConfig;
    }

    public FrontRequestConfig<ReqBody, RespBody> setContext(Context context) {
        this.context = context;
        return this;
    }

    public FrontRequestConfig<ReqBody, RespBody>
         setConverter(Converter<IPay<FrontRespHead, RespBody>> converter) {
        this.converter = converter;
        return this;
    }

    /**
     * Call this before passing the config to FrontApiCall, because that constructor registers the
     * observer only once.
     */
    public FrontRequestConfig<ReqBody, RespBody> setCallback(FrontRespObserver<RespBody> observer) {
        this.callback = observer;
        return this;
    }

    /**
     * FrontApiCall gives this merchant to FrontReqBeanTool each time it builds request params.
     */
    public FrontRequestConfig<ReqBody, RespBody> setMerchant(Merchant<FrontReqHead, ReqBody> merchant) {
        this.merchant = merchant;
        return this;
    }

    public FrontRequestConfig<ReqBody, RespBody> setPath(String path) {
        this.path = path;
        return this;
    }

    public String getPath() {
        return path;
    }

    public FrontRespObserver<RespBody> getCallback() {
        return callback;
    }

    public Context getContext() {
        return context;
    }

    public Merchant<FrontReqHead, ReqBody> getMerchant() {
        return merchant;
    }

    public Converter<IPay<FrontRespHead, RespBody>> getConverter() {
        return converter;
    }
}
