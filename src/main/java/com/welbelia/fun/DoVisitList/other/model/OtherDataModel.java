/*
 * Builds the RxJava Observable that uploads the collected banner visit records to the background
 * server. The context and server option come from the OtherModule singleton, and the request body
 * comes from OtherServerInterface.DoVisitList, all wrapped in a ModelSource.
 */
package com.welbelia.fun.DoVisitList.other.model;

import android.content.Context;

import com.welbelia.fun.DoVisitList.other.OtherModule;
import com.welbelia.fun.DoVisitList.other.model.bean.DoVisitVJListBean;
import com.welbelia.utils.mvp.model.ModelSource;
import com.welbelia.utils.mvp.model.ServerResultErrorCodePreHandler;
import com.welbelia.utils.serverrequest.ServerOption;

import java.util.List;
import java.util.Locale;

import rx.Observable;

public class OtherDataModel {
    private static final String TAG = "OtherDataModel";

    public static Observable<String> DoVisitListObservable(List<DoVisitVJListBean> listBeans) {
        // The converter returns the JSON string unchanged and the validity check accepts every
        // response, so subscribers get the raw reply body. Server error codes still go through the
        // shared pre-handler.
        return new ModelSource<>(
                getContext(),
                getServerOption(),
                new OtherServerInterface.DoVisitList(listBeans),
                json -> json
        )
                .setIsDataValidFun(responseData -> true)
                //設置服務器局部錯誤自動處理
                .setPreHandleErrorcodeFunc(ServerResultErrorCodePreHandler.createPreHandleErrorcodeFunc())
                //設置log控制開關
                .setLogMode(true, true)
                //設置網絡連接模式
                .setMode(2)
                .Observable();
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
