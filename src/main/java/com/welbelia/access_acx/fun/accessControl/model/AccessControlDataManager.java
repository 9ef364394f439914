/*
 * Static helpers for the older door-opening feature. Three boolean preferences are read and
 * written through Helper_Sp using AccessControlModule's context. Each server call is built as one
 * JsonData object by newJsonData, wrapped in JsonDataRequest and turned into an Observable by
 * request. Two pieces of static state live here: the argument of the latest open-door record
 * upload and an accumulating page cache of prize records; each has its own destroy method. Because
 * the prize cache appends pages and remembers only the last page number, pages are meant to be
 * requested in ascending order.
 */
package com.welbelia.access_acx.fun.accessControl.model;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.welbelia.Module.bean.AppMerchantEstateInterface;
import com.welbelia.access_acx.fun.accessControl.AccessControl;
import com.welbelia.access_acx.fun.accessControl.AccessControlModule;
import com.welbelia.access_acx.fun.accessControl.model.bean.PrizeRecordBean;
import com.welbelia.access_acx.fun.accessControl.model.bean.RewardBean;
import com.welbelia.access_acx.fun.accessControl.opendoorinfo.model.bean.OpenDoorInfoBean;
import com.welbelia.access_acx.fun.accessControl.opendooruser.model.bean.OpenDoorUserBean;
import com.welbelia.access_acx.util.Helper_Sp;
import com.welbelia.utils.mvp.model.ModelSource;
import com.welbelia.utils.mvp.model.ServerResultErrorCodePreHandler;
import com.welbelia.utils.resource.SysRes;
import com.welbelia.utils.serverrequest.HttpRequestableV2;
import com.welbelia.utils.serverrequest.RequestArg;
import com.welbelia.utils.serverrequest.ServerOption;

import java.util.ArrayList;
import java.util.List;
import java.util.NoSuchElementException;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;

/**
 * 旧版门禁的数据：开门方式的设置 (存于 SharedPreferences)、开门记录、开门抽奖及中奖记录。
 * 后台请求只有一个参数 JsonData (Version、MasterSecret、AppEstateId、DeviceInfo、ClientType、Language 及各请求的字段)
 */
public class AccessControlDataManager {

    /**
     * These strings are the stored preference keys; renaming them makes previously saved choices
     * fall back to their defaults.
     */
    private static final String SP_AUTO_OPEN_DOOR = "AccessControl_AutoOpenDoor";
    private static final String SP_SHAKE_OPEN_DOOR = "AccessControl_ShakeOpenDoor";
    private static final String SP_SHOW_IN_HOMEPAGE = "AccessControl_ShowInHomepage";

    /**
     * 每页中奖记录的条数
     */
    public static final int PRIZE_RECORD_PAGE_SIZE = 10;

    /**
     * Overwritten at the start of every DoOpenDoorRecordObservable call; only
     * destroyDoOpenDoorRecordArg sets it back to null.
     */
    private static DoOpenDoorRecordArg sDoOpenDoorRecordArg;
    /**
     * destroyPrizeRecordDataCache swaps in a new instance rather than clearing this one, so a
     * request already built keeps filling the old cache.
     */
    private static PrizeRecordDataCache sPrizeRecordDataCache = new PrizeRecordDataCache();

    //─────────────────────────────────────── 开门方式 ────────────────────────────────────────

    private static Context getContext() {
        return AccessControlModule.getInstance().getContext();
    }

    /**
     * Before AccessControlModule.init supplies a context, the default is returned without touching
     * storage. The cast relies on Helper_Sp.get returning a Boolean when given a Boolean default.
     */
    private static boolean getBoolean(String key, boolean defaultValue) {
        Context context = getContext();
        if (context == null) {
            return defaultValue;
        }
        return (Boolean) Helper_Sp.get(context, key, defaultValue);
    }

    /**
     * Without a context the write is dropped silently, so a setter called before init has no
     * lasting effect.
     */
    private static void putBoolean(String key, boolean value) {
        Context context = getContext();
        if (context != null) {
            Helper_Sp.put(context, key, value);
        }
    }

    /**
     * 靠近门禁自动开门；与摇一摇开门互斥
     */
    public static boolean isAutoOpenDoor() {
        return getBoolean(SP_AUTO_OPEN_DOOR, false);
    }

