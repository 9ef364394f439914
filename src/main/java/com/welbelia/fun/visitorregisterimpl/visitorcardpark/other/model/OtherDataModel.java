/*
 * Turns the visitor car-park request into an RxJava Observable of the raw server response string.
 * GetVisitorCardParkObservable takes the context and background server option from OtherModule and
 * wraps a new GetVisitorCardPark request. It hands them to ModelSource with an identity
 * conversion, a non-empty validity check and the shared error-code pre-handler. The protected
 * helpers only forward to the OtherModule singleton.
 */
package com.welbelia.fun.visitorregisterimpl.visitorcardpark.other.model;

import android.content.Context;
import android.text.TextUtils;

import com.welbelia.fun.visitorregisterimpl.visitorcardpark.other.OtherModule;
import com.welbelia.utils.mvp.model.ModelSource;
import com.welbelia.utils.mvp.model.ServerResultErrorCodePreHandler;
import com.welbelia.utils.serverrequest.HttpRequestableV2;
import com.welbelia.utils.serverrequest.ServerOption;

import java.util.Locale;

import rx.Observable;
import rx.functions.Func1;

public class OtherDataModel {
    private static final String TAG = OtherDataModel.class.getSimpleName();

    public static Observable<String> GetVisitorCardParkObservable(OtherServerInterface.GetVisitorCardParkArg arg) {
        Context ct = getContext();
        ServerOption so = getServerOption();
        HttpRequestableV2 httpReq = new OtherServerInterface.GetVisitorCardPark(arg);

        // The response passes through unchanged, so subscribers receive the server's string
        // exactly as returned rather than a parsed object.
        Func1<String, String> fConv2Data = new Func1<String, String>() {
            @Override
            public String call(String x) {
                return x;
            }
        };

        Observable<String> ob = new ModelSource<String>(ct, so, httpReq, fConv2Data)
                .setIsDataValidFun(new Func1<String, Boolean>() {
                    @Override
                    public Boolean call(String s) {
                        // TextUtils.isEmpty is true for both null and an empty string, so either
                        // counts as invalid data.
                        return !TextUtils.isEmpty(s);
                    }
                })
                .setPreHandleErrorcodeFunc(ServerResultErrorCodePreHandler.createPreHandleErrorcodeFunc())
                .setLogMode(true, true)
                .setMode(2)
                .Observable();

        return ob;
    }

    protected static Context getContext() {
        return OtherModule.getInstance().getContext();
    }

    protected static ServerOption getServerOption() {
        return OtherModule.getInstance().getBgServerOption();
    }

    protected static Locale getLanguageMode() {
        return OtherModule.getInstance().getLanguageMode();
    }
}
