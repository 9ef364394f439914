/*
 * Builds the observable that fetches an estate's contact classes, either anonymously or with the
 * user's id and token. Both entry points wrap a GetContactUs request in a ModelSource configured
 * from HkUtilsModule. The request reads the module's server option, estate, client type and
 * language only when its arguments are built, so the module must be configured by then.
 */
package com.welbelia.hkUtils.contact_us.modle;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.hkUtils.HkUtilsModule;
import com.welbelia.hkUtils.contact_us.modle.bean.ContactUsInfo;
import com.welbelia.utils.mvp.model.ModelSource;
import com.welbelia.utils.mvp.model.ServerResultErrorCodePreHandler;
import com.welbelia.utils.resource.SysRes;
import com.welbelia.utils.serverrequest.HttpRequestable;
import com.welbelia.utils.serverrequest.RequestArg;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

import rx.Observable;
import rx.functions.Func1;

/**
 * 联络我们（小区的联络方式，按类别分组）的数据
 */
public class ContactUsDataManager {

    /**
     * 未登录时按小区取得
     */
    public static Observable<ArrayList<ContactUsInfo>> getContactUsInfoObservable() {
        // Passing null makes GetContactUs leave UserId and UserToken out of the payload.
        return createObservable(new GetContactUs(null));
    }

    /**
     * 已登录时带上用户（按用户所在小区取得）
     */
    public static Observable<ArrayList<ContactUsInfo>> getUserContactUsInfoObservable(UserInterface user) {
        return createObservable(new GetContactUs(user));
    }

    private static Observable<ArrayList<ContactUsInfo>> createObservable(HttpRequestable request) {
        HkUtilsModule module = HkUtilsModule.getInstance();
        // The context and server option are read when the observable is built, while GetContactUs
        // reads the module again when it builds its arguments.
        return new ModelSource<ArrayList<ContactUsInfo>>(module.getContext(), module.getBgServerOption(), request,
                new Func1<String, ArrayList<ContactUsInfo>>() {
                    @Override
                    public ArrayList<ContactUsInfo> call(String resultData) {
                        // TypeToken keeps the ArrayList<ContactUsInfo> element type, which a plain
                        // class literal would lose. An empty body parses to null, and that null is
                        // passed on unchanged.
                        return new Gson().fromJson(resultData, new TypeToken<ArrayList<ContactUsInfo>>() {
                        }.getType());
                    }
                })
                .setPreHandleErrorcodeFunc(ServerResultErrorCodePreHandler.<ArrayList<ContactUsInfo>>createPreHandleErrorcodeFunc())
                .setLogMode(true, true)
                .setMode(2)
                .Observable();
    }

    /**
     * 访问方法：GetContactUs (string JsonData)，JsonData 带小区与（已登录时）用户
     */
    static class GetContactUs implements HttpRequestable {
        private final UserInterface mUser;

        GetContactUs(UserInterface user) {
            mUser = user;
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            HkUtilsModule module = HkUtilsModule.getInstance();
            JsonObject json = new JsonObject();
            json.addProperty("Version", "1.0.0");
            json.addProperty("MasterSecret", module.getBgServerOption().getMasterSecret());
            // Requires HkUtilsModule to hold an estate, because getEstate() is dereferenced
            // without a check.
            json.addProperty("AppEstateId", module.getEstate().getAppEstateId());
            json.addProperty("DeviceInfo", SysRes.getDeviceInfo(module.getContext()));
            json.addProperty("ClientType", module.getClientType());
            json.addProperty("Language", module.getLanguageType());
            // With a user, the payload gains UserId and UserToken; every other field is the same
            // in both forms.
            if (mUser != null) {
                json.addProperty("UserId", mUser.getUserId());
                json.addProperty("UserToken", mUser.getUserToken());
            }
            return new RequestArg[]{new RequestArg("JsonData", json.toString())};
        }

        @Override
        public String getTypeTag() {
            // The tag is the simple class name, "GetContactUs", which is the same as the method
            // name.
            return GetContactUs.class.getSimpleName();
        }

        @Override
        public String getMethodName() {
            return "GetContactUs";
        }
    }
}
