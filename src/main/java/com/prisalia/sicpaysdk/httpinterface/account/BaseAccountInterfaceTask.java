/*
 * Sends account requests and routes their replies to subclasses. getRequestBean stamps each
 * request with a message id: the one preset through setMessageId, or else the current time in
 * milliseconds. SuccCallBack splits the JSON reply into body and head and passes the body to
 * SuccWithBody. runRequest200 is a second path that sends through an SDK common domain. The
 * domain's callback wraps the result in a response bean and passes it to response, and from then
 * on getResponseCode reads from that domain.
 */
package com.prisalia.sicpaysdk.httpinterface.account;

import android.content.DialogInterface;
import android.text.TextUtils;

import com.prisalia.base.FormInterface;
import com.prisalia.http.HttpRequestBean;
import com.prisalia.http.HttpResponseBean;
import com.prisalia.http.Interface.BaseHttpInterfaceTask;
import com.prisalia.lib.api.front.packet.FrontRespHead;
import com.prisalia.lib.api.front.packet.IPay;
import com.prisalia.sicpaysdk.MerchantParams;
import com.prisalia.sicpaysdk.data.SDKDataCommBody;
import com.prisalia.sicpaysdk.domain.SDKCommonDomain;
import com.prisalia.sicpaysdk.domain.SDKCommonDomainFactory;
import com.prisalia.sicpaysdk.domain.SDKCommonResponseBean;
import com.prisalia.sicpaysdk.domain.SDKDomainInterface;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public abstract class BaseAccountInterfaceTask extends BaseHttpInterfaceTask {

    /**
     * Fixed by each subclass's constructor; businessCode can still be replaced later through
     * setBusinessCode.
     */
    protected String messageType;
    protected String businessCode;
    /**
     * reqMsgId is the id actually sent, while messageId is an optional override chosen by the
     * caller.
     */
    protected String reqMsgId;
    protected String messageId;

    public BaseAccountInterfaceTask(FormInterface context, String messageType, String businessCode) {
        super(context);
        this.messageType = messageType;
        this.businessCode = businessCode;
    }

    private JSONObject body;
    private JSONObject header;

    @Override
    public void SuccCallBack(JSONObject root) {

        body = root.optJSONObject("body");
        // A reply without a body gets an empty object, so SuccWithBody never receives null.
        if (body == null) {
            body = new JSONObject();
        }
        // May stay null; getReqMsgId then falls back to the id that was sent.
        header = root.optJSONObject("head");

        SuccWithBody(body);


    }

    public abstract void SuccWithBody(JSONObject body);

    @Override
    public HttpResponseBean getHttpResponseBean() {
        // Reads reqMsgId, which getRequestBean sets; before that call it is null.
        return new AccountResponseBean(mBaseForm.getContext(), reqMsgId);
    }

    public String getReqMsgId() {
        // Once a reply with a head has arrived, the server's reqMsgId takes over; optString gives
        // an empty string when the key is absent.
        if (header != null) {
            return header.optString("reqMsgId");
        }

        return reqMsgId;
    }

    @Override
    protected HttpRequestBean getRequestBean() {
        AccountRequstBean bean = new AccountRequstBean(mBaseForm.getContext(), InterfaceName(), messageType, businessCode);
        // An empty or null messageId falls back to the clock, so a call made 1500 ms after the
        // epoch would send "1500".
        reqMsgId = TextUtils.isEmpty(messageId) ? String.valueOf(System.currentTimeMillis()) : messageId;
        bean.setMessageId(reqMsgId);
        return bean;
    }

    private SDKCommonDomain sdkCommonDomain;

    @Override
    public String getResponseCode() {

        // Once runRequest200 has created a domain, its respCode is reported from then on, since
        // the field is never cleared.
        if (sdkCommonDomain != null) return sdkCommonDomain.respCode();

        return super.getResponseCode();
    }

    public void setBusinessCode(String businessCode) {
        this.businessCode = businessCode;
    }

    public void setMessageId(String orderNo) {
        this.messageId = orderNo;
    }

    public String merchantNo() {
        return MerchantParams.getLoginMerchantCode(mBaseForm.getContext());
    }

    /**
     * Splits "a=1&b=x=y" into a→1 and b→x=y, cutting only at the first '='. Pieces with no '=' are
     * skipped, a later duplicate key overwrites an earlier one, and fdqRtn must not be null.
     */
    public Map parseMap(String fdqRtn) {
        Map map = new HashMap();
        String[] keyValues = fdqRtn.split("&");
        for (int i = 0; i < keyValues.length; i++) {
            int first = keyValues[i].indexOf('=');
            if (first < 0) continue;
            map.put(keyValues[i].substring(0, first), keyValues[i].substring(first + 1, keyValues[i].length()));
        }
        return map;
    }


    public void runRequest200() {

        mBaseForm.showCancelableLoadingDialog(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {

            }
        });

        sdkCommonDomain = SDKCommonDomainFactory.createDoamin(this, sdkDomainInterface);
        // The message id and the agency id are set only when non-empty, so the domain otherwise
        // keeps its own values.
        if (!TextUtils.isEmpty(messageId))
            sdkCommonDomain.setReqMsgId(messageId);

        String agencyId = merchantNo();
        if (!TextUtils.isEmpty(agencyId)) sdkCommonDomain.setAgencyId(agencyId);

        SDKCommonDomainFactory.doamin(sdkCommonDomain);
    }

    /**
     * callback stores iPay in the domain before building the bean, so the bean can read it;
     * complete hides the dialog shown in runRequest200.
     */
    SDKDomainInterface sdkDomainInterface = new SDKDomainInterface() {

        @Override
        public void callback(IPay<FrontRespHead, SDKDataCommBody> iPay) {

            sdkCommonDomain.setiPay(iPay);

            SDKCommonResponseBean bean = new SDKCommonResponseBean(mBaseForm.getContext(), sdkCommonDomain);

            response(bean);

        }

        @Override
        public void complete() {

            mBaseForm.hideLoadingDialog_mt();

        }

    };
}
