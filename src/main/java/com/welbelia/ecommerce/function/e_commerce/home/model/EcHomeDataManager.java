/*
 * Provides the store home page's data as RxJava Observables built on ModelSource with the merchant
 * server option. The board and mid-board lists are stored in static fields the first time one is
 * emitted, and later calls return them without a request until destroyEcHomeDataCache() clears
 * them. The limit-buy product, banners, merchants and shop products are fetched on every call. The
 * list requests share listSource, which turns a null parse into an empty list.
 */
package com.welbelia.ecommerce.function.e_commerce.home.model;

import android.content.Context;

import com.welbelia.ecommerce.function.e_commerce.ECommerce;
import com.welbelia.ecommerce.function.e_commerce.bean.HomePageLimitBuyProduct;
import com.welbelia.ecommerce.function.e_commerce.bean.ProductObj;
import com.welbelia.ecommerce.function.e_commerce.home.model.bean.HomePageBoardBean;
import com.welbelia.ecommerce.function.e_commerce.home.model.bean.HomePageMidBoardBean;
import com.welbelia.ecommerce.function.e_commerce.home.model.bean.MerchantProduct4Home;
import com.welbelia.ecommerce.function.e_commerce.panic_buy.model.FlashSaleInterfaces;
import com.welbelia.ecommerce.function.e_commerce.panic_buy.model.bean.AdvertisementListBean;
import com.welbelia.utils.mvp.model.ModelSource;
import com.welbelia.utils.mvp.model.ServerResultErrorCodePreHandler;
import com.welbelia.utils.serverrequest.HttpRequestable;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import org.joda.time.DateTime;

import java.lang.reflect.Type;
import java.util.ArrayList;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;

/**
 * 商城首页的数据：版块与中部主题在进程内缓存，直到 {@link #destroyEcHomeDataCache()}；其余每次向后台取
 */
public class EcHomeDataManager {

    /**
     * Null means not loaded yet, or cleared. These are static, so they are shared by every caller
     * in the process.
     */
    private static ArrayList<HomePageBoardBean> sHomePageBoardCache;
    private static ArrayList<HomePageMidBoardBean> sHomePageMidBoardCache;

    /**
     * The next board or mid-board call will request again.
     */
    public static void destroyEcHomeDataCache() {
        sHomePageBoardCache = null;
        sHomePageMidBoardCache = null;
    }

    public static Observable<ArrayList<HomePageBoardBean>> getHomePageBoardObservable(Context context) {
        if (sHomePageBoardCache != null) {
            // Returns the cached instance itself, so a caller that changes the list changes the
            // cache.
            return Observable.just(sHomePageBoardCache);
        }
        // The cache is written only when a subscriber receives the list. A request that fails, or
        // is never subscribed, leaves the cache null. Two calls made before the first reply both
        // go to the server.
        return EcHomeDataManager.<ArrayList<HomePageBoardBean>>listSource(context, new EcHomeServerInterface.GetHomePageBoard(),
                new TypeToken<ArrayList<HomePageBoardBean>>() {
                }.getType())
                .doOnNext(new Action1<ArrayList<HomePageBoardBean>>() {
                    @Override
                    public void call(ArrayList<HomePageBoardBean> list) {
                        sHomePageBoardCache = list;
                    }
                });
    }

    public static Observable<ArrayList<HomePageMidBoardBean>> getHomePageMidBoardObservable(Context context) {
        if (sHomePageMidBoardCache != null) {
            return Observable.just(sHomePageMidBoardCache);
        }
        return EcHomeDataManager.<ArrayList<HomePageMidBoardBean>>listSource(context, new EcHomeServerInterface.GetHomePageMidBoard(),
                new TypeToken<ArrayList<HomePageMidBoardBean>>() {
                }.getType())
                .doOnNext(new Action1<ArrayList<HomePageMidBoardBean>>() {
                    @Override
                    public void call(ArrayList<HomePageMidBoardBean> list) {
                        sHomePageMidBoardCache = list;
                    }
                });
    }

