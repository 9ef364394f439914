/*
 * Builds the request stream for the MerchantPaymentByPayway server call. It pairs the request
 * object from OtherServerInterface with a ModelSource that uses the context and background server
 * option of the OtherModule singleton. It parses the reply into a ResultBean and filters results
 * through a validity check and a shared error-code pre-handler.
 */
package com.welbelia.pay.other.model;

import android.content.Context;

import com.welbelia.pay.other.OtherModule;
import com.welbelia.pay.other.model.bean.ResultBean;
import com.welbelia.utils.mvp.model.ModelSource;
import com.welbelia.utils.mvp.model.ServerResultErrorCodePreHandler;
import com.welbelia.utils.serverrequest.ServerOption;
import com.google.gson.Gson;

import java.util.Locale;

import rx.Observable;
import rx.functions.Func1;

public class OtherDataModel {
    private static final String TAG = "OtherDataModel";

    /**
     * The caller must already have set the user on arg, since serializing the request reads that
     * user's token and id.
     */
    public static Observable<ResultBean> MerchantPaymentByPaywayObservable(OtherServerInterface.MerchantPaymentByPaywayArg arg) {
        return new ModelSource<>(getContext(), getServerOption(),
                new OtherServerInterface.MerchantPaymentByPayway(arg),
                new Func1<String, ResultBean>() {
                    @Override
                    public ResultBean call(String json) {
                            // A fresh Gson per reply; for an empty reply Gson returns null, which
                            // the non-null validity check below then rejects.
                            return new Gson().fromJson(json, ResultBean.class);

                    }
                })
                .setIsDataValidFun(new Func1<ResultBean, Boolean>() {
                    @Override
                    public Boolean call(ResultBean bean) {
                        return bean != null;
                    }
                })
                .setPreHandleErrorcodeFunc(ServerResultErrorCodePreHandler.<ResultBean>createPreHandleErrorcodeFunc())
                .setLogMode(true, true)
                .setMode(2)
                .Observable();
    }


    /**
     * The three accessors read the shared OtherModule instance at call time, so changes to the
     * module's settings apply to the next request built.
     */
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
