/*
 * Visit records are buffered in memory and later appended to a JSON list stored in MMKV. The
 * stored records can be read back and then trimmed once they have been uploaded. All methods are
 * synchronized on this object, so adding, saving and trimming never interleave. Each read parses
 * the stored JSON again into a new list.
 */
package com.welbelia.ecommerce.function.e_commerce.ads.model;

import android.content.Context;

import com.welbelia.ecommerce.function.e_commerce.ads.model.bean.VisitRecordBean;
import com.welbelia.utils.mmkv.MMKVHelper;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.joda.time.DateTime;

import java.util.ArrayList;
import java.util.List;

/**
 * 浏览记录：先记在内存，App 转到后台等时机存入本地（MMKV），再由 VisitRecordDataManager 上传
 */
public class VisitRecordDataCache {

    private static final String MMAPID_VisitRecord = "MMAPID_VisitRecord";
    private static final String KEY_VisitRecordList = "KEY_VisitRecordList";

    /**
     * The in-memory buffer; it is emptied only by saveVisitRecordsToDatabase.
     */
    private final List<VisitRecordBean> mVisitRecordList = new ArrayList<>();

    public synchronized void addVisitRecord(String pointId, long shopId, long advertisementId, String tag) {
        mVisitRecordList.add(new VisitRecordBean(pointId, shopId, advertisementId, tag,
                DateTime.now().toString("yyyy-MM-dd HH:mm:ss")));
    }

    /**
     * 把内存中的记录加到本地已存的记录之后，并清空内存
     */
    public synchronized void saveVisitRecordsToDatabase(Context context) {
        // With nothing buffered, this returns without touching storage.
        if (mVisitRecordList.isEmpty()) {
            return;
        }
        // Stored records come first, and new ones are appended after them, so the stored list
        // stays oldest first.
        List<VisitRecordBean> saved = getSavedVisitRecords();
        saved.addAll(mVisitRecordList);
        MMKVHelper.setObj8KeyWithoutGson(MMAPID_VisitRecord, KEY_VisitRecordList, new Gson().toJson(saved));
        mVisitRecordList.clear();
    }

    /**
     * @return 本地已存（未上传）的记录
     */
    public synchronized List<VisitRecordBean> getSavedVisitRecords() {
        String json = MMKVHelper.getObj8KeyWithoutGson(MMAPID_VisitRecord, KEY_VisitRecordList, null);
        // Returns a new empty list when nothing is stored, so callers can add to it or iterate
        // without a null check.
        if (json == null) {
            return new ArrayList<>();
        }
        return new Gson().fromJson(json, new TypeToken<ArrayList<VisitRecordBean>>() {
        }.getType());
    }

    /**
     * 删除本地已上传的记录
     */
    public synchronized void removeSavedVisitRecords(List<VisitRecordBean> uploaded) {
        List<VisitRecordBean> saved = getSavedVisitRecords();
        // Drops as many records from the front as were uploaded and keeps the newest rest. For
        // example, with 5 stored and 3 uploaded, remain is 2, and indices 3 and 4 are kept. If
        // more were uploaded than are stored, remain is 0 and the key is cleared.
        int remain = Math.max(0, saved.size() - uploaded.size());
        List<VisitRecordBean> rest = new ArrayList<>(saved.subList(saved.size() - remain, saved.size()));
        MMKVHelper.setObj8KeyWithoutGson(MMAPID_VisitRecord, KEY_VisitRecordList, rest.isEmpty() ? null : new Gson().toJson(rest));
    }
}
