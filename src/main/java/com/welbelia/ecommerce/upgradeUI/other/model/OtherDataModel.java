/*
 * Builds the Observables that fetch product details and rule info from the background server. Each
 * factory pairs a request object from OtherServerInterface with a parse function. It hands both to
 * ModelSource, together with the context and server option taken from OtherModule, and ModelSource
 * performs the call.
 */
package com.welbelia.ecommerce.upgradeUI.other.model;

import android.content.Context;

import com.welbelia.ecommerce.upgradeUI.other.OtherModule;
import com.welbelia.ecommerce.upgradeUI.other.model.bean.GetProductDetailsByIdVJResultBean;
import com.welbelia.utils.mvp.model.ModelSource;
import com.welbelia.utils.mvp.model.ServerResultErrorCodePreHandler;
import com.welbelia.utils.serverrequest.HttpRequestableV2;
import com.welbelia.utils.serverrequest.ServerOption;
import com.google.gson.Gson;

import java.util.Locale;

import rx.Observable;
import rx.functions.Func1;

public class OtherDataModel {

    private static final String TAG = OtherDataModel.class.getSimpleName();

    /**
     * The arg should carry a user set through setUser, because its serializer reads that user's
     * token and id when the request body is built.
     */
    public static Observable<GetProductDetailsByIdVJResultBean> GetProductDetailsByIdVJObservable(OtherServerInterface.GetProductDetailsByIdVJArg arg) {
        Context context = getContext();
        ServerOption bgServerOption = getServerOption();
        HttpRequestableV2 requestable = new OtherServerInterface.GetProductDetailsByIdVJ(arg);
        // The response string is parsed into the result bean with a new Gson, and the validity
        // check below accepts only a non-null bean.
        Func1<String, GetProductDetailsByIdVJResultBean> parseString2ObjectFun = new Func1<String, GetProductDetailsByIdVJResultBean>() {
            @Override
            public GetProductDetailsByIdVJResultBean call(String jsonValueString) {
                return new Gson().fromJson(jsonValueString, GetProductDetailsByIdVJResultBean.class);
            }
        };
        // Server error codes go to the shared pre-handler first, and both log flags are switched
        // on for this request.
        return new ModelSource<GetProductDetailsByIdVJResultBean>(context, bgServerOption, requestable, parseString2ObjectFun)
                .setIsDataValidFun(new Func1<GetProductDetailsByIdVJResultBean, Boolean>() {
                    @Override
                    public Boolean call(GetProductDetailsByIdVJResultBean returnObj) {
                        return returnObj != null;
                    }
                }).setPreHandleErrorcodeFunc(ServerResultErrorCodePreHandler.createPreHandleErrorcodeFunc())
                .setLogMode(true, true)
                .setMode(2)
                .Observable();
    }

    public static Observable<String> GetRuleInfoVJObservable(int type) {
        Context context = getContext();
        ServerOption bgServerOption = getServerOption();
        HttpRequestableV2 requestable = new OtherServerInterface.GetRuleInfoVJ(type);
        // Rule info is returned as the raw response string without parsing, so callers read its
        // content themselves; only a null string counts as invalid.
        Func1<String, String> parseString2ObjectFun = new Func1<String, String>() {
            @Override
            public String call(String jsonValueString) {
                return jsonValueString;
            }
        };
        return new ModelSource<String>(context, bgServerOption, requestable, parseString2ObjectFun)
                .setIsDataValidFun(new Func1<String, Boolean>() {
                    @Override
                    public Boolean call(String returnObj) {
                        return returnObj != null;
                    }
                }).setPreHandleErrorcodeFunc(ServerResultErrorCodePreHandler.createPreHandleErrorcodeFunc())
                .setLogMode(true, true)
                .setMode(2)
                .Observable();
    }

    /**
     * These helpers go through the OtherModule singleton, so both factories get their context and
     * server option from the same place.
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
