/*
 * The constructor builds the prepay argument once, and it is handed to each view that attaches so
 * the view can open the cashier. The host forwards onActivityResult here. The presenter reads the
 * cashier's JSON from the prisaliaPayResult extra and shows either the success screen with a
 * ResultBean or the failure screen, always passing the same argument object.
 */
package com.welbelia.pay.prisalia.sicprepay.presenter;

import android.content.Intent;

import com.prisalia.sicpaysdk.PrisaliaPayReusltUtil;
import com.welbelia.pay.prisalia.sicprepay.model.SicPrePayServerInterface;
import com.welbelia.pay.prisalia.sicprepay.model.bean.ResultBean;
import com.welbelia.pay.prisalia.sicprepay.view.inter.SicPrePayCreatorView;
import com.welbelia.utils.mvp.BasePresenter;

import org.json.JSONException;
import org.json.JSONObject;

import java.math.BigDecimal;

/**
 * 一次 Prisalia 收银台预付：收银台的结果经 onActivityResult 转给界面。
 * 收银台的"成功"只表示已提交，订单是否已付款由界面再向后台查询。
 */
public class SicPrePayCreatorPresenter extends BasePresenter<SicPrePayCreatorView> {
    private final SicPrePayServerInterface.UploadSicPrePayArg mUploadSicPrePayArg;

    public SicPrePayCreatorPresenter(String ordersCode, BigDecimal totalPrice, String subject,
                                     String customerEmail, String customerPhone, String body) {
        mUploadSicPrePayArg = new SicPrePayServerInterface.UploadSicPrePayArg(ordersCode, totalPrice, subject,
                customerEmail, customerPhone, body);
    }

    @Override
    public void attachView(SicPrePayCreatorView view) {
        super.attachView(view);
        // Every attach, including a re-attach after the view is recreated, shows the editor again
        // with the same argument.
        getView().showSicPrePayEditorUI(mUploadSicPrePayArg);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results for other request codes, or results that arrive with no view attached, are
        // dropped silently.
        if (requestCode != PrisaliaPayReusltUtil.PRISALIA_SDK_REQUST_PAY || !isViewAttached()) {
            return;
        }
        String result = data == null ? null : data.getStringExtra("prisaliaPayResult");
        // A missing Intent or a missing extra counts as failure.
        if (result == null) {
            getView().showCreateSicPrePayFailUi(mUploadSicPrePayArg);
            return;
        }
        try {
            JSONObject json = new JSONObject(result);
            String respCode = json.optString("resp_code");
            // Codes 00, 03 and 97 all lead to the success screen; for example, code 03 carries its
            // code and description into the ResultBean. An absent code reads as "" through
            // optString and fails.
            if ("00".equals(respCode) || "03".equals(respCode) || "97".equals(respCode)) {
                getView().showCreateSicPrePaySuccUi(mUploadSicPrePayArg, new ResultBean(respCode, json.optString("resp_desc")));
            } else {
                getView().showCreateSicPrePayFailUi(mUploadSicPrePayArg);
            }
        } catch (JSONException e) {
            // A result that is not a JSON object also ends on the failure screen.
            e.printStackTrace();
            getView().showCreateSicPrePayFailUi(mUploadSicPrePayArg);
        }
    }
}
