/*
 * Builds RxJava Observables for the pay module's server calls, which fetch the merchant's payment
 * methods, payment details for a chosen method, the VJ paid result, whether cash on delivery is
 * possible, and server time. Each method pairs an OtherServerInterface request with a function
 * that turns the response string into a result. On the ModelSource it then sets a validity check
 * that rejects only null, the shared error-code pre-handler, logging and mode 2, and creates the
 * Observable. Context and server option come from the OtherModule singleton at the moment each
 * method is called.
 */
package com.welbelia.ecommerce.function.e_commerce.pay.other.model;

import android.content.Context;

import com.welbelia.ecommerce.function.e_commerce.pay.other.OtherModule;
import com.welbelia.ecommerce.function.e_commerce.pay.other.model.bean.MerchantPayWayBean;
import com.welbelia.ecommerce.function.e_commerce.pay.other.model.bean.MerchantPaymentByPaywayBean;
import com.welbelia.utils.mvp.model.ModelSource;
import com.welbelia.utils.mvp.model.ServerResultErrorCodePreHandler;
import com.welbelia.utils.serverrequest.ServerOption;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import rx.Observable;
import rx.functions.Func1;

//商家支付其他网络交互的model层。
public class OtherDataModel {

    private static final String TAG = OtherDataModel.class.getSimpleName();

    protected static Context getContext() {
        // Goes through OtherModule on every call, so this class holds no context of its own
        // between requests.
        return OtherModule.getInstance().getContext();
    }

    protected static ServerOption getServerOption() {
            // Fetched per request, so each request uses whatever build type MMKVHelper reports at
            // that moment.
            return OtherModule.getInstance().getBgServerOption();
    }

    protected static Locale getLanguageMode() {
        return OtherModule.getInstance().getLanguageMode();
    }

    // 获取商家支付方式
    public static Observable<List<MerchantPayWayBean>> MerchantPayWayObservable(String merchantID) {
        // The response is expected to be a JSON array. The anonymous TypeToken subclass carries
        // the element type to Gson, which a plain List class cannot do because of type erasure.
        return new ModelSource<>(getContext(), getServerOption(),
                new OtherServerInterface.MerchantPayWay(merchantID),
                new Func1<String, List<MerchantPayWayBean>>() {
                    @Override
                    public List<MerchantPayWayBean> call(String response) {
                        // Gson throws JsonSyntaxException on malformed JSON inside this function,
                        // and what happens to it from there is up to ModelSource.
                        return new Gson().fromJson(response,
                                new TypeToken<ArrayList<MerchantPayWayBean>>() {
                                }.getType());
                    }
                })
                .setIsDataValidFun(new Func1<List<MerchantPayWayBean>, Boolean>() {
                    @Override
                    public Boolean call(List<MerchantPayWayBean> data) {
                        // Only null counts as invalid, so an empty JSON array passes as a valid
                        // empty list.
                        return data != null;
                    }
                })
                .setPreHandleErrorcodeFunc(ServerResultErrorCodePreHandler.createPreHandleErrorcodeFunc())
                .setLogMode(true, true)
                .setMode(2)
                .Observable();
    }

    // 按支付方式获取商家支付信息
    public static Observable<MerchantPaymentByPaywayBean> MerchantPaymentByPayway(String orderNo,
                                                                                  long payWayId,
                                                                                  String payMethod) {
        // The whole response is parsed as a single JSON object into MerchantPaymentByPaywayBean.
        // Order number, pay way id and pay method all go into the request object.
        return new ModelSource<>(getContext(), getServerOption(),
                new OtherServerInterface.MerchantPaymentByPayway(orderNo, payWayId, payMethod),
                new Func1<String, MerchantPaymentByPaywayBean>() {
                    @Override
                    public MerchantPaymentByPaywayBean call(String response) {
                        return new Gson().fromJson(response, MerchantPaymentByPaywayBean.class);
                    }
                })
                .setIsDataValidFun(new Func1<MerchantPaymentByPaywayBean, Boolean>() {
                    @Override
                    public Boolean call(MerchantPaymentByPaywayBean data) {
                        return data != null;
                    }
                })
                .setPreHandleErrorcodeFunc(ServerResultErrorCodePreHandler.createPreHandleErrorcodeFunc())
                .setLogMode(true, true)
                .setMode(2)
                .Observable();
    }

    // 获取VJ支付结果
    public static Observable<String> paidResultVJ(String orderNo) {
        // The response string is passed through unparsed, so its format is left to the subscriber,
        // and the validity check rejects only null.
        return new ModelSource<>(getContext(), getServerOption(),
                new OtherServerInterface.paidResultVJ(orderNo),
                new Func1<String, String>() {
                    @Override
                    public String call(String response) {
                        return response;
                    }
                })
                .setIsDataValidFun(new Func1<String, Boolean>() {
                    @Override
                    public Boolean call(String data) {
                        return data != null;
                    }
                })
                .setPreHandleErrorcodeFunc(ServerResultErrorCodePreHandler.createPreHandleErrorcodeFunc())
                .setLogMode(true, true)
                .setMode(2)
                .Observable();
    }

    //  获取可以使用现金付款的信息
    public static Observable<String> CanCOD(String orderNo) {
        // Same pass-through shape as paidResultVJ, but with the CanCODVJ request for the given
        // order number.
        return new ModelSource<>(getContext(), getServerOption(),
                new OtherServerInterface.CanCODVJ(orderNo),
                new Func1<String, String>() {
                    @Override
                    public String call(String response) {
                        return response;
                    }
                })
                .setIsDataValidFun(new Func1<String, Boolean>() {
                    @Override
                    public Boolean call(String data) {
                        return data != null;
                    }
                })
                .setPreHandleErrorcodeFunc(ServerResultErrorCodePreHandler.createPreHandleErrorcodeFunc())
                .setLogMode(true, true)
                .setMode(2)
                .Observable();
    }

    // 获取服务器时间。
    public static Observable<String> GetServiceTime() {
        // Takes no arguments, and the raw response string is the result without any parsing here.
        return new ModelSource<>(getContext(), getServerOption(),
                new OtherServerInterface.GetServiceTime(),
                new Func1<String, String>() {
                    @Override
                    public String call(String response) {
                        return response;
                    }
                })
                .setIsDataValidFun(new Func1<String, Boolean>() {
                    @Override
                    public Boolean call(String data) {
                        return data != null;
                    }
                })
                .setPreHandleErrorcodeFunc(ServerResultErrorCodePreHandler.createPreHandleErrorcodeFunc())
                .setLogMode(true, true)
                .setMode(2)
                .Observable();
    }
}
