/*
 * Shows the outcome of a cashier payment and hands a result back through
 * PrisaliaPayReusltUtil.back, either on a user action or on a timer. onCreate parses the pay
 * request (mPayData) and any order (orderInfo) from the extras. init builds the still-hidden view
 * and may start an ad query. onResume fires the pay-status query, and every callback of that query
 * ends in showPayresult. showPayresult reads PayStatus from orderInfo: 1 marks success and may
 * return at once, start a ten-second countdown or wait for the ad timer; 2 returns a failure;
 * anything else shows an unknown state. The flags paySuccess, showPaySuccess and adShowTimeout,
 * with the shared "PRISALIA_SDK_KEY_SHOW_AD" setting, decide which path returns.
 */
package com.prisalia.sicpaysdk;

import android.content.ContentValues;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.prisalia.R;
import com.prisalia.base.BaseDoFragment;
import com.prisalia.base.DoFragment;
import com.prisalia.http.HttpResponseBean;
import com.prisalia.sicpaysdk.httpinterface.SDK.PayQryResultInterface;
import com.prisalia.sicpaysdk.httpinterface.ad.ADClickInterface;
import com.prisalia.sicpaysdk.httpinterface.ad.ADQryInterface;
import com.prisalia.sicpaysdk.printer.PrisaliaTicketInfo;
import com.prisalia.sicpaysdk.printer.PrisaliaTicketInterface;
import com.prisalia.sicpaysdk.song.PrisaliaSongInfo;
import com.prisalia.sicpaysdk.song.PrisaliaSongInterface;
import com.prisalia.utils.PrisaliaRunningInfo;
import com.prisalia.utils.StringUtil;
import com.prisalia.utils.SystemUtil;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 统一收银台支付结果展示界面
 */
public class PrisaliaPayResultFragment extends BaseDoFragment implements RadioGroup.OnCheckedChangeListener {
    /**
     * Intent extra name; when the intent carries it, onCreate reads it into autoReturn, otherwise
     * the countdown stays enabled.
     */
    public final static String AUTO_RETURN = "PrisaliaPayResultFragment_AUTO_RETURN";
    /**
     * Key of the stored return choice, holding "1", "2" or "3"; init restores the radio selection
     * from it and onCheckedChanged writes it.
     */
    final String DEFUAL_RETURN_TYPE = "PrisaliaPayResultFragment_DEFUAL_RETURN_TYPE";
    Button mReturnButton;
    RadioGroup returnType;
    ImageView mPayResultImageView;
    TextView mOrderAmountTextView;
    TextView mPayResultTipTextView;
    ImageView mADImageView;
    Button mPaiedButton;
    /**
     * Pay request parameters from the "KEY_DATA" extra; the BuildParams methods of all three
     * request objects read token and merchant fields from it, so it must be set before any request
     * runs.
     */
    JSONObject mPayData;
    /**
     * Current order; it starts from the "KEY_ORDER" extra (an empty object when that is missing or
     * unparsable) and is replaced by the "order" object of each successful status query.
     */
    JSONObject orderInfo;
    PrisaliaTicketInterface ticketInterface;
    PrisaliaSongInterface songInterface;
    /**
     * True until the first non-final status is shown; it gates the automatic query in onResume and
     * selects the first-time layout in showPayresult.
     */
    Boolean isFirst = true;
    /**
     * Ad display time in milliseconds, used when the ad response gives no "stopTime".
     */
    long defualtADShowTime = 5 * 1000;
    /**
     * Last ad response; null until the ad query succeeds, which the ad click handler checks before
     * doing anything.
     */
    JSONObject mADData;
    /**
     * Ad placement id taken from the ad data on click and sent by adClickInterface.
     */
    String mPutId;
    Timer autoCloseADTimer;
    /**
     * Set when the ad timer fires; while false and ads are enabled, a successful payment waits for
     * that timer instead of returning immediately.
     */
    boolean adShowTimeout = false;
    boolean paySuccess = false;
    /**
     * Whether the success page should stay on screen ("KEY_VALUE" extra); when false a success
     * returns without user input, and back() does nothing.
     */
    boolean showPaySuccess = false;
    /**
     * Countdown length in seconds for the automatic return after success.
     */
    final int defualtStayTime = 10;
    /**
     * Seconds left in the countdown; decremented on the Timer thread and read on the UI thread for
     * the button label.
     */
    int remainingStayTime;
    Timer autoCloseTimer;
    boolean autoReturn = true;


