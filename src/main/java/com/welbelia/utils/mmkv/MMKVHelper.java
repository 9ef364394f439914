package com.welbelia.utils.mmkv;

import com.google.gson.Gson;
import com.tencent.mmkv.MMKV;
import com.welbelia.Module.HkProject.serverRequestUtils.ServerOptionConstants;
import com.welbelia.Module.bean.AppMerchantEstateInterface;
import com.welbelia.utils.serverrequest.ServerOption;

import java.util.Locale;

/**
 * App 的键值存储（基于 MMKV），对象以 Gson 的 JSON 保存。
 * <p>
 * 各模块共用的全局对象（登录用户、当前语言、当前小区、后台 ServerOption、构建类型、业主端/员工端、推送注册Id）
 * 由容器在启动及变更时经 initObjs4XXX 写入，各模块经对应的 getXXX 读取，因此模块之间无需互相依赖。
 * MMKV.initialize(context) 须在使用前（Application.onCreate 中）调用。
 */
public class MMKVHelper {

    /**
     * 全局对象所在的 MMKV
     */
    private static final String MMAPID_GLOBAL_OBJS = "MMAPID_GLOBAL_OBJS";
    /**
     * getObj8Key4GlobalSettings/setObj8Key4GlobalSettings 所用的 MMKV
     */
    private static final String MMAPID_GLOBAL_SETTINGS = "MMAPID_GLOBAL_SETTINGS";

    private static final String KEY_UserBean = "KEY_UserBean";
    private static final String KEY_IsOwnerSide = "KEY_IsOwnerSide";
    private static final String KEY_JPushRegistrationID = "KEY_JPushRegistrationID";
    private static final String KEY_CurrentLanguage = "KEY_CurrentLanguage";
    private static final String KEY_AppMerchantEstate = "KEY_AppMerchantEstate";
    private static final String KEY_AppMerchantEstateClass = "KEY_AppMerchantEstateClass";
    private static final String KEY_BgServerOption = "KEY_BgServerOption";
    private static final String KEY_BuildType = "KEY_BuildType";

    private static final Gson sGson = new Gson();

    //region 任意 MMKV 中的对象

    /**
     * 以 JSON 保存对象；value 为 null 时删除该键
     */
    public static void setObj8Key(String mmapId, String key, Object value) {
        setObj8KeyWithoutGson(mmapId, key, value == null ? null : sGson.toJson(value));
    }

    /**
     * @return 保存的对象；没有时：基本类型为其零值（false/0），其它为 null
     */
    public static <T> T getObj8Key(String mmapId, String key, Class<T> cls) {
        String json = getObj8KeyWithoutGson(mmapId, key, null);
        if (json == null) {
            json = defaultJsonOf(cls);
        }
        return json == null ? null : sGson.fromJson(json, cls);
    }

    /**
     * @param defaultJson 没有保存时所用的 JSON，如 "false"；为空串时返回 null
     */
    public static <T> T getObj8Key(String mmapId, String key, Class<T> cls, String defaultJson) {
        String json = getObj8KeyWithoutGson(mmapId, key, defaultJson);
        return json == null || json.isEmpty() ? null : sGson.fromJson(json, cls);
    }

    /**
     * 保存字符串本身；value 为 null 时删除该键
     */
    public static void setObj8KeyWithoutGson(String mmapId, String key, String value) {
        MMKV mmkv = MMKV.mmkvWithID(mmapId);
        if (value == null) {
            mmkv.remove(key);
        } else {
            mmkv.putString(key, value);
        }
    }

    public static String getObj8KeyWithoutGson(String mmapId, String key, String defaultValue) {
        return MMKV.mmkvWithID(mmapId).getString(key, defaultValue);
    }

    public static void setObj8Key4GlobalSettings(String key, Object value) {
        setObj8Key(MMAPID_GLOBAL_SETTINGS, key, value);
    }

    public static <T> T getObj8Key4GlobalSettings(String key, Class<T> cls) {
        return getObj8Key(MMAPID_GLOBAL_SETTINGS, key, cls);
    }

    private static String defaultJsonOf(Class<?> cls) {
        if (!cls.isPrimitive()) {
            return null;
        }
        return cls == boolean.class ? "false" : "0";
    }
    //endregion

    //region 全局对象

