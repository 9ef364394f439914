/*
 * Abstract domain request that gathers string and file parameters, sends them under a named API,
 * and records the IPay reply. The constructor sets apiName and the response type. Parameters must
 * be added before excuteApi runs, since that is when dataCommParams is handed to DataFactory. succ
 * and fail both store the reply and its JSON form before calling the subclass's update. The
 * getters and status methods read that stored reply, and return null, an empty string or fallback
 * values before any reply arrives.
 */
package com.prisalia.sicpaysdk.domain;

import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.prisalia.lib.api.front.packet.FrontRespHead;
import com.prisalia.lib.api.front.packet.IPay;
import com.prisalia.lib.data.front.DataFactory;
import com.prisalia.lib.domain.DomainInterface;
import com.prisalia.lib.willcommon.utils.GsonUtil;
import com.prisalia.sicpaysdk.MerchantParams;
import com.prisalia.sicpaysdk.PrisaliaSDKInternal;
import com.prisalia.sicpaysdk.data.SDKDataCommBody;
import com.prisalia.sicpaysdk.data.SDKDataCommParams;

import java.io.File;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class SDKCommonDomain extends DomainInterface<SDKDataCommParams, SDKDataCommBody> {

    private IPay<FrontRespHead, SDKDataCommBody> iPay;
    private SDKDataCommParams dataCommParams = new SDKDataCommParams();
    private JSONObject iPayJson;

    public SDKCommonDomain(String name) {
        apiName = name;
        ipayType = new TypeToken<IPay<FrontRespHead, SDKDataCommBody>>() {
        }.getType();
    }

    public void addAllFiles(Map<String, File> map) {
        if (map != null) {
            dataCommParams.putAll(map);
        }
    }

    public void addAllParams(Map<String, String> map) {
        if (map != null) {
            dataCommParams.putAll(map);
        }
    }

    public void addFile(String key, File file) {
        dataCommParams.put(key, file);
    }

    public void addParam(String key, String value) {
        dataCommParams.put(key, value);
    }

    @Override
    public void complete() {

    }

    @Override
    protected void excuteApi() {
        // setAgencyId is called only when a merchant code exists; an empty code skips the call
        // entirely.
        String agencyId = MerchantParams.getMerchantCode(context);
        if (!TextUtils.isEmpty(agencyId)) {
            setAgencyId(agencyId);
        }
        DataFactory.requestData(apiName, commParam, dataCommParams, ipayType, this);
    }

    @Override
    public void fail(IPay<FrontRespHead, SDKDataCommBody> iPay) {
        this.iPay = iPay;
        try {
            iPayJson = new JSONObject(GsonUtil.toJson(iPay));
            update(iPay);
        } catch (JSONException e) {
            e.printStackTrace();
            // A failed conversion still leaves a non-null empty object and still notifies the
            // subclass, so getIpayJson does not return the previous reply's JSON.
            iPayJson = new JSONObject();
            update(iPay);
        }
    }

    public JSONObject getIpayJson() {
        return iPayJson;
    }

    public String getReqMsgId() {
        // A missing reply or head yields an empty string rather than the text "null".
        if (iPay == null || iPay.getHead() == null)
            return "";
        else
            return String.valueOf(iPay.getHead().getReqMsgId());
    }

    public IPay<FrontRespHead, SDKDataCommBody> getiPay() {
        return iPay;
    }

    public boolean isSucc() {
        return iPay == null ? false : iPay.isSucc();

    }

    @Override
    protected void loadServiceInfoFinish() {
        // Once service info loads, this picks a production server unless PrisaliaSDKInternal
        // reports a test environment. The switch happens only when the current default merchant
        // number is invalid.
        SDKCommonDomainFactory.chooseValidEnvironment(!PrisaliaSDKInternal.isTestEnvironment(context));
    }

    public String respCode() {
        return iPay == null ? "999999" : iPay.getCode();
    }

    public String respMsg() {
        return iPay == null ? "no ipay" : iPay.getMsg();
    }

    /**
     * Unlike succ and fail, this setter does not call update, and if conversion fails iPayJson
     * keeps its previous value.
     */
    public void setiPay(IPay<FrontRespHead, SDKDataCommBody> iPay) {
        this.iPay = iPay;
        try {
            iPayJson = new JSONObject(GsonUtil.toJson(iPay));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void succ(IPay<FrontRespHead, SDKDataCommBody> iPay) {

        this.iPay = iPay;

        try {
            iPayJson = new JSONObject(GsonUtil.toJson(iPay));
            update(iPay);
        } catch (JSONException e) {
            e.printStackTrace();
            iPayJson = new JSONObject();
            update(iPay);
        }
    }


    public abstract void update(IPay<FrontRespHead, SDKDataCommBody> iPay);
}
