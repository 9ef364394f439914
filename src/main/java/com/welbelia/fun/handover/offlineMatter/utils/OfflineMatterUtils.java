/*
 * Keeps the offline-matter draft, two info beans, the current malfunction class and status flags
 * in MMKV for each signed-in user, each behind a static get/set helper. Most entries live in a
 * store whose id is the fixed prefix joined with the current user's id. That id is recomputed on
 * every call, so switching users switches stores with no setup. Server file URLs and the one-time
 * work request id go through the separate WithoutGson calls as plain strings. Flag reads turn any
 * failure into false.
 */
package com.welbelia.fun.handover.offlineMatter.utils;

import com.welbelia.basic.pub.view.newbase.UserBean;
import com.welbelia.fun.handover.offlineMatter.SubmitOfflineMatterOther.model.bean.OtherInfoBean;
import com.welbelia.fun.handover.offlineMatter.SubmitOfflineMatterOther.model.bean.SubmitOfflineMatterBean;
import com.welbelia.utils.mmkv.MMKVHelper;
import com.welbelia.utils.resource.L;

import org.joda.time.DateTime;

public class OfflineMatterUtils {

    private final static String TAG = "OfflineMatterUtils";

    private static final String KEY_IsOfflineMatter = "KEY_IsOfflineMatter";
    private static final String KEY_IsOfflineMatter_ADD = "KEY_IsOfflineMatter_ADD";

    private static final String KEY_OfflineMatter = "KEY_OfflineMatter";
    private static final String KEY_MalfunctionClass4CurrentOperation = "KEY_MalfunctionClass4CurrentOperation";

    private static final String KEY_OtherInfo791 = "KEY_OtherInfo791";
    private static final String KEY_OtherInfo792 = "KEY_OtherInfo792";
    public static final String MMAPID_SUBMIT_OFFLINE_MATTER = "MMAPID_SUBMIT_OFFLINE_MATTER";
    public static final String ONE_TIME_WORK_REQUEST_ID = "ONE_TIME_WORK_REQUEST_ID";

    /**
     * Held in memory only; unlike setIsOfflineMatter it is never written to MMKV, so it starts as
     * false each time the class is loaded.
     */
    public static boolean IS_OFFLINE_MATTER = false;

    public static <T> T getOfflineMatter(String userId, Class<T> cls) {
        return MMKVHelper.getObj8Key(getCommonMmapID(), KEY_OfflineMatter, cls);
    }

    public static SubmitOfflineMatterBean getOfflineMatter8UserId() {
        return MMKVHelper.getObj8Key(getCommonMmapID(), KEY_OfflineMatter, SubmitOfflineMatterBean.class);
    }

    public static <T> void setOfflineMatter(String userId, T offlineMatter) {
        MMKVHelper.setObj8Key(getCommonMmapID(), KEY_OfflineMatter, offlineMatter);
    }

    public static <T> T getMalfunctionClass4CurrentOperation(Class<T> cls) {
        try {
            // Any exception from the read is logged and turned into null, so callers must handle a
            // null result.
            return MMKVHelper.getObj8Key(getCommonMmapID(), KEY_MalfunctionClass4CurrentOperation, cls);

        } catch (Exception e) {
            L.d(TAG, e.getLocalizedMessage());
            return null;
        }
    }

    public static void setMalfunctionClass4CurrentOperation(Object malfunctionClass) {
        MMKVHelper.setObj8Key(getCommonMmapID(), KEY_MalfunctionClass4CurrentOperation, malfunctionClass);
    }


    /**
     * Stamps the bean with the current time before saving, so the caller's object changes as well
     * as the stored copy; setOfflineMatter writes to the same key without a stamp.
     */
    public static void setOfflineMatter8UserId(SubmitOfflineMatterBean offlineMatter) {
        offlineMatter.setLastUpdateTime(DateTime.now());
        MMKVHelper.setObj8Key(getCommonMmapID(), KEY_OfflineMatter, offlineMatter);

    }

    /**
     * For example, user id 42 gives the store id "MMAPID_SUBMIT_OFFLINE_MATTER42"; getUserId is
     * called directly on the stored user bean, so one must exist.
     */
    private static String getCommonMmapID() {
        return MMAPID_SUBMIT_OFFLINE_MATTER + MMKVHelper.getUserBean(UserBean.class).getUserId();
    }


    public static void setIsOfflineMatter(boolean IsOfflineMatter) {
        MMKVHelper.setObj8Key(getCommonMmapID(), KEY_IsOfflineMatter, IsOfflineMatter);
    }

    public static boolean isOfflineMatter() {
        try {
            // The stored Boolean is unboxed on return, so a null result throws inside the try and,
            // like any read failure, ends as false.
            return MMKVHelper.getObj8Key(getCommonMmapID(), KEY_IsOfflineMatter, Boolean.class);

        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public static void setIsOfflineMatterAdd(boolean IsOfflineMatterAdd) {
        MMKVHelper.setObj8Key(getCommonMmapID(), KEY_IsOfflineMatter_ADD, IsOfflineMatterAdd);
    }

    public static boolean isOfflineMatterAdd() {
        try {
            return MMKVHelper.getObj8Key(getCommonMmapID(), KEY_IsOfflineMatter_ADD, Boolean.class);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public static void setOtherInfo791(OtherInfoBean otherInfoBean) {
        MMKVHelper.setObj8Key(getCommonMmapID(), KEY_OtherInfo791, otherInfoBean);

    }

    public static OtherInfoBean getOtherInfo791() {
        return MMKVHelper.getObj8Key(getCommonMmapID(), KEY_OtherInfo791, OtherInfoBean.class);
    }


    public static void setOtherInfo792(OtherInfoBean otherInfoBean) {
        MMKVHelper.setObj8Key(getCommonMmapID(), KEY_OtherInfo792, otherInfoBean);

    }

    public static OtherInfoBean getOtherInfo792() {
        return MMKVHelper.getObj8Key(getCommonMmapID(), KEY_OtherInfo792, OtherInfoBean.class);
    }

    public static void setServerFileURL(String key, String fileUrl) {
        // Uses the fixed prefix without the user id, so file URLs are shared by all users on the
        // device.
        MMKVHelper.setObj8KeyWithoutGson(MMAPID_SUBMIT_OFFLINE_MATTER, key, fileUrl);

    }

    public static String getServerFileURL(String key) {
        return MMKVHelper.getObj8KeyWithoutGson(MMAPID_SUBMIT_OFFLINE_MATTER, key, "");
    }

    public static void setOneTimeWorkRequestID(String key) {
        // Here the store id is the fixed ONE_TIME_WORK_REQUEST_ID and the per-user id is the key,
        // so one store holds one request id per user; the parameter named key is the stored value.
        MMKVHelper.setObj8KeyWithoutGson(ONE_TIME_WORK_REQUEST_ID, getCommonMmapID(), key);

    }

    public static String getOneTimeWorkRequestID() {
        return MMKVHelper.getObj8KeyWithoutGson(ONE_TIME_WORK_REQUEST_ID, getCommonMmapID(),"");
    }

}
