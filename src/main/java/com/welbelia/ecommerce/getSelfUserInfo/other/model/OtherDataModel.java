/*
 * Builds the RxJava Observable that fetches the current user's own info. It pairs the module's
 * context and background server option with a GetSelfUserInfo request, parses the response JSON
 * into GetSelfUserInfoResultBean with Gson, and hands all of it to ModelSource. The protected
 * helpers read shared state from the OtherModule singleton, so that module must be set up before
 * any request is built.
 */
package com.welbelia.ecommerce.getSelfUserInfo.other.model;

import android.content.Context;

import com.welbelia.ecommerce.getSelfUserInfo.other.OtherModule;
import com.welbelia.ecommerce.getSelfUserInfo.other.model.bean.GetSelfUserInfoResultBean;
import com.welbelia.utils.mvp.model.ModelSource;
import com.welbelia.utils.mvp.model.ServerResultErrorCodePreHandler;
import com.welbelia.utils.serverrequest.ServerOption;
import com.google.gson.Gson;

import java.util.Locale;

import rx.Observable;
import rx.functions.Func1;

public class OtherDataModel {

    private static final String TAG = "OtherDataModel";

    public static Observable<GetSelfUserInfoResultBean> GetSelfUserInfoObservable(final OtherServerInterface.GetSelfUserInfoArg arg) {

        Context mContext = getContext();
        ServerOption mOption = getServerOption();
        OtherServerInterface.GetSelfUserInfo mRequestable = new OtherServerInterface.GetSelfUserInfo(arg);
        Func1<String, GetSelfUserInfoResultBean> mParseFunc = new Func1<String, GetSelfUserInfoResultBean>() {
            @Override
            public GetSelfUserInfoResultBean call(String json) {
                // Gson returns null when json is null, and the validity function below then
                // reports that result as invalid.
                GetSelfUserInfoResultBean infoBean = new Gson().fromJson(json, GetSelfUserInfoResultBean.class);
                return infoBean;
            }
        };

        Observable<GetSelfUserInfoResultBean> retObservable = new ModelSource<GetSelfUserInfoResultBean>(mContext, mOption, mRequestable, mParseFunc)
                .setIsDataValidFun(new Func1<GetSelfUserInfoResultBean, Boolean>() {
                    @Override
                    public Boolean call(GetSelfUserInfoResultBean bean) {
                        // Only a non-null bean counts as valid; the fields inside, ResultType
                        // included, are not inspected here.
                        if (bean == null) {
                            return false;
                        }

                        return true;
                    }
                })
                .setPreHandleErrorcodeFunc(ServerResultErrorCodePreHandler.createPreHandleErrorcodeFunc())
                .setLogMode(true, true)
                .setMode(2)
                .Observable();

        return retObservable;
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