    /**
     * Switching auto-open on also switches shake-open off; switching it off leaves shake-open as
     * it was. Through these two setters, both can be false but never both true.
     */
    public static void setAutoOpenDoor(boolean autoOpenDoor) {
        putBoolean(SP_AUTO_OPEN_DOOR, autoOpenDoor);
        if (autoOpenDoor) {
            putBoolean(SP_SHAKE_OPEN_DOOR, false);
        }
    }

    /**
     * 摇一摇开门；与自动开门互斥
     */
    public static boolean isShakeOpenDoor() {
        return getBoolean(SP_SHAKE_OPEN_DOOR, false);
    }

    /**
     * Mirror of setAutoOpenDoor: enabling shake clears auto-open, disabling shake changes nothing
     * else.
     */
    public static void setShakeOpenDoor(boolean shakeOpenDoor) {
        putBoolean(SP_SHAKE_OPEN_DOOR, shakeOpenDoor);
        if (shakeOpenDoor) {
            putBoolean(SP_AUTO_OPEN_DOOR, false);
        }
    }

    /**
     * 在主页显示开门按钮
     */
    public static boolean isShowInHomepage() {
        // Unlike the two opening modes, which default to false, this preference defaults to true
        // when nothing is stored or no context exists yet.
        return getBoolean(SP_SHOW_IN_HOMEPAGE, true);
    }

    public static void setShowInHomepage(boolean showInHomepage) {
        putBoolean(SP_SHOW_IN_HOMEPAGE, showInHomepage);
    }

    //─────────────────────────────────────── 后台请求 ────────────────────────────────────────

    private static JsonObject newJsonData(Context context, ServerOption serverOption, String userToken) {
        // A missing server option or estate still writes the key, with an empty string. UserToken,
        // by contrast, is left out entirely when null, so calls without a logged-in opener send no
        // UserToken key.
        AppMerchantEstateInterface estate = AccessControlModule.getInstance().getEstate();
        JsonObject jobj = new JsonObject();
        jobj.addProperty("Version", "1.0.0");
        jobj.addProperty("MasterSecret", serverOption == null ? "" : serverOption.getMasterSecret());
        jobj.addProperty("AppEstateId", estate == null ? "" : estate.getAppEstateId());
        jobj.addProperty("DeviceInfo", SysRes.getDeviceInfo(context));
        jobj.addProperty("ClientType", 2);
        if (userToken != null) {
            jobj.addProperty("UserToken", userToken);
        }
        return jobj;
    }

    /**
     * 参数为 JsonData 的请求
     */
    static class JsonDataRequest implements HttpRequestableV2 {
        private final String mMethodName;
        private final String mDescription;
        private final JsonObject mJsonData;

        JsonDataRequest(String methodName, String description, JsonObject jsonData) {
            mMethodName = methodName;
            mDescription = description;
            mJsonData = jsonData;
        }

        @Override
        public String getMethodName() {
            return mMethodName;
        }

        @Override
        public String getMethodDescription() {
            return "string " + mMethodName + "(string JsonData) " + mDescription;
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            // The object is serialized here, when the request arguments are read, not when the
            // request is constructed.
            return new RequestArg[]{new RequestArg("JsonData", mJsonData.toString())};
        }

        @Override
        public String getTypeTag() {
            return null;
        }
    }

    /**
     * Every server call in this class goes through this method, so all of them share the same
     * ModelSource setup and ServerResultErrorCodePreHandler error-code pre-handling.
     */
    private static <T> Observable<T> request(Context context, ServerOption serverOption, JsonDataRequest request,
                                             Func1<String, T> parseFunc) {
        return new ModelSource<T>(context, serverOption, request, parseFunc)
                .setPreHandleErrorcodeFunc(ServerResultErrorCodePreHandler.<T>createPreHandleErrorcodeFunc())
                .Observable();
    }

    /**
     * Identity parser: the Observable emits the server's response string unchanged.
     */
    private static final Func1<String, String> RAW = new Func1<String, String>() {
        @Override
        public String call(String s) {
            return s;
        }
    };

    //─────────────────────────────────────── 开门记录 ────────────────────────────────────────

    /**
     * 开门记录 (多为开门失败) 的参数；上传失败时保留以便重试
     */
    public static class DoOpenDoorRecordArg {
        private final String mRecordContent;
        private final String mDoorName;

        public DoOpenDoorRecordArg(String recordContent, String doorName) {
            mRecordContent = recordContent;
            mDoorName = doorName;
        }

        public String getRecordContent() {
            return mRecordContent;
        }

        public String getDoorName() {
            return mDoorName;
        }
    }

