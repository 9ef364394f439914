/*
 * Creates the request stream for the CIC coin advertisement list. The response is parsed into
 * AdsResult, and its Advertisement list becomes the result. A missing list becomes an empty one,
 * which the validity check rejects so that callers can show an empty state.
 */
package com.welbelia.fun.loyaltyProgram.loyaltyProgramCicCoin.other.model;

import com.welbelia.fun.loyaltyProgram.loyaltyProgramCicCoin.other.OtherModule;
import com.welbelia.fun.loyaltyProgram.loyaltyProgramCicCoin.other.model.bean.AdsImageBean;
import com.welbelia.utils.mvp.model.ModelSource;
import com.welbelia.utils.mvp.model.ServerResultErrorCodePreHandler;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.functions.Func1;

/**
 * CIC 积分的其它请求
 */
public class OtherDataModel {

    /**
     * GetLimitBuyAdListVJ 的结果中的 Advertisement
     */
    private static class AdsResult {
        /**
         * Gson fills this from the response key of the same name. It stays null when the key is
         * absent.
         */
        List<AdsImageBean> Advertisement;
    }

    /**
     * 广告列表；空列表为无效（NoSuchElementException）
     */
    public static Observable<List<AdsImageBean>> GetAdsObjListObservable(OtherServerInterface.GetAdsObjListArg arg) {
        return new ModelSource<>(OtherModule.getInstance().getContext(), OtherModule.getGoShopBackgroundServerOption(),
                new OtherServerInterface.GetAdsObjList(arg),
                new Func1<String, List<AdsImageBean>>() {
                    @Override
                    public List<AdsImageBean> call(String s) {
                        // A null or empty response string makes fromJson return null, which the
                        // next line handles.
                        AdsResult result = new Gson().fromJson(s, AdsResult.class);
                        // Maps both a null result and a missing Advertisement key to an empty
                        // list, so the validity check below never sees null.
                        return result == null || result.Advertisement == null ? new ArrayList<AdsImageBean>() : result.Advertisement;
                    }
                })
                .setIsDataValidFun(new Func1<List<AdsImageBean>, Boolean>() {
                    @Override
                    public Boolean call(List<AdsImageBean> list) {
                        // An empty list is marked invalid, and the existing Javadoc notes that it
                        // surfaces as NoSuchElementException.
                        return !list.isEmpty();
                    }
                })
                .setPreHandleErrorcodeFunc(ServerResultErrorCodePreHandler.<List<AdsImageBean>>createPreHandleErrorcodeFunc())
                .setLogMode(true, true)
                .setMode(2)
                .Observable();
    }
}
