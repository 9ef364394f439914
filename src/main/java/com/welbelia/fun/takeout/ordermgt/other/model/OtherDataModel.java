/*
 * Fetches a web page URL from the server as an RxJava Observable. GetWebUrlObservable wraps the
 * argument in an OtherServerInterface.GetWebUrl request and hands it to a ModelSource together
 * with the module context and server option. The response string is parsed into
 * GetWebUrlResultBean with Gson, and any non-null bean is accepted as valid data. The helpers read
 * their shared state from the OtherModule singleton.
 */
package com.welbelia.fun.takeout.ordermgt.other.model;

import android.content.Context;

import com.welbelia.fun.takeout.ordermgt.other.OtherModule;
import com.welbelia.fun.takeout.ordermgt.other.model.bean.GetWebUrlResultBean;
import com.welbelia.utils.mvp.model.ModelSource;
import com.welbelia.utils.mvp.model.ServerResultErrorCodePreHandler;
import com.welbelia.utils.serverrequest.ServerOption;
import com.google.gson.Gson;

import java.util.Locale;

import rx.Observable;
import rx.functions.Func1;

/**
 * <b>功能描述：</b>OtherDataModel<br/>
 *
 */
public class OtherDataModel {
    private static final String TAG = "OtherDataModel";

    /**
     * <b>获取Web页面Url</b><br/>
     *
     * @param getWebUrlArg
     */
    public static Observable<GetWebUrlResultBean> GetWebUrlObservable(OtherServerInterface.GetWebUrlArg getWebUrlArg) {
        // The whole ModelSource chain is configured before Observable() is called, so every option
        // set here applies to the returned stream.
        Observable<GetWebUrlResultBean> resultOb = new ModelSource<GetWebUrlResultBean>(
                getContext(), getServerOption(),
                new OtherServerInterface.GetWebUrl(
                        getWebUrlArg
                ), new Func1<String, GetWebUrlResultBean>() {
            @Override
            public GetWebUrlResultBean call(String s) {
                // A new Gson instance parses each response; malformed JSON makes fromJson throw
                // inside this function.
                return new Gson().fromJson(s, GetWebUrlResultBean.class);
            }
        }
        ).setIsDataValidFun(new Func1<GetWebUrlResultBean, Boolean>() {
            @Override
            public Boolean call(GetWebUrlResultBean getWebUrlResultBean) {
                // Only a null bean counts as invalid; a bean whose fields are empty or missing
                // still passes.
                return getWebUrlResultBean != null;
            }
        }).setPreHandleErrorcodeFunc(ServerResultErrorCodePreHandler.createPreHandleErrorcodeFunc())
                .setLogMode(true, true).setMode(2).Observable();

        return resultOb;
    }

    //util
    protected static Context getContext() {
        // Context and server option both come from OtherModule.getInstance(), so that module must
        // be set up before this model is used.
        return OtherModule.getInstance().getContext();
    }

    protected static ServerOption getServerOption() {
        return OtherModule.getInstance().getGoShopServerOption();
    }

    protected static Locale getLanguageMode() {
        return OtherModule.getInstance().getLanguageMode();
    }
}
