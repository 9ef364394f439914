/*
 * Reads the stored text size level and maps it to one of three caller-supplied values, and builds
 * the request that fetches the current user's info as raw JSON. The text size helpers are
 * synchronous and need only a Context. The user info call reads the context, server option, client
 * type and language from the HkUtilsModule singleton, so that module must be set up before it
 * runs.
 */
package com.welbelia.hkUtils.setting.modle;

import android.content.Context;

import com.welbelia.hkUtils.HkUtilsModule;
import com.welbelia.hkUtils.pc_hk.model.bean.UserHK;
import com.welbelia.utils.mvp.model.ModelSource;
import com.welbelia.utils.mvp.model.ServerResultErrorCodePreHandler;
import com.welbelia.utils.serverrequest.HttpRequestable;
import com.welbelia.utils.serverrequest.RequestArg;

import rx.Observable;
import rx.functions.Func1;

/**
 * 设定的数据：字体大小（存在 SharedPreferences "HkUtilsSetting"）与当前用户信息
 */
public class SettingDataManager {

    private static final String PREFS_NAME = "HkUtilsSetting";
    private static final String KEY_TEXT_SIZE_LEVEL = "TextSizeLevel";

    /** 字体大小：0 小，1 标准（默认），2 大 */
    public static final int TEXT_SIZE_SMALL = 0;
    public static final int TEXT_SIZE_NORMAL = 1;
    public static final int TEXT_SIZE_LARGE = 2;

    /**
     * Falls back to TEXT_SIZE_NORMAL when nothing has been stored yet.
     */
    private static int getTextSizeLevel(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
                .getInt(KEY_TEXT_SIZE_LEVEL, TEXT_SIZE_NORMAL);
    }

    /**
     * 按设定的字体大小在三个值中选一个
     */
    public static <T> T chooseTextSizeBySetting(Context context, T small, T normal, T large) {
        // Any stored value other than 0 or 2 picks normal, so a stored level of 5 behaves like 1.
        switch (getTextSizeLevel(context)) {
            case TEXT_SIZE_SMALL:
                return small;
            case TEXT_SIZE_LARGE:
                return large;
            default:
                return normal;
        }
    }

    /**
     * @return 文字的字体大小（sp）
     */
    public static float getTextSize4TextView(Context context) {
        // Level 0 gives 12sp, level 2 gives 16sp, and any other level gives 14sp.
        return chooseTextSizeBySetting(context, 12f, 14f, 16f);
    }

    /**
     * 取得当前登录用户的最新信息（后台返回的 JSON）
     */
    public static Observable<String> getCurrentUserInfoObservable(UserHK userHK) {
        HkUtilsModule module = HkUtilsModule.getInstance();
        return new ModelSource<String>(module.getContext(), module.getBgServerOption(), new GetCurrentUserInfo(userHK),
                new Func1<String, String>() {
                    @Override
                    public String call(String resultData) {
                        return resultData;
                    }
                })
                .setPreHandleErrorcodeFunc(ServerResultErrorCodePreHandler.<String>createPreHandleErrorcodeFunc())
                .setLogMode(true, true)
                .setMode(2)
                .Observable();
    }

    /**
     * 访问方法：GetCurrentUserInfo (userId, UserToken, ClientType, Language)
     */
    static class GetCurrentUserInfo implements HttpRequestable {
        private final UserHK mUserHK;

        GetCurrentUserInfo(UserHK userHK) {
            mUserHK = userHK;
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            // Reads the user id and token each time the arguments are built, so changes to the
            // UserHK after construction are picked up. ClientType and Language are also read from
            // the module on every call.
            return new RequestArg[]{
                    new RequestArg("userId", mUserHK.getUserId()),
                    new RequestArg("UserToken", mUserHK.getUserToken()),
                    new RequestArg("ClientType", HkUtilsModule.getInstance().getClientType()),
                    new RequestArg("Language", HkUtilsModule.getInstance().getLanguageType())
            };
        }

        @Override
        public String getTypeTag() {
            return null;
        }

        @Override
        public String getMethodName() {
            return "GetCurrentUserInfo";
        }
    }
}