    /**
     * 上传开门记录
     *
     * @param recordContent 记录内容 (失败原因或说明)
     * @param doorName      门禁名称 (没有选择门禁时为小区 Id)
     */
    public static Observable<String> DoOpenDoorRecordObservable(String recordContent, String doorName) {
        // Stored before the request is even subscribed, so getDoOpenDoorRecordArg returns it even
        // if the upload never runs or fails. Clearing it after success is left to the caller
        // through destroyDoOpenDoorRecordArg.
        sDoOpenDoorRecordArg = new DoOpenDoorRecordArg(recordContent, doorName);
        Context context = getContext();
        ServerOption serverOption = AccessControlModule.getInstance().getBgServerOption();
        // With no opener configured, the request carries no UserToken and an empty UserMobile.
        OpenDoorUserBean user = AccessControl.getInstance().getConfiguration().getOpenDoorUser();
        JsonObject jobj = newJsonData(context, serverOption, user == null ? null : user.getUserToken());
        jobj.addProperty("UserMobile", user == null ? "" : user.getUserMobile());
        jobj.addProperty("RecordContent", recordContent);
        jobj.addProperty("DoorName", doorName);
        return request(context, serverOption, new JsonDataRequest("DoOpenDoorRecord", "上传开门记录", jobj), RAW);
    }

    /**
     * @return 最近一次开门记录的参数，已上传后为 null
     */
    public static DoOpenDoorRecordArg getDoOpenDoorRecordArg() {
        return sDoOpenDoorRecordArg;
    }

    public static void destroyDoOpenDoorRecordArg() {
        sDoOpenDoorRecordArg = null;
    }

    /**
     * 开门用户有权限的门禁列表
     */
    public static Observable<ArrayList<OpenDoorInfoBean>> getOpenDoorInfoListObservable(String userToken, String estateId) {
        // Takes the context and server option from AccessControlModule, whereas the reward calls
        // below receive them as parameters.
        Context context = getContext();
        ServerOption serverOption = AccessControlModule.getInstance().getBgServerOption();
        JsonObject jobj = newJsonData(context, serverOption, userToken);
        jobj.addProperty("EstateId", estateId);
        return request(context, serverOption, new JsonDataRequest("GetOpenDoorInfoList", "獲取用戶有權限的門禁", jobj),
                new Func1<String, ArrayList<OpenDoorInfoBean>>() {
                    @Override
                    public ArrayList<OpenDoorInfoBean> call(String s) {
                        ArrayList<OpenDoorInfoBean> list = new Gson().fromJson(s, new TypeToken<ArrayList<OpenDoorInfoBean>>() {
                        }.getType());
                        // A null from Gson, such as for a "null" body, becomes an empty list, so
                        // subscribers never receive null.
                        return list == null ? new ArrayList<OpenDoorInfoBean>() : list;
                    }
                });
    }

    //─────────────────────────────────────── 开门抽奖 ────────────────────────────────────────

    /**
     * 开门成功后抽奖
     *
     * @param openDoorUserNameList 开门人
     * @param openDoorInfoList     打开的门禁
     * @return 奖励；没有抽奖活动时为 null
     */
    public static Observable<RewardBean> DoOpenDoorGetRewardObservable(Context context, String openDoorUserNameList,
                                                                       String openDoorInfoList, ServerOption serverOption) {
        // The opener is read from AccessControl at call time; if none is set, the request goes
        // without UserToken.
        OpenDoorUserBean user = AccessControl.getInstance().getConfiguration().getOpenDoorUser();
        JsonObject jobj = newJsonData(context, serverOption, user == null ? null : user.getUserToken());
        jobj.addProperty("OpenDoorUserNameList", openDoorUserNameList);
        jobj.addProperty("OpenDoorInfoList", openDoorInfoList);
        return request(context, serverOption, new JsonDataRequest("DoOpenDoorGetReward", "開門抽獎", jobj),
                new Func1<String, RewardBean>() {
                    @Override
                    public RewardBean call(String s) {
                        return new Gson().fromJson(s, RewardBean.class);
                    }
                });
    }

    /**
     * 已取得的中奖记录 (按页累加)
     */
    public static class PrizeRecordDataCache {
        private final ArrayList<PrizeRecordBean> mPrizeRecordList = new ArrayList<>();
        private int mPrizeRecordListPageNo;

        /**
         * @return 已取得的最后一页，未取得时为 0
         */
        public int getPrizeRecordListPageNo() {
            return mPrizeRecordListPageNo;
        }

