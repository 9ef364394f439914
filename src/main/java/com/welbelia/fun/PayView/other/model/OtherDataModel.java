/*
 * Builds the RxJava Observables the pay view uses for its server calls: pay way lists, payment
 * creation, paid-result checks, pay codes, cash-on-delivery checks, order currency exchange, ads
 * and payment order deletion. Every method follows one recipe. A ModelSource receives the context
 * and background server option from the PayViewModule singleton, a request object and a function
 * that turns the response string into a typed result. It then gets a validity check that rejects
 * null, the shared error-code pre-handler, logging flags and mode 2, and the chain ends with
 * Observable(). Nothing is cached here, so each call re-reads the context and server option.
 */
package com.welbelia.fun.PayView.other.model;

import android.content.Context;

import com.welbelia.fun.PayView.other.PayViewModule;
import com.welbelia.fun.PayView.other.model.bean.AdsImageBean;
import com.welbelia.fun.PayView.other.model.bean.LimitBuyAdBean;
import com.welbelia.fun.PayView.other.model.bean.MerchantPayWayBean;
import com.welbelia.fun.PayView.other.model.bean.MerchantPaymentByPaywayBean;
import com.welbelia.fun.PayView.other.model.bean.OrdersCurrencyExchangeBean;
import com.welbelia.pay.other.model.bean.ResultBean;
import com.welbelia.utils.mvp.model.ModelSource;
import com.welbelia.utils.mvp.model.ServerResultErrorCodePreHandler;
import com.welbelia.utils.serverrequest.HttpRequestable;
import com.welbelia.utils.serverrequest.ServerOption;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import rx.Observable;
import rx.functions.Func1;

public class OtherDataModel {

    private static final String TAG = "OtherDataModel";

    /**
     * tradeCode, payType and mode are passed unchanged into the MerchantPayWay request.
     */
    public static Observable<List<MerchantPayWayBean>> MerchantPayWayObservable(String tradeCode,int payType, int mode) {
        return new ModelSource<>(getContext(),getServerOption(),
                new OtherServerInterface.MerchantPayWay(tradeCode,payType,mode),new Func1<String, List<MerchantPayWayBean>>() {
            @Override
            public List<MerchantPayWayBean> call(String s) {
                // The TypeToken keeps the element type, so Gson builds MerchantPayWayBean objects
                // from the JSON array rather than generic maps; a literal null body parses to
                // null, which the validity check below rejects.
                List<MerchantPayWayBean> bean = new Gson().fromJson(s, new TypeToken<ArrayList<MerchantPayWayBean>>() {
                }.getType());
                return bean;
            }
        })
        .setIsDataValidFun(new Func1<List<MerchantPayWayBean>, Boolean>() {
            @Override
            public Boolean call(List<MerchantPayWayBean> merchantPayWayBen) {
                // Only null fails; an empty JSON array parses to an empty list and counts as
                // valid.
                return merchantPayWayBen != null;
            }
        })
                .setPreHandleErrorcodeFunc(ServerResultErrorCodePreHandler.createPreHandleErrorcodeFunc())
                .setLogMode(true, true)
                .setMode(2).Observable();
    }

    /**
     * source picks the request: 2 builds GetPaymentTokenByPayWay, any other value such as 0 or 1
     * builds MerchantPaymentByPayWay; both take the same five arguments, and both responses are
     * parsed into MerchantPaymentByPaywayBean.
     */
    public static Observable<MerchantPaymentByPaywayBean> MerchantPaymentByPayWay(String tradeCode,long countDown,
                                                                                  String code,long payWay,long payid,int source) {
        HttpRequestable requestable;
        if (source == 2) {
            requestable = new OtherServerInterface.GetPaymentTokenByPayWay(tradeCode,countDown,code,payWay,payid);
        }else {
            requestable = new OtherServerInterface.MerchantPaymentByPayWay(tradeCode,countDown,code,payWay,payid);
        }
        return new ModelSource<>(getContext(), getServerOption(),
                requestable, new Func1<String, MerchantPaymentByPaywayBean>() {
            @Override
            public MerchantPaymentByPaywayBean call(String s) {
                return new Gson().fromJson(s, MerchantPaymentByPaywayBean.class);
            }
        })
                .setIsDataValidFun(new Func1<MerchantPaymentByPaywayBean, Boolean>() {
                    @Override
                    public Boolean call(MerchantPaymentByPaywayBean bean) {
                        return bean != null;
                    }
                })
                .setPreHandleErrorcodeFunc(ServerResultErrorCodePreHandler.createPreHandleErrorcodeFunc())
                .setLogMode(true, true)
                .setMode(2).Observable();
    }

    /**
     * source 2 uses GetPaymentPayResult and every other value uses paidResultVJ; either way the
     * response string is passed through unparsed, so callers interpret its content themselves.
     */
    public static Observable<String> paidResultVJ(String tradeCode,int source) {
        HttpRequestable requestable;
        if (source == 2) {
            requestable = new OtherServerInterface.GetPaymentPayResult(tradeCode);
        }else {
            requestable = new OtherServerInterface.paidResultVJ(tradeCode);
        }
        return new ModelSource<>(getContext(), getServerOption(),
                requestable, new Func1<String, String>() {
            @Override
            public String call(String s) {
                return s;
            }
        })
                .setIsDataValidFun(new Func1<String, Boolean>() {
                    @Override
                    public Boolean call(String bean) {
                        return bean != null;
                    }
                })
                .setPreHandleErrorcodeFunc(ServerResultErrorCodePreHandler.createPreHandleErrorcodeFunc())
                .setLogMode(true, true)
                .setMode(2).Observable();
    }

