/*
 * Holds the response bean for image uploads and a helper that turns a MalfunctionClassBean's
 * prehandover items into JSON text.
 */
package com.welbelia.fun.handoverv2.prehandoverMatter.model.bean;

import com.welbelia.fun.handoverv2.creator.prehandoveritem.model.bean.PrehandoverItemBean;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.ArrayList;

/**
 * Title: InterfaceObj
 * Project: Handover_App
 * Description: 專案沒有的
 */

public class InterfaceObj {

    /**
     * The upload worker reads only the first element's URL through getFileUrl.
     */
    public class UploadImgResult {

        private String FileUrl;

        public String getFileUrl() {
            return FileUrl;
        }
    }


    public static String getJsonStr4SubmitTextAndImageMatter(MalfunctionClassBean bean) {
        ArrayList<PrehandoverItemBean> mItemList = bean.getPrehandoverItems();

        // serializeNulls writes null fields as explicit JSON nulls instead of dropping them. A
        // null item list becomes the text "null".
        Gson gson = new GsonBuilder().serializeNulls().create();
        return gson.toJson(mItemList);
    }

}