        /**
         * Returns the live list; the Observables in this class hand out copies so subscribers
         * cannot change the cache.
         */
        public ArrayList<PrizeRecordBean> getPrizeRecordList() {
            return mPrizeRecordList;
        }

        /**
         * After adding pages 1 and 2 of 10 records each, the list holds 20 and the page number is
         * 2. Adding the same page again appends its records a second time.
         */
        void addPage(int pageNo, List<PrizeRecordBean> page) {
            mPrizeRecordList.addAll(page);
            mPrizeRecordListPageNo = pageNo;
        }
    }

    public static PrizeRecordDataCache getPrizeRecordDataCache() {
        return sPrizeRecordDataCache;
    }

    public static void destroyPrizeRecordDataCache() {
        sPrizeRecordDataCache = new PrizeRecordDataCache();
    }

    /**
     * 中奖记录：该页已取得且不须重新取得时，直接发出已取得的记录；否则向后台取得该页并加入缓存。
     * 该页没有记录时以 NoSuchElementException 结束 (已到最后一页)
     *
     * @return 已取得的全部记录
     */
    public static Observable<ArrayList<PrizeRecordBean>> GetOpenDooRewardrRecordObservable(Context context, String token,
                                                                                         final long pageToLoadIfNeed, boolean needLoadNewData,
                                                                                         String roomNo, ServerOption serverOption) {
        // The current cache instance is captured once, so all later steps of this call use it even
        // if destroyPrizeRecordDataCache replaces the static field meanwhile.
        final PrizeRecordDataCache cache = sPrizeRecordDataCache;
        // With page 2 already cached and needLoadNewData false, asking for page 2 or below returns
        // a copy of the cached records with no request, while page 3 goes to the server.
        // needLoadNewData true always requests.
        if (!needLoadNewData && cache.getPrizeRecordListPageNo() >= pageToLoadIfNeed) {
            return Observable.just(new ArrayList<>(cache.getPrizeRecordList()));
        }
        JsonObject jobj = newJsonData(context, serverOption, token);
        jobj.addProperty("RoomNo", roomNo);
        // The page is sent as a long here but cast to int when recorded in the cache.
        jobj.addProperty("page", pageToLoadIfNeed);
        jobj.addProperty("pageSize", PRIZE_RECORD_PAGE_SIZE);
        return request(context, serverOption, new JsonDataRequest("GetOpenDoorRewardRecord", "分頁獲取中獎記錄", jobj),
                new Func1<String, ArrayList<PrizeRecordBean>>() {
                    @Override
                    public ArrayList<PrizeRecordBean> call(String s) {
                        ArrayList<PrizeRecordBean> list = new Gson().fromJson(s, new TypeToken<ArrayList<PrizeRecordBean>>() {
                        }.getType());
                        // An empty or null page marks the end of the records: the error skips
                        // doOnNext, so the cache is unchanged, and subscribers should read it as
                        // "no more pages" rather than as a failure.
                        if (list == null || list.isEmpty()) {
                            throw new NoSuchElementException("no prize record on page " + pageToLoadIfNeed);
                        }
                        return list;
                    }
                })
                .doOnNext(new Action1<ArrayList<PrizeRecordBean>>() {
                    @Override
                    public void call(ArrayList<PrizeRecordBean> page) {
                        // Only non-empty pages reach this point and are added to the cache.
                        cache.addPage((int) pageToLoadIfNeed, page);
                    }
                })
                .map(new Func1<ArrayList<PrizeRecordBean>, ArrayList<PrizeRecordBean>>() {
                    @Override
                    public ArrayList<PrizeRecordBean> call(ArrayList<PrizeRecordBean> page) {
                        // The subscriber gets a copy of every record accumulated so far, not just
                        // the page just loaded.
                        return new ArrayList<>(cache.getPrizeRecordList());
                    }
                });
    }

    /**
     * 清空中奖记录
     */
    public static Observable<String> ClearRewardRecordObservable(Context context, String token, String roomNo,
                                                                 ServerOption serverOption) {
        // The local prize cache is not reset here; destroyPrizeRecordDataCache is what empties it.
        JsonObject jobj = newJsonData(context, serverOption, token);
        jobj.addProperty("RoomNo", roomNo);
        return request(context, serverOption, new JsonDataRequest("ClearRewardRecord", "清空中獎記錄", jobj), RAW);
    }
}