    @Override
    protected void back() {
        // When the success page isn't meant to be shown, the back key returns nothing from here.
        if (showPaySuccess) {
            JSONObject data;
            if (paySuccess) {
                data = PrisaliaPayReusltUtil.buildSuccessWithOrderInfo(orderInfo, mActivity);
                try {
                    // Maps the checked radio to "2" or "3", and to "1" for return_1 or when
                    // nothing is checked.
                    data.put("return_id", returnType.getCheckedRadioButtonId() == R.id.return_2 ? "2" :
                            returnType.getCheckedRadioButtonId() == R.id.return_3 ? "3" : "1");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                // Payment not confirmed yet, so the result is code "03" with the in-progress
                // message.
                data = PrisaliaPayReusltUtil.buildResultData("03", getString(R.string.prisalia_cashier_payresult_inhand));
            }
            PrisaliaPayReusltUtil.back(mActivity, data);
        }
    }

    @Override
    public void init(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.prisalia_pay_result_fragment, null);
        // Kept invisible until the status query responds or is cancelled; see
        // payQryResultInterface.
        rootView.setVisibility(View.INVISIBLE);
        mPayResultImageView = (ImageView) findViewById(R.id.prisalia_pay_result);
        mOrderAmountTextView = (TextView) findViewById(R.id.prisalia_order_amount);
        mPayResultTipTextView = (TextView) findViewById(R.id.prisalia_pay_result_tip);
        mADImageView = (ImageView) findViewById(R.id.prisalia_ad);
        mADImageView.setOnClickListener(this);
        mReturnButton = (Button) findViewById(R.id.return_btn);
        returnType = (RadioGroup) findViewById(R.id.return_type);
        mReturnButton.setText(getString(R.string.prisalia_pay_result_return4));
        // Restores the last saved return choice, defaulting to "1" when nothing was saved.
        String defual = PrisaliaRunningInfo.getOverallParam(mActivity, DEFUAL_RETURN_TYPE);
        if (TextUtils.isEmpty(defual)) defual = "1";
        int checkedId = R.id.return_1;
        if ("2".equals(defual)) checkedId = R.id.return_2;
        else if ("3".equals(defual)) checkedId = R.id.return_3;
        ((RadioButton) findViewById(checkedId)).setChecked(true);
        findViewById(R.id.repay_btn).setOnClickListener(this);
        findViewById(R.id.paied_btn).setOnClickListener(this);
        mReturnButton.setOnClickListener(this);
        findViewById(R.id.return_btn2).setOnClickListener(this);
        findViewById(R.id.return_btn3).setOnClickListener(this);
        returnType.setOnCheckedChangeListener(this);
        // Ads load only when the shared setting holds exactly "showAD".
        boolean adAuthored = "showAD".equals(PrisaliaRunningInfo.getOverallParam(mActivity, "PRISALIA_SDK_KEY_SHOW_AD"));
        if (adAuthored) {
            // The ad spans the window width minus a 15 dp margin on each side, at a 700:280 ratio;
            // e.g. a 1080 px window at density 2 gives 1080 - 60 = 1020 px wide and 1020 * 280 /
            // 700 = 408 px high.
            int showAdWidth = SystemUtil.getWindowsWidth(mActivity) - SystemUtil.dip2px(mActivity, 15.0F) * 2;
            int showAdHeight = showAdWidth * 280 / 700;
            DoFragment.setViewAbsoluteSize(mADImageView, showAdWidth, showAdHeight);
            // Shows the stub image until the ad query supplies the real image URL.
            displayImage(mADImageView, "", R.mipmap.prisalia_icon_stub);
            adQryInterface.RunRequest();
        } else {
            mADImageView.setVisibility(View.GONE);
        }



        mPaiedButton = (Button) findViewById(R.id.paied_btn);

        // The back button appears only on the success page, matching the check in back().
        mActionBar.setShowBackButton(showPaySuccess);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Clears the shared ad flag, as the other return buttons and timers do, so showPayresult
        // and init treat ads as off afterwards.
        PrisaliaRunningInfo.setOverallParam(getContext(), "PRISALIA_SDK_KEY_SHOW_AD", "");
        // Selecting a radio both saves it as the new default and returns immediately with the
        // matching return_id; an unmatched id adds no return_id but still returns.
        JSONObject paySuccessInfo = PrisaliaPayReusltUtil.buildSuccessWithOrderInfo(orderInfo, mActivity);
        try {
            if (checkedId == R.id.return_1) {
                paySuccessInfo.put("return_id", "1");
                PrisaliaRunningInfo.setOverallParam(mActivity, DEFUAL_RETURN_TYPE, "1");
            } else if (checkedId == R.id.return_2) {
                paySuccessInfo.put("return_id", "2");
                PrisaliaRunningInfo.setOverallParam(mActivity, DEFUAL_RETURN_TYPE, "2");

            } else if (checkedId == R.id.return_3) {
                paySuccessInfo.put("return_id", "3");
                PrisaliaRunningInfo.setOverallParam(mActivity, DEFUAL_RETURN_TYPE, "3");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        PrisaliaPayReusltUtil.back(mActivity, paySuccessInfo);
    }

    @Override
    public void onClick(View v) {
        JSONObject data;
        JSONObject paySuccessInfo;
        int id = v.getId();
        // Repay returns code "99" with the in-progress message.
        if (id == R.id.repay_btn) {
            String returnMess = getString(R.string.prisalia_cashier_payresult_inhand);
            data = PrisaliaPayReusltUtil.buildResultData("99", returnMess);
            PrisaliaPayReusltUtil.back(mActivity, data);
        } else if (id == R.id.paied_btn) {
            // Re-queries the payment status; the answer comes back through payQryResultInterface
            // into showPayresult.
            payQryResultInterface.AutoStartLoadingDialog(PrisaliaSDKInternal.isShowLoadingDialog(getContext()));
            payQryResultInterface.RunRequest();
        } else if (id == R.id.return_btn) {
            PrisaliaRunningInfo.setOverallParam(getContext(), "PRISALIA_SDK_KEY_SHOW_AD", "");
            // Without a confirmed success the return reports "03"; otherwise the checked radio
            // becomes return_id.
            if (!paySuccess) {
                String returnMess = getString(R.string.prisalia_cashier_payresult_inhand);
                data = PrisaliaPayReusltUtil.buildResultData("03", returnMess);
                PrisaliaPayReusltUtil.back(mActivity, data);
            } else {
                paySuccessInfo = PrisaliaPayReusltUtil.buildSuccessWithOrderInfo(orderInfo, mActivity);
                try {
                    paySuccessInfo.put("return_id", returnType.getCheckedRadioButtonId() == R.id.return_2 ? "2" :
                            returnType.getCheckedRadioButtonId() == R.id.return_3 ? "3" : "1");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                PrisaliaPayReusltUtil.back(mActivity, paySuccessInfo);
            }
        } else if (id == R.id.return_btn2) {
            // These two buttons send fixed return_id values and ignore the radio selection.
            PrisaliaRunningInfo.setOverallParam(getContext(), "PRISALIA_SDK_KEY_SHOW_AD", "");
            paySuccessInfo = PrisaliaPayReusltUtil.buildSuccessWithOrderInfo(orderInfo, mActivity);
            try {
                paySuccessInfo.put("return_id", "2");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            PrisaliaPayReusltUtil.back(mActivity, paySuccessInfo);
        } else if (id == R.id.return_btn3) {
            PrisaliaRunningInfo.setOverallParam(getContext(), "PRISALIA_SDK_KEY_SHOW_AD", "");
            paySuccessInfo = PrisaliaPayReusltUtil.buildSuccessWithOrderInfo(orderInfo, mActivity);
            try {
                paySuccessInfo.put("return_id", "3");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            PrisaliaPayReusltUtil.back(mActivity, paySuccessInfo);
        } else if (id == R.id.prisalia_ad) {
            // Taps before the ad query has succeeded are ignored.
            if (mADData == null) {
                return;
            }
            String url = "";
            String title = "";
            JSONObject adInfo = mADData.optJSONObject("adData");
            if (adInfo != null) {
                // mPutId must be set before adClickInterface runs, since its BuildParams reads it.
                mPutId = adInfo.optString("adPutId");
                url = adInfo.optString("adUrl");
                title = adInfo.optString("title");
            }
            // With no target URL there is neither a click report nor a web page.
            if (TextUtils.isEmpty(url)) return;
            adClickInterface.RunRequest();
            Bundle bundle = new Bundle();
            bundle.putString("KEY_URL", url);
            bundle.putBoolean("KEY_SHOW_TITLE", true);
            bundle.putString("KEY_TITLE", title);
            // Opens the ad URL in the SDK web view, showing the ad title.
            startActivity(SDKWebviewFragment.class, bundle);
        } else {
            super.onClick(v);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActionBar.setTitle(getString(R.string.prisalia_cashier_title_pay_result));
        mActionBar.setShowTitleBar(true);
        mActionBar.setBarBackgroudResource(R.drawable.prisalia_sdk_action_bar_bg);
        mActionBar.getBackButton().setImageResource(R.mipmap.prisalia_sdk_back);
        showPaySuccess = getExtraBooleanFromBundle("KEY_VALUE");
        Intent intent = mActivity.getIntent();
        // autoReturn keeps its default of true unless the intent carries AUTO_RETURN.
        if (intent != null && intent.hasExtra(PrisaliaPayResultFragment.AUTO_RETURN)) {
            autoReturn = getExtraBooleanFromBundle(PrisaliaPayResultFragment.AUTO_RETURN);
        }
        String paydata = getExtraStringFromBundle("KEY_DATA");
        try {
            // An unparsable value leaves an empty object, so the optString calls in the request
            // builders yield empty strings.
            mPayData = new JSONObject(paydata);
        } catch (JSONException e) {
            mPayData = new JSONObject();
        }
        String order = getExtraStringFromBundle("KEY_ORDER");
        try {
            // Empty or invalid order text also yields an empty object, whose PayStatus then reads
            // as 0.
            if (!TextUtils.isEmpty(order)) {
                orderInfo = new JSONObject(order);
            } else {
                orderInfo = new JSONObject();
            }
        } catch (JSONException e) {
            orderInfo = new JSONObject();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Both timers are cancelled and dropped on pause; onResume doesn't recreate them, so a
        // countdown or ad timeout stopped here won't fire later.
        if (autoCloseADTimer != null) {
            autoCloseADTimer.cancel();
            autoCloseADTimer = null;
        }
        if (autoCloseTimer != null) {
            autoCloseTimer.cancel();
            autoCloseTimer = null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Queries automatically only until a first non-final result has been shown or a success
        // recorded; after that the user re-queries with the paid button.
        if (isFirst && !paySuccess) {
            payQryResultInterface.AutoStartLoadingDialog(PrisaliaSDKInternal.isShowLoadingDialog(getContext()));
            payQryResultInterface.RunRequest();
        }
    }

    private void showPayresult() {
        // A missing PayStatus counts as 0, which leads to the unknown-state branch.
        final int payStatus = orderInfo.optInt("PayStatus", 0);
        if (payStatus == 1) {
            paySuccess = true;
            mPayResultImageView.setImageResource(R.mipmap.prisalia_pay_status_success);
            findViewById(R.id.repay_btn).setVisibility(View.GONE);
            mPaiedButton.setVisibility(View.GONE);
            findViewById(R.id.return_ll).setVisibility(View.VISIBLE);
            mReturnButton.setVisibility(View.VISIBLE);
            // Prints only when auto-print is on, a printer name is set and a ticket interface was
            // supplied through setTicketInterface.
            if (PrisaliaTicketInfo.autoPrintTicket(mActivity) && !TextUtils.isEmpty(PrisaliaTicketInfo.getPrinterName(mActivity))) {
                if (null != ticketInterface) {
                    ticketInterface.printTicket(PrisaliaTicketInfo.getPrinterName(mActivity), orderInfo);
                }
            }
            if (PrisaliaSongInfo.autoPlayReceiveSucc(mActivity)) {
                if (null != songInterface) {
                    songInterface.playReceiveSucc(orderInfo);
                }
            }
            mOrderAmountTextView.setText(String.format("%s%s", StringUtil.getCurrencySign(orderInfo.optString("currencyType")), StringUtil.prasePrice(orderInfo, "ConvertAmount")));
            mPayResultTipTextView.setText(R.string.prisalia_pay_result_success);
            // Stores this order in the shared settings as the last order.
            PrisaliaRunningInfo.setOverallParam(mActivity, "PRISALIA_RUNNINFINFO_KEY_LAST_ORDER", orderInfo.toString());
            String overallParam = PrisaliaRunningInfo.getOverallParam(mActivity, "PRISALIA_SDK_KEY_SHOW_AD");
            // Returns at once only when no ad is still pending (flag not "showAD", or its timer
            // already fired) and the success page isn't wanted; otherwise the ad timer or the user
            // returns.
            if (!(!adShowTimeout && "showAD".equals(overallParam))) {
                if (!showPaySuccess) {
                    PrisaliaRunningInfo.setOverallParam(getContext(), "PRISALIA_SDK_KEY_SHOW_AD", "");
                    JSONObject data = PrisaliaPayReusltUtil.buildSuccessWithOrderInfo(orderInfo, mActivity);
                    PrisaliaPayReusltUtil.back(mActivity, data);
                }
            }
            if (showPaySuccess) {
                if (autoReturn) {
                    // The label starts at "(10s)"; the timer first runs after 1 s, so the label
                    // shows 9, 8 … 1, and on the tenth tick remainingStayTime reaches 0 and the
                    // result is returned.
                    remainingStayTime = defualtStayTime;
                    mReturnButton.setText(getString(R.string.prisalia_pay_result_return, String.format("(%ds)", remainingStayTime)));
                    findViewById(R.id.return_type).setVisibility(View.VISIBLE);
                    autoCloseTimer = new Timer();
                    autoCloseTimer.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            remainingStayTime--;
                            if (remainingStayTime <= 0) {
                                PrisaliaRunningInfo.setOverallParam(getContext(), "PRISALIA_SDK_KEY_SHOW_AD", "");
                                JSONObject paySuccessInfo = PrisaliaPayReusltUtil.buildSuccessWithOrderInfo(orderInfo, mActivity);
                                try {
                                    paySuccessInfo.put("return_id", returnType.getCheckedRadioButtonId() == R.id.return_2 ? "2" :
                                            returnType.getCheckedRadioButtonId() == R.id.return_3 ? "3" : "1");
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                PrisaliaPayReusltUtil.back(mActivity, paySuccessInfo);
                            } else {
                                // Views may only be changed on the UI thread, hence the hop from
                                // the Timer thread.
                                mActivity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        mReturnButton.setText(getString(R.string.prisalia_pay_result_return, String.format("(%ds)", remainingStayTime)));
                                    }
                                });
                            }
                        }
                    }, 1000, 1000);

                } else mReturnButton.setText(getString(R.string.prisalia_pay_result_return4));
            }
        } else {
            paySuccess = false;
            // Status 2 returns a failure result carrying the order's ErrMsg.
            if (payStatus == 2) {
                JSONObject data = PrisaliaPayReusltUtil.buildResultData(false, orderInfo.optString("ErrMsg"));
                PrisaliaPayReusltUtil.back(mActivity, data);
            } else {
                // The first unknown result shows the full pending layout; later ones only ask the
                // user to confirm and relabel the paid button.
                if (isFirst) {
                    isFirst = false;
                    mOrderAmountTextView.setText(String.format("%s%s", StringUtil.getCurrencySign(orderInfo.optString("currencyType")), StringUtil.prasePrice(orderInfo, "ConvertAmount")));
                    mPayResultTipTextView.setText(R.string.prisalia_pay_result_unknown);
                    mPaiedButton.setText(R.string.prisalia_pay_result_paied);
                    String bankCode = PrisaliaRunningInfo.getOverallParam(mActivity, "PRISALIA_SDK_CASHIER_BANK_CODE");
                    // Repay stays available when no bank code was stored or it is one of the two
                    // listed codes; for any other code it is hidden.
                    if (TextUtils.isEmpty(bankCode) || bankCode.equals("CREDITQBY") || bankCode.equals("ABCQBY"))
                        findViewById(R.id.repay_btn).setVisibility(View.VISIBLE);
                    else findViewById(R.id.repay_btn).setVisibility(View.GONE);
                    // The return choices are hidden because only a success uses them.
                    findViewById(R.id.return_type).setVisibility(View.GONE);
                    findViewById(R.id.return_btn).setVisibility(View.VISIBLE);
                    findViewById(R.id.return_ll).setVisibility(View.VISIBLE);
                } else {
                    mPayResultTipTextView.setText(R.string.prisalia_pay_result_paied_confirm);
                    mPaiedButton.setText(R.string.prisalia_pay_result_paied2);
                    findViewById(R.id.return_ll).setVisibility(View.VISIBLE);
                }
                findViewById(R.id.return_btn).setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Must be set before the success is shown, or no ticket is printed.
     */
    public void setTicketInterface(PrisaliaTicketInterface ticketInterface) {
        this.ticketInterface = ticketInterface;
    }

    /**
     * Likewise, without this interface playReceiveSucc is skipped on success.
     */
    public void setSongInterface(PrisaliaSongInterface songInterface) {
        this.songInterface = songInterface;
    }

    /**
     * Pay-status query; every outcome it handles reaches showPayresult, and orderInfo changes only
     * on success.
     */
    PayQryResultInterface payQryResultInterface = new PayQryResultInterface(this) {


        @Override
        public ContentValues BuildParams() {
            ContentValues params = new ContentValues();
            // Fields copied from the pay request; keys missing from mPayData are sent as empty
            // strings.
            params.put("token_id", mPayData.optString("token_id"));
            params.put("busi_code", mPayData.optString("busi_code"));
            params.put("merchant_no", mPayData.optString("merchant_no"));
            params.put("terminal_no", mPayData.optString("terminal_no"));
            params.put("child_merchant_no", mPayData.optString("child_merchant_no"));
            params.put("access_type", mPayData.optString("access_type"));
            return params;
        }

        @Override
        public void FailRequest() {
            super.FailRequest();
            // A failed query re-evaluates the current orderInfo, initially the one from the
            // extras.
            showPayresult();
        }

        @Override
        public void SuccWithBody(JSONObject data) {
            // Replaces the order with the server's, whose PayStatus showPayresult then reads.
            orderInfo = data.optJSONObject("order");
            showPayresult();
        }

        @Override
        public void cancel() {
            // Cancelling also reveals the page and shows the state of the unchanged order.
            rootView.setVisibility(View.VISIBLE);
            showPayresult();
        }

        @Override
        public void response(HttpResponseBean responseBean) {
            super.response(responseBean);
            // Any response reveals the page that init left hidden.
            rootView.setVisibility(View.VISIBLE);
        }
    };
    ADQryInterface adQryInterface = new ADQryInterface(this) {

        @Override
        public void SuccCallBack(JSONObject data) {
            // Starts from an empty object, so a response without "adData" still makes the click
            // handler proceed, where it then finds no URL and stops.
            mADData = new JSONObject();
            if (data != null && data.has("adData")) {
                mADImageView.setVisibility(View.VISIBLE);
                mADData = data;
                JSONObject adData = mADData.optJSONObject("adData");
                String imageURL = "";
                if (adData != null) {
                    imageURL = adData.optString("adContent");
                }
                displayImage(mADImageView, imageURL, R.mipmap.prisalia_icon_stub);
                long adShowTimeMillis = defualtADShowTime;
                JSONObject merchData = mADData.optJSONObject("merchData");
                // "stopTime" is in seconds; e.g. 3 gives 3000 ms, and without it the 5 s default
                // applies.
                if (merchData != null && merchData.has("stopTime")) {
                    adShowTimeMillis = merchData.optInt("stopTime") * 1000;
                }
                autoCloseADTimer = new Timer();
                // One-shot timer; when it fires it marks the ad as timed out and, if the payment
                // already succeeded without the success page, returns the result that
                // showPayresult held back.
                autoCloseADTimer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        mActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                adShowTimeout = true;
                                if (paySuccess && !showPaySuccess) {
                                    PrisaliaRunningInfo.setOverallParam(getContext(), "PRISALIA_SDK_KEY_SHOW_AD", "");
                                    JSONObject paySuccessInfo = PrisaliaPayReusltUtil.buildSuccessWithOrderInfo(orderInfo, mActivity);
                                    try {
                                        paySuccessInfo.put("return_id", returnType.getCheckedRadioButtonId() == R.id.return_2 ? "2" :
                                                returnType.getCheckedRadioButtonId() == R.id.return_3 ? "3" : "1");
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                    PrisaliaPayReusltUtil.back(mActivity, paySuccessInfo);
                                }
                            }
                        });
                    }
                }, adShowTimeMillis);
            } else {
                mADImageView.setVisibility(View.GONE);
            }
        }

        @Override
        public void FailRequest() {
            // A failed ad query only hides the image; no timer is started.
            mADImageView.setVisibility(View.GONE);
        }

        @Override
        public ContentValues BuildParams() {
            ContentValues params = new ContentValues();

            // Fixed request values; only merchantNo comes from the pay request.
            params.put("location", "3");

            params.put("merchantNo", mPayData.optString("merchant_no"));
            params.put("reqType", "1");
            return params;
        }
    };
    ADClickInterface adClickInterface = new ADClickInterface(this) {

        @Override
        public ContentValues BuildParams() {
            ContentValues params = new ContentValues();

            params.put("location", "3");

            params.put("merchantNo", mPayData.optString("merchant_no"));
            // Sends the placement id captured in onClick.
            params.put("putId", mPutId);
            return params;
        }

        // The click report's response is not used.
        @Override
        public void SuccCallBack(JSONObject data) {

        }
    };

}
