package com.welbelia.fun.LocalReload.other.model;

import android.content.Context;

import com.welbelia.fun.LocalReload.other.OtherModule;
import com.welbelia.fun.LocalReload.other.model.bean.GetJumpUrlResultBean;
import com.welbelia.utils.mvp.model.ModelSource;
import com.welbelia.utils.mvp.model.ServerResultErrorCodePreHandler;
import com.welbelia.utils.serverrequest.ServerOption;
import com.google.gson.Gson;

import java.util.Locale;

import rx.Observable;
import rx.functions.Func1;

/**
 * Other Data Manager
 */
public class OtherDataModel {
    private static final String TAG = OtherDataModel.class.getSimpleName();


    /**
     * Emits the parsed jump target. A null parse result fails the validity check, and server error
     * codes go to the shared pre-handler.
     */
    public static Observable<GetJumpUrlResultBean> GetJumpUrlObservable(String dataType, String keyId) {
        return new ModelSource<>(getContext(),
                getServerOption(),
                new OtherServerInterface.GetJumpUrl(dataType, keyId),
                new Func1<String, GetJumpUrlResultBean>() {
                    @Override
                    public GetJumpUrlResultBean call(String value) {
                        // Parses the whole body with a plain Gson. Fields absent from the JSON
                        // keep their defaults, and an empty body gives null, which the validity
                        // check rejects.
                        Gson gson = new Gson();
                        return gson.fromJson(value, GetJumpUrlResultBean.class);
                    }
                })
                .setIsDataValidFun(new Func1<GetJumpUrlResultBean, Boolean>() {
                    @Override
                    public Boolean call(GetJumpUrlResultBean BuzObjRequestResultBean) {
                        return BuzObjRequestResultBean != null;
                    }
                })
                .setPreHandleErrorcodeFunc(ServerResultErrorCodePreHandler.<GetJumpUrlResultBean>createPreHandleErrorcodeFunc())
                .setLogMode(true, true)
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
