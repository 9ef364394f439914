/*
 * Builds the Rx streams that fetch a product's detail and its recommended products from the
 * merchant server. Each one wraps a request from EcProductDetailServerInterface in a ModelSource,
 * using the module's context and merchant server option. Gson turns the ResultData JSON into
 * beans, an error-code pre-handler is installed, and then setMode(2) and Observable() build the
 * stream. The two streams share no state and can be requested in any order.
 */
package com.welbelia.ecommerce.function.e_commerce.product_detail.model;

import com.welbelia.ecommerce.function.e_commerce.ECommerce;
import com.welbelia.ecommerce.function.e_commerce.bean.ProductDetailObj;
import com.welbelia.ecommerce.function.e_commerce.bean.ProductObj;
import com.welbelia.utils.mvp.model.ModelSource;
import com.welbelia.utils.mvp.model.ServerResultErrorCodePreHandler;
import com.welbelia.utils.serverrequest.RequestStatus;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.functions.Func1;
import rx.functions.Func2;

/**
 * 商品详情页的数据
 */
public class EcProductDetailDataManager {

    /**
     * 商品详情；后台回复失败状态时以 {@link EcProductDetailErrorCodeException} 结束（带 ResultData）
     */
    public static Observable<ProductDetailObj> getProductDetailObjObservable(String userToken, long productId) {
        return new ModelSource<ProductDetailObj>(ECommerce.getContext(), ECommerce.getConfiguration().getMerchantServerOption(),
                new EcProductDetailServerInterface.GetProductDetails(userToken, productId), new Func1<String, ProductDetailObj>() {
            @Override
            public ProductDetailObj call(String json) {
                return new Gson().fromJson(json, ProductDetailObj.class);
            }
        }).setPreHandleErrorcodeFunc(new Func2<List<RequestStatus>, String, Observable<ProductDetailObj>>() {
            @Override
            public Observable<ProductDetailObj> call(List<RequestStatus> stateList, String resultData) {
                // If any status in the list is 1001, the pre-handler returns null instead of an
                // error stream.
                for (RequestStatus status : stateList) {
                    if (status.getStateCode() == 1001) {
                        return null;
                    }
                }
                // Only the first status goes into the exception, together with the raw ResultData,
                // so a subscriber can still read the detail of, for example, a delisted product.
                return Observable.error(new EcProductDetailErrorCodeException(stateList.get(0), resultData));
            }
        })
                .setMode(2)
                .Observable();
    }

    /**
     * 推荐的商品（“猜你喜欢”）
     */
    public static Observable<ArrayList<ProductObj>> getRecommendObservable(long productId) {
        return new ModelSource<ArrayList<ProductObj>>(ECommerce.getContext(), ECommerce.getConfiguration().getMerchantServerOption(),
                new EcProductDetailServerInterface.GetRecommendProductList(productId), new Func1<String, ArrayList<ProductObj>>() {
            @Override
            public ArrayList<ProductObj> call(String json) {
                ArrayList<ProductObj> list = new Gson().fromJson(json, new TypeToken<ArrayList<ProductObj>>() {
                }.getType());
                // Gson returns null for an empty body or a JSON null, so an empty list is returned
                // instead and subscribers never receive null.
                return list == null ? new ArrayList<ProductObj>() : list;
            }
        }).setPreHandleErrorcodeFunc(ServerResultErrorCodePreHandler.<ArrayList<ProductObj>>createPreHandleErrorcodeFunc())
                .setMode(2)
                .Observable();
    }
}
