/*
 * Loads the user's favorite products or favorite shops from the merchant server through the
 * GetFavoriteList request. Each result is kept in a static field for the life of the process. Both
 * getters return the cached list straight away if it exists. Otherwise they build a network source
 * whose doOnNext stores the parsed list, so the next call skips the request.
 * destroyFavoriteDataCache clears both caches, and the following calls fetch again.
 */
package com.welbelia.ecommerce.function.e_commerce.my_favorite.model;

import com.welbelia.ecommerce.function.e_commerce.product_detail.EcProductDetailFragment;
import android.content.Context;

import com.welbelia.ecommerce.function.e_commerce.ECommerce;
import com.welbelia.ecommerce.function.e_commerce.bean.ProductObj;
import com.welbelia.ecommerce.function.e_commerce.my_favorite.model.bean.FavoriteShopBean;
import com.welbelia.utils.mvp.model.ModelSource;
import com.welbelia.utils.mvp.model.ServerResultErrorCodePreHandler;
import com.welbelia.utils.serverrequest.HttpRequestable;
import com.welbelia.utils.serverrequest.RequestArg;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;

/**
 * 我的收藏（商品与商户，GetFavoriteList）：在进程内缓存，直到 {@link #destroyFavoriteDataCache()}
 */
public class EcFavoriteDataManager {

    /**
     * This value is the product type sent to GetFavoriteList, taken from the product detail page's
     * constant so the two stay the same.
     */
    public static final int TYPE_PRODUCT = EcProductDetailFragment.FAVOURITETYPE_PRODUCT;
    /**
     * Sent as the Type argument to ask for favorite shops.
     */
    public static final int TYPE_SHOP = 1;

    /**
     * A null value means "not loaded yet". An empty list is a loaded result and is returned from
     * cache like any other.
     */
    private static ArrayList<ProductObj> sProductCache;
    private static ArrayList<FavoriteShopBean> sShopCache;

    /**
     * After this, both getters go back to the network on their next call.
     */
    public static void destroyFavoriteDataCache() {
        sProductCache = null;
        sShopCache = null;
    }

    public static Observable<ArrayList<ProductObj>> getFavoriteProductsObservable(Context context, String userToken) {
        if (sProductCache != null) {
            // Observable.just wraps the list held at call time, so a later clear does not affect
            // this emission.
            return Observable.just(sProductCache);
        }
        // The TypeToken keeps the generic element type at runtime, so Gson builds ProductObj items
        // rather than maps.
        return EcFavoriteDataManager.<ArrayList<ProductObj>>source(context, userToken, TYPE_PRODUCT, new TypeToken<ArrayList<ProductObj>>() {
        }.getType()).doOnNext(new Action1<ArrayList<ProductObj>>() {
            @Override
            public void call(ArrayList<ProductObj> list) {
                // The cache is filled only when the request succeeds and emits; a failed request
                // leaves it null, so the next call tries again.
                sProductCache = list;
            }
        });
    }

    public static Observable<ArrayList<FavoriteShopBean>> getFavoriteShopsObservable(Context context, String userToken) {
        if (sShopCache != null) {
            return Observable.just(sShopCache);
        }
        return EcFavoriteDataManager.<ArrayList<FavoriteShopBean>>source(context, userToken, TYPE_SHOP, new TypeToken<ArrayList<FavoriteShopBean>>() {
        }.getType()).doOnNext(new Action1<ArrayList<FavoriteShopBean>>() {
            @Override
            public void call(ArrayList<FavoriteShopBean> list) {
                sShopCache = list;
            }
        });
    }

    /**
     * type picks products or shops in the request, and listType tells Gson what list type to parse
     * the response into.
     */
    private static <T> Observable<T> source(Context context, String userToken, int type, final Type listType) {
        return new ModelSource<T>(context, ECommerce.getConfiguration().getMerchantServerOption(), new GetFavoriteList(userToken, type), new Func1<String, T>() {
            @Override
            public T call(String json) {
                T list = new Gson().fromJson(json, listType);
                // Parsing "[]" with the same listType yields an empty list of the right type, so
                // subscribers never receive null.
                return list != null ? list : new Gson().<T>fromJson("[]", listType);
            }
        }).setPreHandleErrorcodeFunc(ServerResultErrorCodePreHandler.<T>createPreHandleErrorcodeFunc())
                .setMode(2)
                .Observable();
    }

    /**
     * Request for GetFavoriteList: it sends the user token and favorite type together with the
     * configured merchant, estate, language and client type.
     */
    static class GetFavoriteList implements HttpRequestable {
        private final String mUserToken;
        private final int mType;

        GetFavoriteList(String userToken, int type) {
            mUserToken = userToken;
            mType = type;
        }

        @Override
        public String getMethodName() {
            return "GetFavoriteList";
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            // The configuration values are read each time the arguments are built, not when the
            // request object is made.
            return new RequestArg[]{
                    new RequestArg("UserToken", mUserToken),
                    new RequestArg("Type", mType),
                    new RequestArg("AppMerchantId", ECommerce.getConfiguration().getAppMerchantId()),
                    new RequestArg("AppEstateId", ECommerce.getConfiguration().getAppEstateId()),
                    new RequestArg("Language", ECommerce.getConfiguration().getLanguageId()),
                    new RequestArg("ClientType", 2)
            };
        }

        @Override
        public String getTypeTag() {
            // The type tag is the method name.
            return getMethodName();
        }
    }
}