    /**
     * @return 限时抢购商品；没有时发出 null
     */
    public static Observable<HomePageLimitBuyProduct> getLimitBuyProductObservable(Context context) {
        return new ModelSource<HomePageLimitBuyProduct>(context, ECommerce.getConfiguration().getMerchantServerOption(),
                new EcHomeServerInterface.GetHomePageLimitBuyProduct(), new Func1<String, HomePageLimitBuyProduct>() {
            @Override
            public HomePageLimitBuyProduct call(String json) {
                // Gson gives null for empty or null JSON, and that null is emitted as is.
                return new Gson().fromJson(json, HomePageLimitBuyProduct.class);
            }
        }).setPreHandleErrorcodeFunc(ServerResultErrorCodePreHandler.<HomePageLimitBuyProduct>createPreHandleErrorcodeFunc())
                .setMode(2)
                .Observable();
    }

    /**
     * 首页顶部的图片广告（广告位 {@link FlashSaleInterfaces#AD_POSITION_GO_SHOP_HOME_TOP_BANNER}）
     */
    public static Observable<ArrayList<AdvertisementListBean>> getBannerObservable(Context context) {
        // Reuses the flash-sale ad list request with the home top-banner position.
        HttpRequestable requester = FlashSaleInterfaces.GetLimitBuyAdList.getInstance(FlashSaleInterfaces.AD_POSITION_GO_SHOP_HOME_TOP_BANNER);
        return new ModelSource<ArrayList<AdvertisementListBean>>(context, ECommerce.getConfiguration().getMerchantServerOption(), requester,
                new Func1<String, ArrayList<AdvertisementListBean>>() {
                    @Override
                    public ArrayList<AdvertisementListBean> call(String json) {
                        // The reply is an object whose Advertisement member holds the list. Only
                        // that member is parsed.
                        JsonObject object = new JsonParser().parse(json).getAsJsonObject();
                        ArrayList<AdvertisementListBean> list = new Gson().fromJson(object.get("Advertisement"), new TypeToken<ArrayList<AdvertisementListBean>>() {
                        }.getType());
                        // A missing Advertisement member parses to null, which becomes an empty
                        // list.
                        return list == null ? new ArrayList<AdvertisementListBean>() : list;
                    }
                }).setPreHandleErrorcodeFunc(ServerResultErrorCodePreHandler.<ArrayList<AdvertisementListBean>>createPreHandleErrorcodeFunc())
                .setMode(2)
                .Observable();
    }

    /**
     * @return 新的商户列表请求（第一页，以现在为起始时间）
     */
    public static EcHomeServerInterface.GetMerchantProduct4Home newMerchantProductRequester() {
        // Each call gives a fresh requester, so a new instance starts again from page 1.
        return new EcHomeServerInterface.GetMerchantProduct4Home(DateTime.now().toString());
    }

    /**
     * The caller keeps the requester and advances its page between calls. This method only runs
     * the request at its current page.
     */
    public static Observable<ArrayList<MerchantProduct4Home>> getMerchantProductObservable(Context context, EcHomeServerInterface.GetMerchantProduct4Home requester) {
        return listSource(context, requester, new TypeToken<ArrayList<MerchantProduct4Home>>() {
        }.getType());
    }

    /**
     * 商户的商品（{@link EcHomeServerInterface.GetShopProductList} 的当前页）
     */
    public static Observable<ArrayList<ProductObj>> getShopProductListObservable(Context context, EcHomeServerInterface.GetShopProductList requester) {
        return listSource(context, requester, new TypeToken<ArrayList<ProductObj>>() {
        }.getType());
    }

    /**
     * T must match type. The cast is unchecked, so a mismatch only fails where the result is used.
     */
    private static <T> Observable<T> listSource(Context context, HttpRequestable requester, final Type type) {
        return new ModelSource<T>(context, ECommerce.getConfiguration().getMerchantServerOption(), requester, new Func1<String, T>() {
            @Override
            public T call(String json) {
                T list = new Gson().fromJson(json, type);
                // Parsing "[]" with the same Type gives an empty collection of the right kind,
                // instead of null.
                return list != null ? list : new Gson().<T>fromJson("[]", type);
            }
        }).setPreHandleErrorcodeFunc(ServerResultErrorCodePreHandler.<T>createPreHandleErrorcodeFunc())
                .setMode(2)
                .Observable();
    }
}
