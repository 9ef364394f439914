/*
 * Builds the Rx observable that fetches the limited-buy ad list. It pairs the GetLimitBuyAdListVJ
 * request with a Gson parser and passes both to ModelSource, along with the context and server
 * option taken from the ECardLimitModule singleton. The parser reads the response body as
 * LimitBuyAdBean and returns its advertisement list.
 */
package com.welbelia.fun.ecard.LimitBuyAdList.other.model;

import android.content.Context;

import com.welbelia.fun.ecard.LimitBuyAdList.other.ECardLimitModule;
import com.welbelia.fun.ecard.LimitBuyAdList.other.model.bean.LimitBuyAdBean;
import com.welbelia.fun.ecard.LimitBuyAdList.other.model.bean.LimitBuyAdListBean;
import com.welbelia.utils.mvp.model.ModelSource;
import com.welbelia.utils.mvp.model.ServerResultErrorCodePreHandler;
import com.welbelia.utils.serverrequest.ServerOption;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import rx.Observable;
import rx.functions.Func1;

public class OtherDataModel {

    @SuppressWarnings("unused")
    private static final String TAG = "OtherDataModel";

    public static Observable<List<LimitBuyAdListBean>> GetLimitBuyAdListVJObservable() {
        Func1<String, List<LimitBuyAdListBean>> parser = responseContent -> {
            LimitBuyAdBean bean = new Gson().fromJson(responseContent, LimitBuyAdBean.class);
            // A null parse result becomes an empty list, so callers downstream get a list rather
            // than null.
            return bean != null ? bean.getAdvertisement() : new ArrayList<>();
        };
        return new ModelSource<List<LimitBuyAdListBean>>(getContext(),
                getServerOption(),
                new OtherServerInterface.GetLimitBuyAdListVJ(),
                parser
        ).setIsDataValidFun(x -> x != null)
                .setPreHandleErrorcodeFunc(ServerResultErrorCodePreHandler.createPreHandleErrorcodeFunc())
                .setLogMode(true, true)
                .setMode(2)
                .Observable();
    }

    protected static Context getContext() {
        return ECardLimitModule.getInstance().getContext();
    }

    protected static ServerOption getServerOption() {
        return ECardLimitModule.getInstance().getBgServerOption();
    }

    protected static Locale getLanguageMode() {
        return ECardLimitModule.getInstance().getLanguageMode();
    }

}