    /**
     * @param userBeanJson 登录用户的 JSON；null 或空串表示已登出
     */
    public static void initObjs4UserBean(String userBeanJson) {
        setObj8KeyWithoutGson(MMAPID_GLOBAL_OBJS, KEY_UserBean,
                userBeanJson == null || userBeanJson.isEmpty() ? null : userBeanJson);
    }

    /**
     * 各模块以自己的用户类读取同一份登录用户 JSON
     *
     * @return 未登录时为 null
     */
    public static <T> T getUserBean(Class<T> cls) {
        return getObj8Key(MMAPID_GLOBAL_OBJS, KEY_UserBean, cls);
    }

    public static void initObjs4IsOwnerSide(boolean isOwnerSide) {
        setObj8Key(MMAPID_GLOBAL_OBJS, KEY_IsOwnerSide, isOwnerSide);
    }

    /**
     * @return 未设置时为业主端（true）
     */
    public static boolean getIsOwnerSide() {
        Boolean isOwnerSide = getObj8Key(MMAPID_GLOBAL_OBJS, KEY_IsOwnerSide, Boolean.class);
        return isOwnerSide == null || isOwnerSide;
    }

    public static void initObjs4JPushRegistrationID(String registrationID) {
        setObj8KeyWithoutGson(MMAPID_GLOBAL_OBJS, KEY_JPushRegistrationID, registrationID);
    }

    public static void initObjs4CurrentLanguage(Locale language) {
        setObj8KeyWithoutGson(MMAPID_GLOBAL_OBJS, KEY_CurrentLanguage, language == null ? null : language.toLanguageTag());
    }

    /**
     * @return 未设置时为英文（App 的默认文字为英文）
     */
    public static Locale getCurrentLanguage() {
        String tag = getObj8KeyWithoutGson(MMAPID_GLOBAL_OBJS, KEY_CurrentLanguage, null);
        return tag == null ? Locale.ENGLISH : Locale.forLanguageTag(tag);
    }

    /**
     * 保存当前小区及其实现类，以便还原为同一类
     */
    public static void initObjs4AppMerchantEstate(AppMerchantEstateInterface estate) {
        setObj8KeyWithoutGson(MMAPID_GLOBAL_OBJS, KEY_AppMerchantEstateClass, estate == null ? null : estate.getClass().getName());
        setObj8Key(MMAPID_GLOBAL_OBJS, KEY_AppMerchantEstate, estate);
    }

    /**
     * @return 未设置时为 null
     */
    public static AppMerchantEstateInterface getAppMerchantEstate() {
        String className = getObj8KeyWithoutGson(MMAPID_GLOBAL_OBJS, KEY_AppMerchantEstateClass, null);
        if (className == null) {
            return null;
        }
        try {
            Class<? extends AppMerchantEstateInterface> cls =
                    Class.forName(className).asSubclass(AppMerchantEstateInterface.class);
            return getObj8Key(MMAPID_GLOBAL_OBJS, KEY_AppMerchantEstate, cls);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException("stored estate class is gone: " + className, e);
        }
    }

    public static void initObjs4BgServerOption(ServerOption serverOption) {
        setObj8Key(MMAPID_GLOBAL_OBJS, KEY_BgServerOption, serverOption);
    }

    /**
     * @return 未设置时为 null
     */
    public static ServerOption getBgServerOption() {
        return getObj8Key(MMAPID_GLOBAL_OBJS, KEY_BgServerOption, ServerOption.class);
    }

    /**
     * @param buildType ServerOptionConstants.BUILD_TYPE_XXX
     */
    public static void initObjs4BuildType(int buildType) {
        setObj8Key(MMAPID_GLOBAL_OBJS, KEY_BuildType, buildType);
    }

    /**
     * @return 未设置时为发布版 ServerOptionConstants.BUILD_TYPE_Release
     */
    public static int getBuildType() {
        return getObj8Key(MMAPID_GLOBAL_OBJS, KEY_BuildType, int.class);
    }

    /**
     * 发布版为 true，UAT 与压力测试版为 false（与容器 isRelease 的取法相同）
     */
    public static Boolean getIsRelease() {
        return ServerOptionConstants.getObj8BuildType(getBuildType(), Boolean.TRUE, Boolean.FALSE, Boolean.FALSE);
    }
    //endregion
}
