/*
 * Builds the RxJava pipeline that fetches rule info. A ModelSource is given the context and
 * background server option from OtherModule, the GetRuleInfoVJ request description, and a parser
 * that wraps the raw response string in a result bean. The validity check, error-code
 * pre-handling, logging and mode are all set before the observable is handed back, so callers such
 * as the presenter only subscribe to a fully configured request.
 */
package com.welbelia.basic.fun.main.view.base.other.model;

import android.content.Context;

import com.welbelia.basic.fun.main.view.base.other.OtherModule;
import com.welbelia.basic.fun.main.view.base.other.model.bean.GetRuleInfoVJResultBean;
import com.welbelia.utils.mvp.model.ModelSource;
import com.welbelia.utils.mvp.model.ServerResultErrorCodePreHandler;
import com.welbelia.utils.serverrequest.ServerOption;

import java.util.Locale;

import rx.Observable;
import rx.functions.Func1;

public class OtherDataModel {

    private static final String TAG = OtherDataModel.class.getSimpleName();

    public static Observable<GetRuleInfoVJResultBean> GetRuleInfoVJObservable() {
        ModelSource<GetRuleInfoVJResultBean> request =
                new ModelSource<GetRuleInfoVJResultBean>(getContext() , getServerOption(),
                        new OtherServerInterface.GetRuleInfoVJ(), new Func1<String, GetRuleInfoVJResultBean>() {
                    @Override
                    public GetRuleInfoVJResultBean call(String result) {
                        // Stores the whole server string unparsed. ResultType is never set, so it
                        // stays at its default of 0.
                        GetRuleInfoVJResultBean newModel = new GetRuleInfoVJResultBean();
                        newModel.setResultMessage(result);
                        return newModel;
                    }
                });

        // Any non-null bean counts as valid; the message content is not inspected here.
        request.setIsDataValidFun(new Func1<GetRuleInfoVJResultBean, Boolean>() {
            @Override
            public Boolean call(GetRuleInfoVJResultBean getGoShopLoginUserIDResultBean) {
                if(getGoShopLoginUserIDResultBean == null) {
                    return false;
                }
                return true;
            }
        });
        request.setPreHandleErrorcodeFunc(ServerResultErrorCodePreHandler.createPreHandleErrorcodeFunc());
        request.setLogMode(true, true);
        request.setMode(2);

        return request.Observable();
    }

    // region[ModuleInstance]
    protected static Context getContext() {
        // Resolved through the singleton at call time, so a change to stored settings shows up in
        // the next request built.
        return OtherModule.getInstance().getContext();
    }

    protected static ServerOption getServerOption() {
        return OtherModule.getInstance().getBgServerOption();
    }

    protected static Locale getLanguageMode() {
        return OtherModule.getInstance().getLanguageMode();
    }
}