    public static Observable<List<String>> GetPayCodeInfo(String tradeCode) {
        // The response is expected to be a JSON array of strings, read into an ArrayList through a
        // TypeToken.
        return new ModelSource<>(getContext(), getServerOption(), new OtherServerInterface.GetPayCodeInfo(tradeCode), new Func1<String, List<String>>() {
            @Override
            public List<String> call(String s) {
                List<String> merchantPays = new Gson().fromJson(s, new TypeToken<ArrayList<String>>() {
                }.getType());
                return merchantPays;
            }
        }).setIsDataValidFun(new Func1<List<String>, Boolean>() {
            @Override
            public Boolean call(List<String> s) {
                return s != null;
            }
        })
                .setPreHandleErrorcodeFunc(ServerResultErrorCodePreHandler.createPreHandleErrorcodeFunc())
                .setLogMode(true, true)
                .setMode(2).Observable();
    }


    public static Observable<String> CanCOD(String tradCode) {
        // Like paidResultVJ, returns the raw response text without parsing it.
        return new ModelSource<>(getContext(), getServerOption(), new OtherServerInterface.CanCODVJ(tradCode), new Func1<String, String>() {
            @Override
            public String call(String s) {
                return s;
            }
        }).setIsDataValidFun(new Func1<String, Boolean>() {
            @Override
            public Boolean call(String s) {
                return s != null;
            }
        })
                .setPreHandleErrorcodeFunc(ServerResultErrorCodePreHandler.createPreHandleErrorcodeFunc())
                .setLogMode(true, true)
                .setMode(2).Observable();

    }

    public static Observable<OrdersCurrencyExchangeBean> OrdersCurrencyExchange(String tradCode) {
        // The response is read as a single JSON object; absent keys leave the bean's defaults.
        return new ModelSource<>(getContext(), getServerOption(), new OtherServerInterface.OrdersCurrencyExchange(tradCode), new Func1<String, OrdersCurrencyExchangeBean>() {
            @Override
            public OrdersCurrencyExchangeBean call(String s) {
                return new Gson().fromJson(s, OrdersCurrencyExchangeBean.class);
            }
        }).setIsDataValidFun(new Func1<OrdersCurrencyExchangeBean, Boolean>() {
            @Override
            public Boolean call(OrdersCurrencyExchangeBean s) {
                return s != null;
            }
        })
                .setPreHandleErrorcodeFunc(ServerResultErrorCodePreHandler.createPreHandleErrorcodeFunc())
                .setLogMode(true, true)
                .setMode(2).Observable();

    }

    public static Observable<List<AdsImageBean>> GetAdsObjListObservable() {
        return new ModelSource<>(getContext(), getServerOption(),
                new OtherServerInterface.GetAdsObjList(),
                new Func1<String, List<AdsImageBean>>() {
                    @Override
                    public List<AdsImageBean> call(String s) {
                        // When Gson yields null, the function returns an empty list, and
                        // LimitBuyAdBean.getAdvertisement also swaps a missing list for an empty
                        // one, so a parsed body never yields null and the validity check below
                        // never fails here.
                        LimitBuyAdBean bean = new Gson().fromJson(s, LimitBuyAdBean.class);
                        if(bean != null){
                            return bean.getAdvertisement();
                        }else {
                            return new ArrayList<AdsImageBean>();
                        }
                    }
                }
        )
                .setIsDataValidFun(new Func1<List<AdsImageBean>, Boolean>() {
                    @Override
                    public Boolean call(List<AdsImageBean> o) {
                        return o != null;
                    }
                })
                .setPreHandleErrorcodeFunc(ServerResultErrorCodePreHandler.createPreHandleErrorcodeFunc())
                .setLogMode(true, true)
                .setMode(2).Observable();
    }

    public static Observable<ResultBean> DeletePaymentOrderObservable(String orderCode) {
        return new ModelSource<>(getContext(), getServerOption(),
                new OtherServerInterface.DeletePaymentOrder(orderCode),
                new Func1<String, ResultBean>() {
                    @Override
                    public ResultBean call(String s) {
                        // Parsed into the ResultBean from the pay package rather than a bean in
                        // this module.
                        return new Gson().fromJson(s,ResultBean.class);
                    }
                }
        )
                .setIsDataValidFun(new Func1<ResultBean, Boolean>() {
                    @Override
                    public Boolean call(ResultBean o) {
                        return o != null;
                    }
                })
                .setPreHandleErrorcodeFunc(ServerResultErrorCodePreHandler.createPreHandleErrorcodeFunc())
                .setLogMode(true, true)
                .setMode(2).Observable();
    }

    /**
     * Each helper resolves the PayViewModule singleton on every call instead of keeping a
     * reference.
     */
    protected static Context getContext() {
        return PayViewModule.getInstance().getContext();
    }

    protected static ServerOption getServerOption() {
        // Because this is fetched per request, the server option follows whatever build type
        // MMKVHelper reports when the Observable is built.
        return PayViewModule.getInstance().getBgServerOption();
    }

    protected static Locale getLanguageMode() {
        return PayViewModule.getInstance().getLanguageMode();
    }

}
