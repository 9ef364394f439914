/*
 * Keeps one unsubmitted matter on the device and builds the server request for class lists. The
 * draft is stored as an object under a fixed MMKV id and key through the static sCache, so every
 * caller in the process reads and writes the same entry, and destroyAllCache empties it.
 * GetFulTagListObservable turns a user and a type code into a ModelSource observable. That
 * observable parses a JSON array of FulTagBean and counts an empty result as invalid.
 */
package com.welbelia.hongkong.wheelock.utils.fun.followUpList.model;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.FulModule;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.model.bean.FulMatter;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.model.bean.FulTagBean;
import com.welbelia.utils.mmkv.MMKVHelper;
import com.welbelia.utils.mvp.model.ModelSource;
import com.welbelia.utils.mvp.model.ServerResultErrorCodePreHandler;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

import rx.Observable;
import rx.functions.Func1;

/**
 * 执修跟进的数据：未提交的本地事项（存在 MMKV，登出或切换小区时由 destroyAllCache 清除）与执修分类列表
 */
public class FulDataManager {

    /**
     * The store id and key together locate the draft; changing either leaves drafts saved under
     * the old names unread.
     */
    private static final String MMAPID_FUL = "MMAPID_FollowUpList";
    private static final String KEY_LOCAL_FUL_MATTER = "LocalFulMatter";

    /**
     * A single shared instance with no fields of its own: every read and write goes straight to
     * MMKV.
     */
    public static FulCache sCache = new FulCache();

    public static class FulCache {

        /**
         * @return 未提交的本地事项；没有时为 null
         */
        public FulMatter getLocalFulMatter() {
            return MMKVHelper.getObj8Key(MMAPID_FUL, KEY_LOCAL_FUL_MATTER, FulMatter.class);
        }

        public void setLocalFulMatter(FulMatter fulMatter) {
            MMKVHelper.setObj8Key(MMAPID_FUL, KEY_LOCAL_FUL_MATTER, fulMatter);
        }

        public void clearLocalFulMatter() {
            MMKVHelper.setObj8Key(MMAPID_FUL, KEY_LOCAL_FUL_MATTER, null);
        }
    }

    /**
     * Only the draft is cleared; class lists are fetched on each call and never stored in this
     * class.
     */
    public static void destroyAllCache() {
        sCache.clearLocalFulMatter();
    }

    /**
     * @param type 1 修缮类别，2 事项位置，3 Type，4 LongItem
     */
    public static Observable<ArrayList<FulTagBean>> GetFulTagListObservable(UserInterface user, int type) {
        FulModule module = FulModule.getInstance();
        // Needs FulModule's instance for the context and server settings, and the user's id and
        // token for the request.
        return new ModelSource<ArrayList<FulTagBean>>(module.getContext(), module.getServerOption(),
                new FollowUpListInterface.GetFulTagList(user.getUserId(), user.getUserToken(), type),
                new Func1<String, ArrayList<FulTagBean>>() {
                    @Override
                    public ArrayList<FulTagBean> call(String resultData) {
                        // The anonymous TypeToken subclass keeps the element type, so Gson builds
                        // FulTagBean objects rather than maps.
                        return new Gson().fromJson(resultData, new TypeToken<ArrayList<FulTagBean>>() {
                        }.getType());
                    }
                })
                .setIsDataValidFun(new Func1<ArrayList<FulTagBean>, Boolean>() {
                    @Override
                    public Boolean call(ArrayList<FulTagBean> list) {
                        // A null or empty list is reported to ModelSource as invalid data.
                        return list != null && !list.isEmpty();
                    }
                })
                .setPreHandleErrorcodeFunc(ServerResultErrorCodePreHandler.<ArrayList<FulTagBean>>createPreHandleErrorcodeFunc())
                .setLogMode(true, true)
                .setMode(2)
                .Observable();
    }
}
