/*
 * Saves and reads a two-level UserBean list in the default MMKV store as JSON of a HawkBean
 * wrapper, under a key the caller gives; get only finds what put wrote under the same key.
 */
package com.welbelia.basic.utils;

import android.util.Log;

import com.welbelia.basic.pub.model.bean.UserBean;
import com.google.gson.Gson;
import com.tencent.mmkv.MMKV;

import java.util.List;

/**
 * mmkv 工具类
 */

public class HawkMMKV {
    /**
     * 存入二层集合
     */
    public static void put(String key, List<List<UserBean>> prantList) {
        // The list is wrapped so the JSON holds a single prantList field, which get reads back
        // through the same HawkBean class.
        HawkBean hawkBean = new HawkBean();
        hawkBean.setPrantList(prantList);
        Gson gson = new Gson();
        String json = gson.toJson(hawkBean);
        Log.e("Hawk: put gson---", json);
        MMKV mmkv = MMKV.defaultMMKV();
        mmkv.putString(key, json);
    }

    /**
     * 取出二层集合
     */
    public static List<List<UserBean>> get(String key) {
        List<List<UserBean>> prantList = null;
        MMKV mmkv = MMKV.defaultMMKV();
        String gsonStr = mmkv.getString(key, "");
        Log.e("Hawk: get gson----", gsonStr);
        Gson gson = new Gson();
        HawkBean hawkBean = gson.fromJson(gsonStr, HawkBean.class);
        // hawkBean is null when nothing could be parsed; that case, like a stored null prantList,
        // leads to a null return, so callers must check for null.
        if (hawkBean != null) {
            prantList = hawkBean.getPrantList();
        }
        if (prantList != null) {
            Log.e("Hawk: get hou----", prantList.size() + "");
            return prantList;
        } else {
            return null;
        }
    }

}
