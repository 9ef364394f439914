/*
 * Loads the payment-page image ads from the merchant server as an Rx Observable through
 * ModelSource.
 */
package com.welbelia.ecommerce.function.e_commerce.advertisement.model;

import com.welbelia.ecommerce.function.e_commerce.ECommerce;
import com.welbelia.ecommerce.function.e_commerce.advertisement.model.bean.AdsImageBean;
import com.welbelia.utils.mvp.model.ModelSource;
import com.welbelia.utils.mvp.model.ServerResultErrorCodePreHandler;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import java.util.List;
import java.util.NoSuchElementException;

import rx.Observable;
import rx.functions.Func1;

/**
 * 商城广告的数据
 */
public class OtherDataModel {

    /**
     * 付款页的图片广告；没有广告时以 NoSuchElementException 结束
     */
    public static Observable<List<AdsImageBean>> GetAdsObjListObservable(String userToken) {
        // The server's JSON reply goes through the Func1 below. Error codes go through the shared
        // pre-handler first.
        return new ModelSource<List<AdsImageBean>>(ECommerce.getContext(), ECommerce.getConfiguration().getMerchantServerOption(),
                OtherServerInterface.GetAdsObjList.newInstance(userToken), new Func1<String, List<AdsImageBean>>() {
            @Override
            public List<AdsImageBean> call(String json) {
                // Reads only the Advertisement field of the top-level object.
                JsonElement advertisement = new JsonParser().parse(json).getAsJsonObject().get("Advertisement");
                List<AdsImageBean> list = new Gson().fromJson(advertisement, new TypeToken<List<AdsImageBean>>() {
                }.getType());
                // A missing or empty list becomes NoSuchElementException, so subscribers see "no
                // ads" on the error path rather than as an empty success.
                if (list == null || list.isEmpty()) {
                    throw new NoSuchElementException("no advertisement");
                }
                return list;
            }
        }).setPreHandleErrorcodeFunc(ServerResultErrorCodePreHandler.<List<AdsImageBean>>createPreHandleErrorcodeFunc())
                .setMode(2)
                .Observable();
    }
}
