/*
 * Builds the Rx observable that fetches personal-center info. It gathers the context, the
 * background server option, the GetPersonalCenterInfo request and the cache-key parts (user,
 * language id, estate id), then hands them to ModelSource with a parse function, a non-null
 * validity check, the shared error-code pre-handler and logging. The parse function writes the raw
 * JSON to MMKV under a key per user, language and estate before parsing it with Gson.
 */
package com.welbelia.fun.PersonalCenterInfo.other.model;

import android.content.Context;

import com.welbelia.basic.pub.model.bean.UserBean;
import com.welbelia.fun.PersonalCenterInfo.other.OtherModule;
import com.welbelia.fun.PersonalCenterInfo.other.model.bean.PersonalCenterInfoBean;
import com.welbelia.utils.mmkv.MMKVHelper;
import com.welbelia.utils.mvp.model.ModelSource;
import com.welbelia.utils.mvp.model.ServerResultErrorCodePreHandler;
import com.welbelia.utils.serverrequest.HttpRequestableV2;
import com.welbelia.utils.serverrequest.ServerOption;
import com.google.gson.Gson;

import java.util.Locale;

import rx.Observable;
import rx.functions.Func1;

public class OtherDataModel {
    private static final String TAG = "OtherDataModel";


    /**
     * The user, language id and estate id are captured when this method is called, and the parse
     * function uses those captured values even if it runs later.
     */
    public static Observable<PersonalCenterInfoBean> GetPersonalCenterInfoObservable() {
        Context context = getContext();
        ServerOption serverOption = getServerOption();
        HttpRequestableV2 request = new OtherServerInterface.GetPersonalCenterInfo();
        UserBean userLoginBean = MMKVHelper.getUserBean(UserBean.class);
        Integer integer = OtherServerInterface.getLanguageId();
        String AppEstateId = OtherServerInterface.getAppEstateId();

        Func1<String, PersonalCenterInfoBean> parseFunc = new Func1<String, PersonalCenterInfoBean>() {
            @Override
            public PersonalCenterInfoBean call(String jsonResult) {
                // The cache write is skipped when no user is stored or the language id is null.
                // For example, user 42, language 1 and estate "E1" store the JSON under key
                // "Type_42_1_E1" in the "MMAPID_GetPersonalCenterInfo" entry.
                if (userLoginBean != null && integer != null)
                    MMKVHelper.setObj8Key("MMAPID_GetPersonalCenterInfo","Type_" + userLoginBean.getUserId() + "_" + String.valueOf(integer) + "_" + AppEstateId, jsonResult);
                Gson gson = new Gson();
                // Gson fills bean fields whose names match the JSON keys, so the capitalized field
                // names in the beans must match the server's keys exactly.
                return gson.fromJson(jsonResult, PersonalCenterInfoBean.class);
            }
        };

        return new ModelSource<PersonalCenterInfoBean>(context, serverOption, request, parseFunc)
                .setIsDataValidFun(new Func1<PersonalCenterInfoBean, Boolean>() {
                    @Override
                    public Boolean call(PersonalCenterInfoBean data) {
                        // Only a null result counts as invalid, so a response with an empty or
                        // missing function list still passes.
                        return data != null;
                    }
                })
                .setPreHandleErrorcodeFunc(ServerResultErrorCodePreHandler.createPreHandleErrorcodeFunc())
                .setLogMode(true, true)
                .setMode(2).Observable();
    }

    //---------------------------------------------------------------------------------------
    //
    // 調用 OtherModule 的方法與屬性
    //
    //---------------------------------------------------------------------------------------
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
