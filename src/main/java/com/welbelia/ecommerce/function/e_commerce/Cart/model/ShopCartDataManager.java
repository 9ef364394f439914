/*
 * Persists the receiver's identify-card data as JSON under one shared-preference key, and builds
 * the observable that creates an order on the merchant server. createOrderObservable takes the
 * merchant ServerOption from the ECommerce configuration and builds a createOrders request from
 * the checkout fields. It wraps both in a ModelSource with a 60 s timeout, a Gson parser for the
 * success payload, and a pre-handler for the raw reply. The pre-handler decides between emitting
 * data, emitting null, or failing with OrderCreateException or ServerResultFormatException before
 * the parser runs.
 */
package com.welbelia.ecommerce.function.e_commerce.Cart.model;

import android.content.Context;

import com.welbelia.ecommerce.function.e_commerce.Cart.model.bean.IdentifyCardBean;
import com.welbelia.ecommerce.function.e_commerce.ECommerce;
import com.welbelia.ecommerce.function.e_commerce.ECommerceServerInterface;
import com.welbelia.ecommerce.function.e_commerce.bean.OrderCreateSuccBean;
import com.welbelia.ecommerce.function.e_commerce.home.model.exception.OrderCreateException;
import com.welbelia.utils.helper.Helper_SpV2;
import com.welbelia.utils.mvp.model.ModelSource;
import com.welbelia.utils.mvp.model.exception.ServerResultFormatException;
import com.welbelia.utils.serverrequest.HttpRequestable;
import com.welbelia.utils.serverrequest.RequestStatus;
import com.welbelia.utils.serverrequest.ServerOption;
import com.welbelia.utils.serverrequest.ServerResultParser;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Func1;

public class ShopCartDataManager {
    /**
     * Preference key shared by the getter and setter below; both must use it for stored data to
     * round-trip.
     */
    public final static String KEY_RECEIVER_ID_BEAN = "KEY_RECEIVER_ID_BEAN";

    /**
     * Returns null when nothing has been stored, because the default of "" marks absence. Storing
     * a null bean writes the Gson text "null", which also reads back as null.
     */
    public static IdentifyCardBean getIdentifyCardBean(Context context){
        Gson gson = new Gson();

        String rawJson = (String) Helper_SpV2.get(context, KEY_RECEIVER_ID_BEAN, "");
        if("".equals(rawJson))
            return null;

        IdentifyCardBean identifyCardBean = gson.fromJson(rawJson, new TypeToken<IdentifyCardBean>(){}.getType());

        return identifyCardBean;
    }

    /**
     * Overwrites any earlier bean under the same key.
     */
    public static void setIdentifyCardBean(Context context, IdentifyCardBean identifyCardBean){
        Helper_SpV2.put(context, KEY_RECEIVER_ID_BEAN, new Gson().toJson(identifyCardBean));
    }

    public static Observable<OrderCreateSuccBean> createOrderObservable(Context context,
                                                                        String paymentMethod,
                                                                        String estateCode,
                                                                        String apartmentCode,
                                                                        String receiverName,
                                                                        String receiverPhone,
                                                                        String remark,
                                                                        String empCode,
                                                                        String distributeCode,
                                                                        String cartItemsData) {

        ServerOption merchantServerOption = ECommerce.getConfiguration().getMerchantServerOption();
        HttpRequestable request = ECommerceServerInterface.createOrders
                .getInstance(paymentMethod, estateCode, apartmentCode, receiverName, receiverPhone, remark, empCode, distributeCode, cartItemsData);
        // The Func1 turns the data string emitted by the pre-handler into an OrderCreateSuccBean.
        // The chained setters configure that source before Observable() builds the stream.
        return new ModelSource<OrderCreateSuccBean>(
                context,
                merchantServerOption,
                request,
                new Func1<String, OrderCreateSuccBean>() {
                    @Override
                    public OrderCreateSuccBean call(String succData) {
                        // A valid reply with neither success nor failure statuses reaches this
                        // point as null, and the subscriber then gets a null bean rather than an
                        // error.
                        if(succData == null){
                            return null;
                        }
                        Gson gson = new Gson();
                        OrderCreateSuccBean orderCreateSuccBean =
                                gson.fromJson(succData, new TypeToken<OrderCreateSuccBean>(){}.getType());

                        return orderCreateSuccBean;
                    }
                })
                .setTimeout(60000)
                .setPreHandleErrorcodeFunc(getPreHandleErrorcodeFunc())
                .setLogMode(true, true)
                .setMode(2)
                .Observable();

    }

    /**
     * Builds the pre-handler as a cold Observable, so the raw result is parsed again for each
     * subscription.
     */
    private static Func1<String, Observable<String>> getPreHandleErrorcodeFunc(){
        return new Func1<String, Observable<String>>() {
            @Override
            public Observable<String> call(final String result) {
                return Observable.create(new Observable.OnSubscribe<String>() {
                    @Override
                    public void call(Subscriber<? super String> subscriber) {

                        ServerResultParser serverResultParser = new ServerResultParser(result);
                        // Checks run in order: format first, then a success status, then failure
                        // statuses. A reply carrying a success status is treated as success even
                        // if failure statuses are also present.
                        if (serverResultParser.isResultValid()) {
                            if(serverResultParser.getSuccRequestStatus() != null){
                                subscriber.onNext(serverResultParser.getResultData());
                                subscriber.onCompleted();
                                return;
                            }

                            ArrayList<RequestStatus> requestStatuses = serverResultParser.getFailRequestStatuses();
                            // Only the first failure status is reported. The exception also
                            // carries the reply's result data, so callers can inspect both.
                            if (requestStatuses.size() > 0) {

                                //dispose errorcode
                                RequestStatus requestStatus = requestStatuses.get(0);
                                subscriber.onError(new OrderCreateException(requestStatus, serverResultParser.getResultData()));

                            } else {
                                // Valid reply with no status of either kind: emits null and
                                // completes without an error.
                                subscriber.onNext(null);
                                subscriber.onCompleted();
                            }
                        } else {
                            // Unparseable replies fail the stream with a format error instead of
                            // emitting data.
                            subscriber.onError(new ServerResultFormatException());
                        }
                    }
                });
            }
        };
    }
}
