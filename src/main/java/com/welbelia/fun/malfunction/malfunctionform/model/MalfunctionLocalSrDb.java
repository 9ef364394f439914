package com.welbelia.fun.malfunction.malfunctionform.model;

import android.content.Context;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.fun.malfunction.malfunctionform.model.bean.MalfunctionBean;
import com.welbelia.utils.mmkv.MMKVHelper;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 暂不上传的报修单，按用户分开存在本机（MMKV，以 JSON 保存整个列表），以报修单 Id 区分
 */
public class MalfunctionLocalSrDb {
    private static final String MMAPID_LocalMalfunction = "MMAPID_LocalMalfunction";
    private final String mKey;

    public MalfunctionLocalSrDb(Context context, UserInterface user) {
        mKey = "LocalMalfunctionList_" + user.getUserId();
    }

    /**
     * 同一 Id 的报修单已存在时以新的代替
     */
    public void insertBuzObj(MalfunctionBean malfunctionBean) {
        List<MalfunctionBean> list = readBuzObjList();
        removeById(list, malfunctionBean.getMalfunctionId());
        list.add(malfunctionBean);
        save(list);
    }

    public void deleteBuzObj(MalfunctionBean malfunctionBean) {
        List<MalfunctionBean> list = readBuzObjList();
        if (removeById(list, malfunctionBean.getMalfunctionId())) {
            save(list);
        }
    }

    /**
     * @return 按保存次序，没有时为空表
     */
    public List<MalfunctionBean> readBuzObjList() {
        String json = MMKVHelper.getObj8KeyWithoutGson(MMAPID_LocalMalfunction, mKey, "");
        List<MalfunctionBean> list = null;
        if (json != null && !json.isEmpty()) {
            list = new Gson().fromJson(json, new TypeToken<ArrayList<MalfunctionBean>>() {
            }.getType());
        }
        return list == null ? new ArrayList<MalfunctionBean>() : list;
    }

    /**
     * @return 最后保存的在前
     */
    public List<MalfunctionBean> readBuzObjList4Inverted() {
        List<MalfunctionBean> list = readBuzObjList();
        Collections.reverse(list);
        return list;
    }

    private static boolean removeById(List<MalfunctionBean> list, String malfunctionId) {
        for (int i = 0; i < list.size(); i++) {
            String id = list.get(i).getMalfunctionId();
            if (id != null && id.equals(malfunctionId)) {
                list.remove(i);
                return true;
            }
        }
        return false;
    }

    private void save(List<MalfunctionBean> list) {
        MMKVHelper.setObj8KeyWithoutGson(MMAPID_LocalMalfunction, mKey, new Gson().toJson(list));
    }
}
