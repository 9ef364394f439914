/*
 * Abstract observer that takes an IPay reply from the data layer, keeps it for status queries, and
 * gives subclasses a JSON form of it. Until update(Observable, IPay) has run, isSucc, respCode and
 * respMsg return fixed fallback values instead of a real status.
 */
package com.prisalia.sicpaysdk.data;

import com.prisalia.lib.api.front.packet.FrontRespHead;
import com.prisalia.lib.api.front.packet.IPay;
import com.prisalia.lib.data.front.DataAbserver;
import com.prisalia.lib.willcommon.utils.GsonUtil;

import java.util.Observable;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class SDKDataAbserver extends DataAbserver<SDKDataCommBody> {

    IPay<FrontRespHead, SDKDataCommBody> iPay;

    public boolean isSucc() {
        return iPay == null ? false : iPay.isSucc();
    }

    public String respCode() {
        return iPay == null ? "999999" : iPay.getCode();
    }

    public String respMsg() {
        return iPay == null ? "no ipay" : iPay.getMsg();
    }

    @Override
    public void update(Observable o, IPay<FrontRespHead, SDKDataCommBody> iPay) {

        this.iPay = iPay;

        try {
            JSONObject ipay = new JSONObject(GsonUtil.toJson(iPay));
            update(ipay);
        } catch (JSONException e) {
            e.printStackTrace();
            // If the reply can't be turned into JSON, the subclass is still notified, with an
            // empty object.
            update(new JSONObject());
        }
    }


    public abstract void update(JSONObject json);
}
