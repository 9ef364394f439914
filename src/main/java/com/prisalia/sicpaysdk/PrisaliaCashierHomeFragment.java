package com.prisalia.sicpaysdk;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityOptions;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.content.PermissionChecker;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.prisalia.R;
import com.prisalia.base.BaseLocalListFragment;
import com.prisalia.base.BasePageFragment;
import com.prisalia.base.PrisaliaActivity;
import com.prisalia.base.adpter.CommonViewHolder;
import com.prisalia.base.adpter.ListItemType;
import com.prisalia.base.zxing.CaptureActivity;
import com.prisalia.http.HttpRequestBean;
import com.prisalia.http.HttpResponseBean;
import com.prisalia.http.Interface.HttpRequestBeanIm;
import com.prisalia.sicpaysdk.PayQuick.PayQuickBankNumberFragment;
import com.prisalia.sicpaysdk.PayQuick.WithholeBankProtocolFragment;
import com.prisalia.sicpaysdk.PayScan.PayAlipayScanFragment;
import com.prisalia.sicpaysdk.PayScan.PayINWebScanFragment;
import com.prisalia.sicpaysdk.PayScan.PayJDScanFragment;
import com.prisalia.sicpaysdk.PayScan.PayTNGScanFragment;
import com.prisalia.sicpaysdk.PayScan.PayUnionScanFragment;
import com.prisalia.sicpaysdk.PayScan.PayWechatScanFragment;
import com.prisalia.sicpaysdk.httpinterface.SDK.PayQryResultInterface;
import com.prisalia.sicpaysdk.httpinterface.SDK.PaySubmitInterface;
import com.prisalia.sicpaysdk.httpinterface.account.AccountRequstBean;
import com.prisalia.sicpaysdk.httpinterface.ad.ADQryInterface;
import com.prisalia.sicpaysdk.httpinterface.merchant.BankCode;
import com.prisalia.sicpaysdk.thridpay.AliPayUtil;
import com.prisalia.sicpaysdk.thridpay.QuerySEPayInfoCallback;
import com.prisalia.sicpaysdk.thridpay.SEPayConstant;
import com.prisalia.sicpaysdk.thridpay.SEPayintfoModel;
import com.prisalia.sicpaysdk.thridpay.UnionPayUtil;
import com.prisalia.sicpaysdk.thridpay.WechatPayUtil;
import com.prisalia.sicpaysdk.thridpay.cpay.CPayUtil;
import com.prisalia.sicpaysdk.thridpay.tng.TngAppUtil;
import com.prisalia.sicpaysdk.upop.UPOPMidFragment;
import com.prisalia.utils.Base64;
import com.prisalia.utils.NotesUtil;
import com.prisalia.utils.PrisaliaRunningInfo;
import com.prisalia.utils.StringUtil;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PrisaliaCashierHomeFragment extends BaseLocalListFragment<JSONObject> {
    /**
     * Payment methods, each a JSON object read by its "BankCode" and "BusiName" keys. The array is
     * replaced by removeOtherPayment and grown in place by addSEPay, so anything that reads it
     * must run after those have finished.
     */
    JSONArray payments;
    JSONObject mOrderInfo;
    /**
     * Merchant request data (bank_code, token_id, merchant_no and others). startUPOPPay and
     * startINWeb overwrite its "bank_code", while mPayRequestDataStr stays the snapshot taken in
     * fetchPayParams and does not show those later edits.
     */
    JSONObject mPayRequestData;
    String mPayRequestDataStr;
    /**
     * Set only by dealCashierPayments: the list entry to start without user input, or null when
     * the request names IN_WAP, in which case only directStartPaymentBankCode is set.
     */
    private JSONObject directStartPaymentJson;
    private String directStartPaymentBankCode;
    private TextView mOrderNoTextView;
    private TextView mGoodsNameTextView;
    private TextView mOrderAmountTextView;
    private TextView payAmount;
    private TextView feeEx;
    private TextView totalAmount;
    private View feeExView;

    /**
     * Static maps, so they are shared by every instance in the process. They map a BankCode to its
     * icon and to an optional small badge icon, and initStaticRes fills them.
     */
    static Map<String, Integer> mPaymentIconMap;
    static Map<String, Integer> mPaymentSumIconMap;
    /**
     * Auto-polling settings: the handler message id, a 3000 ms delay and a budget of 3 queries.
     * The first query is sent at once and each retry waits 3000 ms, so polling gives up after
     * three queries, about 6 s in all.
     */
    private final int MESSAGE_AUTO_QRY_BILL_DETAIL = 65442;
    private final int AUTO_QRY_BILL_DETAIL_TIME = 3000;
    private final int AUTO_QRY_BILL_DETAIL_TIMES = 3;
    /**
     * Query budget left for the current polling run. dealPayResult and unionResultActivity reset
     * it to 3, and each query result or failure takes one off.
     */
    private int remaindTimes = 0;
    private PayResultReceiver payResultReceiver;
    private Handler payResultHandler;
    final String AUTH = "APP_AUTH";
    /**
     * The two values busiCode can hold. choosePayment sets APP_PAY on every call and BACKSTAGE_PAY
     * for scan-first methods, and paySubmitInterface sends the value as "busi_code".
     */
    final String APP_PAY = "APP_PAY";
    final String BACKSTAGE_PAY = "BACKSTAGE_PAY";
    final int REQUST_BARCODE = 1000;
    final int CODE_FOR_CAMERA_PERMISSION = 1001;
    /**
     * Set only on the withhold and backstage paths. It is read later by onActivityResult,
     * onRequestPermissionsResult and the submit parameters, all of which run after the user leaves
     * and returns to this screen.
     */
    String bankCode;
    /**
     * Set when callWXPay reports that the external app was launched, and read once in onResume.
     */
    boolean startWxPay = false;
    String busiCode = "APP_PAY";
    /**
     * False while a payment submit request is in flight: BuildParams clears it and SuccWithBody
     * sets it again. The ad callback reads it to decide whether to show the loading dialog.
     */
    AtomicBoolean paymentSubmitLoaded = new AtomicBoolean(true);
    private JSONObject choosedPayment;
    /**
     * When the order's "fcTransDateComp" equals this tag, dealOrder shows the fee and total rows.
     */
    public static final String FEE_EX_TAG = "2";
    /**
     * Copy of the UNION_APP entry with secure-element fields added. buildSEPayJson creates it, and
     * startUnionPayOrSEPay reads it.
     */
    private JSONObject sePayJson;
    private boolean directStartPayment = false;

    @Override
    protected void init() {
        super.init();
        translucentActivity(mActivity);
        rootView.setVisibility(View.GONE);
        dealOrder();
        directStartPayment = dealCashierPayments();

        // When checkSEPay returns true, the direct start is deferred to its async callback so that
        // the list can first gain the secure-element row. Otherwise the direct start, if any,
        // begins right away.
        if (!checkSEPay()) {
            startDirectPayment();
        }
        // The ad query runs in parallel with the payment flow. Its success only sets the
        // "PRISALIA_SDK_KEY_SHOW_AD" flag that dealPayResult reads later.
        if (PrisaliaRunningInfo.openAd(getContext())) {
            adQryInterface.AutoStartLoadingDialog(PrisaliaSDKInternal.isShowLoadingDialog(getContext()));
            adQryInterface.RunRequest();
        }
        // The receiver is registered last, so pay results broadcast during setup are not delivered
        // here.
        registerPayResultReceiver();
    }

    /**
     * Returns true only when an async secure-element check has started. It returns false when a
     * direct start targets a code other than "UNION_APP" (for example a request bank_code of
     * "WECHAT"), or when no listed entry has BankCode "UNION_APP".
     */
    private boolean checkSEPay() {
        if (directStartPayment && !"UNION_APP".equals(mPayRequestData.optString("bank_code"))) {
            return false;
        }
        if (!hasUnionApp()) return false;
        UnionPayUtil.checkSEPay(getContext(), new QuerySEPayInfoCallback() {
            @Override
            public void onResult(SEPayintfoModel seInfo) {
                // The callback can arrive after the user has closed the screen, so it stops when
                // the activity is gone or finishing.
                if (mActivity == null || mActivity.isFinishing()) return;
                NotesUtil.log(seInfo);
                if (seInfo.isSucc()) {
                    addSEPay(seInfo);
                }
                // The deferred direct start runs whether or not the check succeeded. The success
                // flag only decides whether a UNION_APP start shows the list.
                startDirectPayment(seInfo.isSucc());
            }
        });
        return true;
    }

    /**
     * Inserts the secure-element copy right after the first UNION_APP entry by shifting the later
     * items one slot to the right. For [A, UNION_APP, B], i is 1: the loop copies B to index 3,
     * giving [A, UNION_APP, B, B], and then index 2 is set to the copy, giving [A, UNION_APP, SE,
     * B].
     */
    private void addSEPay(SEPayintfoModel seInfo) {
        try {
            for (int i = 0; i < payments.length(); i++) {
                JSONObject json = payments.optJSONObject(i);
                if ("UNION_APP".equals(json.optString("BankCode"))) {
                    for (int j = payments.length(); j > i + 1; j--) {
                        payments.put(j, payments.get(j - 1));
                    }
                    payments.put(++i, buildSEPayJson(json, seInfo));
                    break;
                }
            }
            // The copy keeps BankCode "UNION_APP", so for a UNION_APP direct start this trims the
            // list to exactly the original entry and its secure-element copy.
            if ("UNION_APP".equals(directStartPaymentBankCode)) {
                removeOtherPayment("UNION_APP");
            }
            // Rebuilds the list rows from the changed payments array.
            onRefresh();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private JSONObject buildSEPayJson(JSONObject json, SEPayintfoModel seInfo) throws JSONException {
        // A deep copy made by a JSON round trip, so the added keys do not touch the original list
        // entry. Because "BankCode" is kept, choosePayment routes the copy as UNION_APP, and the
        // "seType" key marks it for startPay and setViewContent.
        sePayJson = new JSONObject(json.toString());
        sePayJson.put("seType", seInfo.getSeType());
        sePayJson.put("SEName", seInfo.getSEName());
        sePayJson.put("BusiName", seInfo.getSEName());
        return sePayJson;
    }

    /**
     * Used by the secure-element callback. For a UNION_APP direct start with a working secure
     * element, the window is made visible so the user picks between the two union rows. Every
     * other direct start proceeds automatically.
     */
    private void startDirectPayment(boolean succ) {
        if (!directStartPayment) {
            return;
        }
        if ("UNION_APP".equals(directStartPaymentBankCode) && succ) {
            setRootViewVisible(true);
        } else {
            startDirectPayment();
        }
    }

    private boolean hasUnionApp() {
        for (int i = 0; i < payments.length(); i++) {
            if ("UNION_APP".equals(payments.optJSONObject(i).optString("BankCode"))) {
                return true;
            }
        }
        return false;
    }

    /**
     * Keeps only the entries whose BankCode matches, in their original order. If nothing matches,
     * the list ends up empty.
     */
    private void removeOtherPayment(String bankCode) {
        JSONArray array = new JSONArray();
        for (int i = 0; i < payments.length(); i++) {
            JSONObject json = payments.optJSONObject(i);
            if (bankCode.equals(json.optString("BankCode"))) {
                array.put(json);
            }
        }
        payments = array;
    }

    /**
     * Prefers the list entry so that choosedPayment is set, because startPay later checks it for
     * "seType". The bare-code path is only used for IN_WAP, which has no entry.
     */
    private void startDirectPayment() {
        if (!directStartPayment) {
            return;
        }
        if (directStartPaymentJson != null) {
            choosePayment(directStartPaymentJson);
        } else {
            choosePayment(directStartPaymentBankCode);
        }

    }

    /**
     * Decides whether to skip the list. It returns true and fills directStartPaymentJson/BankCode
     * for an IN_WAP request, for a single listed method, or for a requested bank_code found in a
     * longer list. A single entry with an empty BankCode closes the cashier with an abnormal-order
     * result.
     */
    private boolean dealCashierPayments() {
        JSONObject obj = PrisaliaPayReusltUtil
                .buildResultData(false, getString(R.string.prisalia_cashier_order_abnormal));
        // Cleared first so that a code left over from an earlier cashier session cannot make
        // failures here close the screen.
        PrisaliaRunningInfo
                .setOverallParam(mActivity, "PRISALIA_SDK_CASHIER_BANK_CODE", "");
        String result = mPayRequestData.optString("bank_code");
        if ("IN_WAP".equals(result)) {
            PrisaliaRunningInfo
                    .setOverallParam(mActivity, "PRISALIA_SDK_CASHIER_BANK_CODE",
                            result);
            directStartPaymentBankCode = result;
            return true;
        }
        if (payments.length() == 1) {
            result = payments.optJSONObject(0).optString("BankCode");
            if (!TextUtils.isEmpty(result)) {
                PrisaliaRunningInfo
                        .setOverallParam(mActivity, "PRISALIA_SDK_CASHIER_BANK_CODE",
                                result);
                directStartPaymentJson = payments.optJSONObject(0);
                directStartPaymentBankCode = directStartPaymentJson.optString("BankCode");
                return true;
            } else {
                unRegisterPayResultReceiver();
                PrisaliaPayReusltUtil.back(mActivity, obj);
                return false;
            }
        } else {
            // With several methods and a requested code, the method is started directly only when
            // the list has the same code, or when both codes are quick-pay codes (ABCQBY and
            // CREDITQBY count as the same). For example, a request of "ABCQBY" with "CREDITQBY" at
            // index 2 stores "ABCQBY" globally and starts the entry at index 2, whose BankCode is
            // "CREDITQBY".
            if (!TextUtils.isEmpty(result)) {

                JSONObject temp = new JSONObject();
                result = "";
                for (int i = 0; i < payments.length(); i++) {
                    temp = payments.optJSONObject(i);
                    String bankCode = temp.optString("BankCode");
                    if (mPayRequestData.optString("bank_code").equals(bankCode)) {
                        result = mPayRequestData.optString("bank_code");
                        break;
                    }
                    boolean isQuick = isQuick(bankCode) && isQuick(mPayRequestData.optString("bank_code"));
                    if (isQuick) {
                        result = mPayRequestData.optString("bank_code");
                        break;
                    }
                }
                if (!TextUtils.isEmpty(result)) {
                    PrisaliaRunningInfo
                            .setOverallParam(mActivity, "PRISALIA_SDK_CASHIER_BANK_CODE",
                                    result);
                    // temp is the matched entry because the loop breaks on a match. When nothing
                    // matches, result stays empty and temp is not used.
                    directStartPaymentJson = temp;
                    directStartPaymentBankCode = directStartPaymentJson.optString("BankCode");
                    return true;
                } else {
                    return false;
                }

            }
            // Several methods and no requested code: the list is shown.
            return false;
        }

    }


    /**
     * Fills the header. The paid amount uses "payCurrencyType" and "ConvertAmount", while the fee,
     * total and order amount use "currencyType".
     */
    private void dealOrder() {
        mOrderNoTextView.setText(mOrderInfo.optString("OrderNo"));
        mGoodsNameTextView.setText(mOrderInfo.optString("ProductName"));
        String symbol = StringUtil.getCurrencySign(mOrderInfo.optString("payCurrencyType"));
        String payAmountValue = StringUtil.prasePrice(mOrderInfo, "ConvertAmount");
        payAmount.setText(String.format("%s%s", symbol, payAmountValue));
        if (FEE_EX_TAG.equals(mOrderInfo.optString("fcTransDateComp"))) {
            feeExView.setVisibility(View.VISIBLE);
            symbol = StringUtil.getCurrencySign(mOrderInfo.optString("currencyType"));
            String feeExValue = StringUtil.prasePrice(mOrderInfo, "fee");
            feeEx.setText(String.format("%s%s", symbol, feeExValue));

            // Missing keys count as 0. For example, amount 100 and fee 2.5 give a total of 102.5,
            // which is then formatted by prasePrice.
            double tem = mOrderInfo.optDouble("amount", 0) + mOrderInfo.optDouble("fee", 0);
            String totalAmountValue = StringUtil.prasePrice(tem);
            totalAmount.setText(String.format("%s%s", symbol, totalAmountValue));

            String amountValue = StringUtil.prasePrice(mOrderInfo, "amount");
            mOrderAmountTextView.setText(String.format("%s%s", symbol, amountValue));
        }
    }

    /**
     * The two codes that dealCashierPayments treats as the same method when matching a requested
     * bank_code.
     */
    private boolean isQuick(String bankCode) {
        return "ABCQBY".equals(bankCode) || "CREDITQBY".equals(bankCode);
    }

    @Override
    protected void back() {
        if (mActivity == null) {
            return;
        }
        NotesUtil.showAlertDialog(mActivity,
                mActivity.getString(R.string.prisalia_cashier_cancel_confirm),
                mActivity.getString(R.string.prisalia_cancel),
                mActivity.getString(R.string.prisalia_ok), null, new View.OnClickListener() {

                    public void onClick(View v) {
                        unRegisterPayResultReceiver();
                        JSONObject results = PrisaliaPayReusltUtil
                                .buildResultData("98", mActivity
                                        .getString(R.string.prisalia_cashier_action_cancel_pay));
                        PrisaliaPayReusltUtil.back(mActivity, results);
                    }
                });
    }

    @Override
    protected void addHeader(ListView list) {
        View cashierHeader = View.inflate(mActivity, R.layout.prisalia_cashier_home_header, null);
        list.addHeaderView(cashierHeader);
        mOrderNoTextView = (TextView) cashierHeader.findViewById(R.id.prisalia_order_no);
        mGoodsNameTextView = (TextView) cashierHeader.findViewById(R.id.prisalia_goods_name);
        mOrderAmountTextView = (TextView) cashierHeader.findViewById(R.id.prisalia_order_amount);
        feeEx = (TextView) cashierHeader.findViewById(R.id.prisalia_order_feeEx);
        totalAmount = (TextView) cashierHeader.findViewById(R.id.prisalia_order_totalAmount);
        payAmount = (TextView) cashierHeader.findViewById(R.id.prisalia_order_payAmount);
        feeExView = cashierHeader.findViewById(R.id.feeEx);

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Object o = parent.getItemAtPosition(position);
                if (!(o instanceof JSONObject)) {
                    return;
                }

                JSONObject data = (JSONObject) o;
                int itemViewType = getItemViewType(data);
                if (itemViewType != 0) {
                    return;
                }

                String bankCode = data.optString("BankCode");
                if (TextUtils.isEmpty(bankCode)) {
                    return;
                }
                choosePayment(data);
            }
        });
        setCustomEmptyView(new View(mActivity));
        list.setDividerHeight(0);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initStaticRes(mActivity);
        fetchPayParams();
        mActionBar.setTitle(getExtraStringFromBundle("KEY_TITLE"));
        mActionBar.setBarBackgroudResource(R.drawable.prisalia_sdk_action_bar_bg);
        mActionBar.getBackButton().setImageResource(R.mipmap.prisalia_sdk_back);
        PrisaliaRunningInfo.setOverallParam(getContext(), "PRISALIA_SDK_KEY_SHOW_AD", "");
    }

    /**
     * All three fields come from the activity's intent extras. A JSONException stops the sequence,
     * so fields after the one that failed stay unset.
     */
    private void fetchPayParams() {
        Bundle bundle = mActivity.getIntent().getExtras();
        try {
            mPayRequestData = PrisaliaSDKFactory.fetchPayRequestFromArguments(bundle);
            mPayRequestDataStr = mPayRequestData.toString();
            mOrderInfo = PrisaliaSDKFactory.fetchOrderFromArguments(bundle);
            payments = PrisaliaSDKFactory.fetchPatmentsFromArguments(bundle);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }


    @Override
    protected List<JSONObject> buildLocalItems() {
        List<JSONObject> result = new ArrayList<>();
        for (int i = 0; i < payments.length(); i++) {
            result.add(payments.optJSONObject(i));
        }
        return BasePageFragment.getJSONObjectsAutoAddLineObject(result);
    }

    @Override
    protected int itemViewId(JSONObject data) {
        return R.layout.prisalia_payment_item;
    }

    @Override
    public CommonViewHolder getViewHolder(int position, View convertView, ViewGroup parent) {
        JSONObject data = (JSONObject) mAdapter.getItem(position);
        int type = getItemViewType(data);
        if (type != 3) {
            return super.getViewHolder(position, convertView, parent);
        }
        return CommonViewHolder
                .get(getContext(), convertView, parent, R.layout.prisalia_sdk_item_line_left, position);
    }

    @Override
    protected int getItemViewType(JSONObject data) {
        return ListItemType.getItemType(data);
    }

    @Override
    protected void setViewContent(CommonViewHolder holder, JSONObject item) {
        // The subtitle is shown only when BankCode maps to a resource id greater than 0. Otherwise
        // it is hidden and its text cleared, so a reused row keeps no stale text.
        holder.setText(R.id.title, item.optString("BusiName"));
        String bankCode = item.optString("BankCode");
        int sum = BankCode.getSubDispayBankCode(bankCode);
        if (sum > 0) {
            holder.setVisibility(R.id.subTitle, View.VISIBLE);
            holder.setText(R.id.subTitle, getString(sum));
        } else {
            holder.setVisibility(R.id.subTitle, View.GONE);
            holder.setText(R.id.subTitle, "");
        }
        // Secure-element rows take their icon from "seType". Every other row looks up its BankCode
        // in mPaymentIconMap.
        if (item.has("seType")) {
            String seType = item.optString("seType");
            ImageView icon = (ImageView) holder.getView(R.id.icon);
            int res = SEPayConstant.getSeIconId(seType);
            icon.setImageResource(res);
        } else {
            ((ImageView) holder.getView(R.id.icon)).setImageResource(mPaymentIconMap.get(bankCode));
        }
        ImageView subIcon = (ImageView) holder.getView(R.id.subIcon);
        // The badge is cleared and hidden when there is none, because holders are reused and would
        // otherwise keep the previous row's badge.
        if (mPaymentSumIconMap.containsKey(bankCode)) {
            subIcon.setImageResource(mPaymentSumIconMap.get(bankCode));
            subIcon.setVisibility(View.VISIBLE);
        } else {
            subIcon.setImageBitmap(null);
            subIcon.setVisibility(View.GONE);
        }

    }

    @Override
    protected void loadNextPage(int skip) {
        super.loadNextPage(skip);
        if (directStartPayment) {
            setRootViewVisible(false);
        }
    }

    /**
     * Records the chosen entry so that startPay can later tell a secure-element row from a plain
     * UNION_APP row.
     */
    void choosePayment(JSONObject item) {
        choosedPayment = item;
        String bankCode = item.optString("BankCode");
        choosePayment(bankCode);
    }


    /**
     * Dispatches on BankCode. busiCode goes back to APP_PAY on every call, so an earlier backstage
     * choice cannot leak into a later submit. Any unknown code closes the cashier with a
     * not-supported result.
     */
    void choosePayment(String bankCode) {
        busiCode = APP_PAY;
        if (bankCode.equals("ABCQBY") || bankCode.equals("CREDITQBY")) {
            startQuickPay(bankCode);
        } else if (bankCode.equals("SMALL_QBY")) {
            startSmallQuickPay(bankCode);
        } else if (bankCode.equals("WITHHOLE_BANK") || bankCode
                .equals("recurring")) {
            this.bankCode = bankCode;
            startWithholeProtocol();
        } else if (bankCode.equals("WECHAT") || bankCode.equals("ALIPAY") || bankCode
                .equals("APPALIPAY")
                || bankCode.equals("APPALIPAY_HK") || bankCode
                .equals("ALIPAY_HK") || bankCode
                .equals("APPWECHAT") || bankCode
                .equals("UNIONZS") || bankCode
                .equals("JD_FRONT") || bankCode.equals("UNION_APP") ||
                "TNGZS".equals(bankCode) || "APPTNG".equals(bankCode)) {
            // Server-side submit. Its success reaches paySubmitInterface.SuccWithBody, which opens
            // the app or QR screen through startPay.
            paySubmitInterface.AutoStartLoadingDialog(PrisaliaSDKInternal.isShowLoadingDialog(getContext()));
            paySubmitInterface.paySubmit(bankCode);
        } else if (bankCode.equals("BACKSTAGEWECHAT") || bankCode
                .equals("BACKSTAGEALIPAY") || bankCode
                .equals("BACKSTAGEUNION")) { // first scan the pay code, then submit the payment
            this.bankCode = bankCode;
            busiCode = BACKSTAGE_PAY;
            // The scan flow needs the camera. Without the permission, this returns after asking,
            // and onRequestPermissionsResult repeats the scan launch if the user grants it.
            int cameraPermission = ContextCompat
                    .checkSelfPermission(mActivity, Manifest.permission.CAMERA);
            if (cameraPermission != PermissionChecker.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(mActivity, new String[]{
                        Manifest.permission.CAMERA
                }, CODE_FOR_CAMERA_PERMISSION);
                return;
            }
            Intent intent = new Intent(mActivity, CaptureActivity.class);
            Bundle bundle = new Bundle();
            // Only the BACKSTAGEUNION scanner shows a tip with the formatted order amount.
            if (bankCode.equals("BACKSTAGEUNION")) {
                String display = getString(R.string.prisalia_cashier_union_by_tip, String
                        .format("%s%s", StringUtil
                                        .getCurrencySign(mOrderInfo.optString("currencyType")),
                                StringUtil.prasePrice(mOrderInfo, "ConvertAmount")));
                bundle.putString("KEY_DISPLAY", display);
            }

            intent.putExtras(bundle);
            // Started from the fragment, so the scanned code comes back to this onActivityResult
            // under REQUST_BARCODE.
            startActivityForResult(intent, REQUST_BARCODE);
        } else if (bankCode.equals("UPOP")) {
            startUPOPPay();
        } else if (bankCode.equals("IN_WAP")) {
            startINWeb();
        } else if ("CPAYAPP".equals(bankCode)) {
            // The request's "token_id" is what gets passed to the CPay launcher.
            String url = mPayRequestData.optString("token_id", "");
            CPayUtil.startCPayFrom(mActivity, url);
        } else {
            unRegisterPayResultReceiver();
            JSONObject tempData = PrisaliaPayReusltUtil.buildResultData(false, String.format(getString(R.string.prisalia_cashier_not_support_payment), bankCode));
            PrisaliaPayReusltUtil.back(mActivity, tempData);
        }
    }

    /**
     * Runs a yes/no dialog on the UI thread. "No" falls back to startDirectPayment, and "yes"
     * chooses the secure-element copy. sePayJson must already be set by buildSEPayJson, and its
     * BusiName appears twice in the message.
     */
    private void startUnionPayOrSEPay() {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                NotesUtil.showAlertDialog(mActivity,
                        String.format("您的手机支持%1s,是否选择%2s支付",
                                sePayJson.optString("BusiName"),
                                sePayJson.optString("BusiName")), getString(R.string.prisalia_no), getString(R.string.prisalia_yes),
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                startDirectPayment();
                            }
                        }, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                choosePayment(sePayJson);
                            }
                        });

            }
        });


    }

    /**
     * Closes the cashier with result code "03" and the in-progress message.
     */
    void setPayInHandAndBack() {
        unRegisterPayResultReceiver();
        JSONObject results = PrisaliaPayReusltUtil
                .buildResultData("03",
                        getString(R.string.prisalia_cashier_payresult_inhand));
        PrisaliaPayReusltUtil.back(mActivity, results);
    }

    void setPayFailAndBack(String msg) {
        unRegisterPayResultReceiver();
        JSONObject results = PrisaliaPayReusltUtil.buildResultData(false, msg);
        PrisaliaPayReusltUtil.back(mActivity, results);
    }

    /**
     * The title comes from the bankCode field. After the protocol screen returns RESULT_OK,
     * onActivityResult continues with startQuickPay using the same code.
     */
    void startWithholeProtocol() {
        Bundle bundle = new Bundle();
        bundle.putString("KEY_TITLE", getString(BankCode.getDispayBankCode(bankCode)));
        Intent intent = PrisaliaActivity.intentForFragment(mActivity, WithholeBankProtocolFragment.class)
                .putExtras(bundle);
        mActivity.startActivityForResult(intent, PrisaliaPayReusltUtil.PRISALIA_SDK_REQUST_WITHHOLE_PROTOCOL);
    }

    void startUnionAPP(String payinfo) {
        UnionPayUtil.startUnionAPP(payinfo, getActivity());
    }

    private void startSePay(String payinfo, String seType) {
        UnionPayUtil.startSEPay(mActivity, payinfo, seType);
    }

    void startAlipayAPP(String url) {
        Bundle bundle = new Bundle();
        bundle.putString("KEY_URL", url);
        bundle.putBoolean("KEY_SHOW_TITLE", true);
        bundle.putString("KEY_TITLE", getString(R.string.prisalia_busi_type_alipay_app));
        bundle.putString("KEY_ORDER", mOrderInfo.toString());
        Intent intent = PrisaliaActivity.intentForFragment(mActivity, PayCashierFragment.class)
                .putExtras(bundle);
        mActivity.startActivityForResult(intent, PrisaliaPayReusltUtil.PRISALIA_SDK_REQUST_PAY);
    }

    void startQuickPay(String bankCode) {
        Bundle bundle = new Bundle();
        bundle.putString("KEY_DATA", mPayRequestDataStr);
        bundle.putString("KEY_VALUE", bankCode);
        bundle.putString("KEY_TITLE", getString(BankCode.getDispayBankCode(bankCode)));


        // The card number is filled in only when this code is the one started directly. For
        // example, a direct start of "ABCQBY" passes "UserBankCardNo", while a quick-pay method
        // picked from the list (global value empty) does not.
        String quickBankCode = PrisaliaRunningInfo
                .getOverallParam(mActivity, "PRISALIA_SDK_CASHIER_BANK_CODE");
        if (!TextUtils.isEmpty(quickBankCode) && quickBankCode.equals(bankCode)) {
            bundle.putString("KEY_CARDNO", mOrderInfo.optString("UserBankCardNo"));
        }
        bundle.putString("KEY_ORDER", mOrderInfo.toString());
        Intent intent = PrisaliaActivity.intentForFragment(mActivity, PayQuickBankNumberFragment.class)
                .putExtras(bundle);
        mActivity.startActivityForResult(intent, PrisaliaPayReusltUtil.PRISALIA_SDK_REQUST_PAY);
    }

    void startSmallQuickPay(String bankCode) {
        Bundle bundle = new Bundle();
        // Serialises the current request rather than the snapshot in mPayRequestDataStr.
        bundle.putString("KEY_DATA", mPayRequestData.toString());
        bundle.putBoolean("KEY_SHOW_TITLE", true);
        bundle.putString("KEY_VALUE", bankCode);

        bundle.putString("KEY_ORDER", mOrderInfo.toString());

        bundle.putString("KEY_TITLE", getString(R.string.prisalia_bank_code_display_small_qby));
        Intent intent = PrisaliaActivity.intentForFragment(mActivity, PayCashierFragment.class)
                .putExtras(bundle);
        mActivity.startActivityForResult(intent, PrisaliaPayReusltUtil.PRISALIA_SDK_REQUST_PAY);
    }

    void startUPOPPay() {
        try {
            // Writes UPOP into the request before it is serialised, so the next screen sees
            // bank_code "UPOP". A JSONException here is ignored.
            mPayRequestData.put("bank_code", "UPOP");
        } catch (JSONException e) {
        }
        // The string "true" in "show_upop_mid" selects the intermediate UPOP screen, whose title
        // is "upop_mid_customer_title" or "" when that key is absent.
        if (mPayRequestData.has("show_upop_mid") && "true"
                .equals(mPayRequestData.optString("show_upop_mid"))) {
            Bundle bundle = new Bundle();
            bundle.putString("KEY_DATA", mPayRequestData.toString());
            bundle.putString("KEY_TITLE", mPayRequestData.has("upop_mid_customer_title") ? mPayRequestData
                    .optString("upop_mid_customer_title") : "");
            bundle.putString("KEY_ORDER", mOrderInfo.toString());
            startActivityForResult(UPOPMidFragment.class, bundle, PrisaliaPayReusltUtil.PRISALIA_SDK_REQUST_PAY);
        } else {

            Bundle bundle = new Bundle();
            bundle.putString("KEY_DATA", mPayRequestData.toString());
            bundle.putBoolean("KEY_SHOW_TITLE", true);

            bundle.putString("KEY_ORDER", mOrderInfo.toString());

            bundle.putString("KEY_TITLE", getString(R.string.prisalia_busi_type_upop));
            Intent intent = PrisaliaActivity.intentForFragment(mActivity, PayCashierFragment.class)
                    .putExtras(bundle);
            mActivity.startActivityForResult(intent, PrisaliaPayReusltUtil.PRISALIA_SDK_REQUST_PAY);
        }
    }

    /**
     * Clears bank_code and then builds a "preEntry.do" request against the server URL stored in
     * the global params. Every request key is copied as a parameter, plus access_type "6". The
     * bean's string form becomes the "qrCode" for the web scan screen. If the JSON step fails,
     * preData may stay empty and the screen still opens.
     */
    void startINWeb() {
        JSONObject preData = new JSONObject();
        try {
             mPayRequestData.put("bank_code", "");
            final HttpRequestBeanIm bean = new HttpRequestBeanIm("", "preEntry.do");
            bean.setUrl(PrisaliaRunningInfo.getOverallParam(mActivity, "PRISALIA_RUNNINFINFO_KEY_URL_SERVER"));
            for (Iterator<String> iterator = mPayRequestData.keys(); iterator.hasNext();) {
                String key = iterator.next();
                bean.addParams(key, mPayRequestData.optString(key));
            }
            bean.addParams("access_type", "6");
            String url= bean.toString();
            NotesUtil.log(mActivity, url);
            preData.put("qrCode", url);
        } catch (JSONException e) {
        }
        startPayScan(preData, PayINWebScanFragment.class);
    }

    /**
     * Remembers whether the external app was launched, so that onResume can close the cashier once
     * the user comes back.
     */
    void callWXPay(JSONObject jsonObject) {
        startWxPay = WechatPayUtil.callWXPay(jsonObject, getActivity());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A scanned code is submitted together with the stored bankCode. A cancelled scan closes
        // the cashier with "98" only for a direct start, and otherwise leaves the list open.
        if (requestCode == REQUST_BARCODE) {
            if (resultCode == Activity.RESULT_OK) {
                String barCode = data.getStringExtra("KEY_VALUE");
                NotesUtil.log(mActivity, barCode);
                paySubmitInterface.AutoStartLoadingDialog(PrisaliaSDKInternal.isShowLoadingDialog(getContext()));
                paySubmitInterface.paySubmit(bankCode, barCode);
            } else {
                if (!TextUtils.isEmpty(PrisaliaRunningInfo.getOverallParam(mActivity,
                        "PRISALIA_SDK_CASHIER_BANK_CODE"))) {
                    JSONObject results = PrisaliaPayReusltUtil
                            .buildResultData("98",
                                    getString(R.string.prisalia_cashier_no_paycode));
                    unRegisterPayResultReceiver();
                    PrisaliaPayReusltUtil.back(mActivity, results);
                }
            }
        } else if (requestCode == PrisaliaPayReusltUtil.PRISALIA_SDK_REQUST_PAY && resultCode == Activity.RESULT_OK) {
            dealPayResult(data);
        } else {
            // A confirmed withhold protocol goes on to the quick-pay form. A declined one leaves
            // the list shown.
            if (requestCode == PrisaliaPayReusltUtil.PRISALIA_SDK_REQUST_WITHHOLE_PROTOCOL) {
                if (resultCode == Activity.RESULT_OK) {
                    startQuickPay(bankCode);
                }
            } else if (!unionResultActivity(requestCode, resultCode, data)) {
                super.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    /**
     * Routes on the "bank_code" in the submit response, not on the row the user tapped. Null or
     * empty data closes the cashier with a no-payment-info result.
     */
    void startPay(JSONObject data) {
        if (data != null && data.length() > 0) {
            String bankCode = data.optString("bank_code");
            if (bankCode.equals("WECHAT")) {
                startPayScan(data, PayWechatScanFragment.class);
            } else if (bankCode.equals("ALIPAY") || bankCode.equals("ALIPAY_HK")) {
                startPayScan(data, PayAlipayScanFragment.class);
            } else if (bankCode.equals("UNIONZS")) {
                startPayScan(data, PayUnionScanFragment.class);
            } else if (bankCode.equals("JD_FRONT")) {
                startPayScan(data, PayJDScanFragment.class);
            } else if ("TNGZS".equals(bankCode)) {
                startPayScan(data, PayTNGScanFragment.class);
            } else if ("APPTNG".equals(bankCode)) {
                TngAppUtil.startTngAppFrom(mActivity, data.optString("qrCode"));
            } else if ("UNION_APP".equals(bankCode)) {
                // The same UNION_APP response goes to the secure-element pay when the chosen row
                // carries "seType", and to the plain union app otherwise.
                if (choosedPayment != null && choosedPayment.has("seType")) {
                    String seType = choosedPayment.optString("seType");
                    String payinfo = data.optString("payInfo");
                    startSePay(payinfo, seType);
                } else {
                    String payinfo = data.optString("payInfo");
                    startUnionAPP(payinfo);
                }

            } else if (bankCode.equals("APPWECHAT")) {
                try {
                    // For APPWECHAT, "payInfo" is itself a JSON string. If parsing fails, only the
                    // stack trace is printed and the screen stays as it is.
                    JSONObject jsonObject = new JSONObject(data.optString("payInfo"));
                    callWXPay(jsonObject);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else if (bankCode.equals("APPALIPAY") || bankCode.equals("APPALIPAY_HK")) {

                try {
                    String orderInfo = data.optString("payInfo");
                    // For APPALIPAY codes, "payInfo" is Base64 text that is decoded to a UTF-8
                    // order string. payResultHandler is passed along, and any message on that
                    // handler is fed into dealPayResult.
                    String orderInfo1 = new String(Base64.decode(new String(orderInfo)), "utf-8");
                    AliPayUtil.callAliPay(orderInfo1, getActivity(), payResultHandler, mOrderInfo);
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            } else {
                unRegisterPayResultReceiver();
                JSONObject results = PrisaliaPayReusltUtil
                        .buildResultData(false,
                                String.format(
                                        getString(R.string.prisalia_cashier_not_support_payment),
                                        bankCode));
                PrisaliaPayReusltUtil.back(mActivity, results);

            }

        } else {
            unRegisterPayResultReceiver();
            JSONObject results = PrisaliaPayReusltUtil.buildResultData(false, getString(R.string.prisalia_cashier_no_payinfo));
            PrisaliaPayReusltUtil.back(mActivity, results);
        }
    }

    /**
     * Every scan screen gets the order, the request snapshot and the pay info as strings, and
     * reports back under PRISALIA_SDK_REQUST_PAY.
     */
    void startPayScan(JSONObject payinfo, Class f) {
        Bundle bundle = new Bundle();
        bundle.putString("PRISALIA_CASHIER_ORDER_KEY", mOrderInfo.toString());
        bundle.putString("PRISALIA_CASHIER_PAYDATA_KEY", mPayRequestDataStr.toString());
        bundle.putString("PRISALIA_CASHIER_PAYINFO_KEY", payinfo.toString());
        Intent intent = PrisaliaActivity.intentForFragment(mActivity, f).putExtras(bundle);
        mActivity.startActivityForResult(intent, PrisaliaPayReusltUtil.PRISALIA_SDK_REQUST_PAY);
    }

    /**
     * Reads "prisaliaPayResult" and branches on "resp_code", using "" when the key is missing or
     * null. Codes 00, 01, 02 and 03 show the result page when ads are on, and otherwise set the
     * result and finish. Code 97 starts polling and leaves the screen open. Code 98 and every
     * other code finish only for a direct start; from the list, the screen stays open for another
     * choice.
     */
    private void dealPayResult(Intent data) {
        try {
            String prisaliaPayResult = data.getStringExtra("prisaliaPayResult");
            JSONObject jsonObject = new JSONObject(prisaliaPayResult);
            String status = "";
            if (!jsonObject.isNull("resp_code")) {
                status = jsonObject.optString("resp_code");
            }
            if (status.equals("00") || status.equals("03") || status.equals("02") || status.equals("01")) {
                if ("showAD".equals(PrisaliaRunningInfo
                        .getOverallParam(mActivity, "PRISALIA_SDK_KEY_SHOW_AD"))) {
                    // Returns before finish, so the cashier stays alive under the result page.
                    toPayResult();
                    return;
                } else {
                    this.mActivity.setResult(Activity.RESULT_OK, data);
                    unRegisterPayResultReceiver();
                }
            } else if (status.equals("97")) {
                // Starts a polling run: the budget is set to 3 and the first query is posted with
                // no delay.
                this.remaindTimes = AUTO_QRY_BILL_DETAIL_TIMES;
                showLoadingDialogMt();
                callDelayed(MESSAGE_AUTO_QRY_BILL_DETAIL, 0);
                return;
            } else if (!TextUtils
                    .isEmpty(PrisaliaRunningInfo.getOverallParam(mActivity, "PRISALIA_SDK_CASHIER_BANK_CODE")) && status
                    .equals("98")) {
                this.mActivity.setResult(Activity.RESULT_OK, data);
                unRegisterPayResultReceiver();
            } else {
                if (!TextUtils
                        .isEmpty(PrisaliaRunningInfo.getOverallParam(mActivity, "PRISALIA_SDK_CASHIER_BANK_CODE"))) {
                    this.mActivity.setResult(Activity.RESULT_OK, data);
                    unRegisterPayResultReceiver();
                } else {
                    return;
                }
            }

            // Shared exit for the branches that set a result. Text that is not JSON is caught and
            // changes nothing.
            this.mActivity.finish();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void toPayResult() {
        // Opens the result page with the request snapshot and the order, under the PAY request
        // code.
        Bundle bundle = new Bundle();
        bundle.putString("KEY_DATA", mPayRequestDataStr.toString());
        bundle.putString("KEY_ORDER", mOrderInfo.toString());
        mActivity.startActivityForResult(PrisaliaActivity.intentForFragment(mActivity, PrisaliaPayResultFragment.class)
                .putExtras(bundle), PrisaliaPayReusltUtil.PRISALIA_SDK_REQUST_PAY);
    }

    @Override
    public void ui(int id, Message msg) {
        switch (id) {
            // Each polling tick sends the order-status query with its own dialog turned off,
            // because dealPayResult or unionResultActivity has already shown one.
            case MESSAGE_AUTO_QRY_BILL_DETAIL:
                payQryResultInterface.AutoStartLoadingDialog(false);
                payQryResultInterface.RunRequest();
                break;
        }
        super.ui(id, msg);
    }

    @Override
    public void onResume() {
        super.onResume();
        // When the user returns after a launched external app, the cashier closes with "01" and
        // the app-started message. The flag is cleared first so this happens once.
        if (startWxPay) {
            startWxPay = false;
            JSONObject results = PrisaliaPayReusltUtil
                    .buildResultData("01",
                            getString(R.string.prisalia_cashier_wechat_startup));
            unRegisterPayResultReceiver();
            PrisaliaPayReusltUtil.back(mActivity, results);
        }
    }

    @Override
    public void onDestroy() {
        unRegisterPayResultReceiver();
        super.onDestroy();
        removeMessage(MESSAGE_AUTO_QRY_BILL_DETAIL);
        hideLoadingDialog_mt();
    }

    /**
     * Submits the chosen method to the server using the fields in BuildParams and routes the
     * answer.
     */
    PaySubmitInterface paySubmitInterface = new PaySubmitInterface(this) {

        @Override
        public void SuccWithBody(JSONObject data) {
            paymentSubmitLoaded.set(true);
            // For the scan-first codes, the scanned payment code was already sent with the submit,
            // so success closes the cashier at once with a success result built from the order.
            if ("BACKSTAGEUNION".equals(bankCode) || "BACKSTAGEWECHAT".equals(bankCode) || "BACKSTAGEALIPAY"
                    .equals(bankCode)) {
                JSONObject payResult = PrisaliaPayReusltUtil.buildSuccessWithOrderInfo(mOrderInfo, mActivity);
                unRegisterPayResultReceiver();
                PrisaliaPayReusltUtil.back(mActivity, payResult);
            } else {
                startPay(data);
            }
        }

        @Override
        public void FailRequest() {
            // A failed submit during a direct start closes with the last error message. From the
            // list, the base class handles it and the list stays.
            if (!TextUtils.isEmpty(PrisaliaRunningInfo
                    .getOverallParam(mActivity, "PRISALIA_SDK_CASHIER_BANK_CODE"))) {
                setPayFailAndBack(lastErrorMessage);
            } else {
                super.FailRequest();
            }
        }

        @Override
        protected HttpRequestBean getRequestBean() {
            HttpRequestBean bean = super.getRequestBean();
            // Only AccountRequstBean beans get the merchant code, taken from the request's
            // "merchant_no".
            if (bean instanceof AccountRequstBean) {
                ((AccountRequstBean) bean).setMerchantCode(mPayRequestData.optString("merchant_no"));
            }
            return bean;
        }

        @Override
        public ContentValues BuildParams() {
            // Marks a submit as pending while the parameters are built. The fields sent are
            // busiCode, the bankCode field and authCode, together with the merchant fields from
            // the request.
            paymentSubmitLoaded.set(false);
            ContentValues cv = new ContentValues();
            cv.put("token_id", mPayRequestData.optString("token_id"));
            cv.put("busi_code", busiCode);
            cv.put("merchant_no", mPayRequestData.optString("merchant_no"));
            cv.put("terminal_no", mPayRequestData.optString("terminal_no"));
            cv.put("child_merchant_no", mPayRequestData.optString("child_merchant_no"));
            cv.put("reserved1", mPayRequestData.optString("reserved1"));
            cv.put("reserved2", mPayRequestData.optString("reserved2"));
            cv.put("reserved3", mPayRequestData.optString("reserved3"));
            cv.put("access_type", mPayRequestData.optString("access_type"));
            cv.put("bank_code", bankCode);
            cv.put("auth_code", authCode);
            return cv;
        }


    };
    /**
     * Polls the order status. PayStatus 1 closes with success, 2 closes with the server's
     * "ErrMsg", and any other value uses up one unit of the budget.
     */
    PayQryResultInterface payQryResultInterface = new PayQryResultInterface(this) {

        @Override
        public void SuccWithBody(JSONObject result) {
            JSONObject temp = result.optJSONObject("order");
            int payStatus = temp.optInt("PayStatus", 0);
            if (payStatus == 1) {
                JSONObject payResult = PrisaliaPayReusltUtil.buildSuccessWithOrderInfo(temp, mActivity);
                unRegisterPayResultReceiver();
                PrisaliaPayReusltUtil.back(mActivity, payResult);
                return;
            }
            if (payStatus == 2) {
                unRegisterPayResultReceiver();
                JSONObject payResult = PrisaliaPayReusltUtil.buildResultData(false, temp.optString("ErrMsg"));
                PrisaliaPayReusltUtil.back(mActivity, payResult);
                return;
            }
            // Countdown trace: the budget starts at 3. A pending status takes it to 2 and
            // schedules a retry 3000 ms later, the next takes it to 1 with another retry, and the
            // third reaches 0, which hides the dialog and opens the result page.
            remaindTimes--;
            if (remaindTimes > 0) {
                callDelayed(MESSAGE_AUTO_QRY_BILL_DETAIL, AUTO_QRY_BILL_DETAIL_TIME);
                return;
            }
            hideLoadingDialog_mt();
            toPayResult();
        }

        @Override
        public ContentValues BuildParams() {
            ContentValues cv = new ContentValues();
            cv.put("token_id", mPayRequestData.optString("token_id"));
            cv.put("busi_code", mPayRequestData.optString("busi_code"));
            cv.put("merchant_no", mPayRequestData.optString("merchant_no"));
            cv.put("terminal_no", mPayRequestData.optString("terminal_no"));
            cv.put("child_merchant_no", mPayRequestData.optString("child_merchant_no"));
            cv.put("access_type", mPayRequestData.optString("access_type"));
            return cv;
        }

        @Override
        public void FailRequest() {
            // Network failures take from the same budget, so errors and pending answers together
            // are limited to three queries.
            remaindTimes--;
            if (remaindTimes > 0) {
                callDelayed(MESSAGE_AUTO_QRY_BILL_DETAIL, AUTO_QRY_BILL_DETAIL_TIME);
            } else {
                hideLoadingDialog_mt();
                toPayResult();
            }
        }

        @Override
        public void response(HttpResponseBean responseBean) {
            // A successful response goes to SuccCallBack. Otherwise the outer fragment turns the
            // response code and message into lastErrorMessage before FailRequest runs the
            // countdown.
            this.mResponseBean = responseBean;
            JSONObject responseData = this.mResponseBean.getResponseData();
            if (this.mResponseBean.isSuccess()) {
                SuccCallBack(responseData);
            } else {
                String responseCode = this.mResponseBean.getResponseCode();
                lastErrorMessage = PrisaliaCashierHomeFragment.this.getStringByRespCode(responseCode,
                        this.mResponseBean.getResponseMessage());
                FailRequest();
            }
        }
    };

    /**
     * Asks whether ads are enabled for this merchant. The empty FailRequest keeps an ad failure
     * from affecting the payment.
     */
    ADQryInterface adQryInterface = new ADQryInterface(this) {

        @Override
        public void FailRequest() {
        }

        @Override
        public void response(HttpResponseBean bean) {
            super.response(bean);
            // compareAndSet(false, false) is true only while a submit is pending. In that case the
            // loading dialog is shown again after the base response handling.
            if (paymentSubmitLoaded.compareAndSet(false, false)) {
                showLoadingDialogMt();
            }
        }

        @Override
        public void SuccCallBack(JSONObject data) {
            if (data != null && data.has("status")) {
                // Only the status "Y" sets the flag that makes dealPayResult open the result page.
                if ("Y".equals(data.optString("status"))) {
                    PrisaliaRunningInfo.setOverallParam(getContext(), "PRISALIA_SDK_KEY_SHOW_AD", "showAD");
                }
            }
        }

        @Override
        public ContentValues BuildParams() {
            ContentValues cv = new ContentValues();
            // Fixed query values: location "3" and reqType "0", sent with the merchant's
            // "merchant_no".
            cv.put("location", 3 + "");
            cv.put("merchantNo", mPayRequestData.optString("merchant_no"));
            cv.put("reqType", 0 + "");
            return cv;
        }

    };

    /**
     * Turns a pay-result broadcast into a handler message with what 0, so that the result is
     * handled through payResultHandler.
     */
    class PayResultReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            Message msg = new Message();
            msg.what = 0;
            msg.obj = intent.getStringExtra("prisaliaPayResult");
            payResultHandler.sendMessage(msg);
        }
    }

    /**
     * Listens for the "com.prisalia.sicpaysdk.PayResultReceiver" local broadcast. The handler
     * rebuilds an Intent carrying "prisaliaPayResult" and hands it to dealPayResult, the same path
     * used by activity results.
     */
    private void registerPayResultReceiver() {
        payResultReceiver = new PayResultReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.prisalia.sicpaysdk.PayResultReceiver");
        LocalBroadcastManager.getInstance(mActivity).registerReceiver(payResultReceiver, intentFilter);
        payResultHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                Intent intent = new Intent();
                intent.putExtra("prisaliaPayResult", (String) msg.obj);
                dealPayResult(intent);
            }
        };
    }

    /**
     * Safe to call more than once: the receiver is nulled after unregistering, and pending what 0
     * messages are removed so that no result is handled after the cashier has closed.
     */
    private void unRegisterPayResultReceiver() {
        if (payResultReceiver != null) {
            LocalBroadcastManager.getInstance(mActivity).unregisterReceiver(payResultReceiver);
            payResultReceiver = null;
        }
        if (payResultHandler != null) {
            payResultHandler.removeMessages(0);
        }
    }

    /**
     * The full icon map is built once per process. Later calls rebuild only the badge map and the
     * two quick-pay icons, so a change in isAbroad is picked up. Abroad, ABCQBY and CREDITQBY get
     * the union icon and a badge; otherwise they get the quick icon and no badge.
     */
    static void initStaticRes(Context context) {
        if (mPaymentIconMap != null && mPaymentIconMap.size() > 0) {
            mPaymentSumIconMap = new HashMap<>();
            mPaymentSumIconMap.put("UNION_APP", R.mipmap.prisalia_payment_sdk);
            if (PrisaliaSDKInternal.isAbroad(context)) {
                mPaymentSumIconMap.put("ABCQBY", R.mipmap.prisalia_payment_sdk);
                mPaymentSumIconMap.put("CREDITQBY", R.mipmap.prisalia_payment_sdk);
                mPaymentIconMap.put("ABCQBY", R.mipmap.prisalia_union_pay);
                mPaymentIconMap.put("CREDITQBY", R.mipmap.prisalia_union_pay);
            } else {
                mPaymentIconMap.put("ABCQBY", R.mipmap.prisalia_payment_icon_union_quick);
                mPaymentIconMap.put("CREDITQBY", R.mipmap.prisalia_payment_icon_union_quick);
            }
            return;
        }
        mPaymentIconMap = new HashMap<>();
        mPaymentIconMap.put("ALIPAY", R.mipmap.prisalia_payment_alipay);
        mPaymentIconMap.put("WECHAT", R.mipmap.prisalia_payment_wechat);
        mPaymentIconMap.put("ALIPAY", R.mipmap.prisalia_payment_alipay);
        mPaymentIconMap.put("APPWECHAT", R.mipmap.prisalia_payment_wechat_app);
        mPaymentIconMap.put("APPALIPAY", R.mipmap.prisalia_payment_alipay_app);
        mPaymentIconMap.put("JD_FRONT", R.mipmap.prisalia_payment_icon_jd);
        mPaymentIconMap.put("UNIONZS", R.mipmap.prisalia_payment_union_zs);
        mPaymentIconMap.put("BACKSTAGEWECHAT", R.mipmap.prisalia_payment_wechat_by);
        mPaymentIconMap.put("BACKSTAGEALIPAY", R.mipmap.prisalia_payment_alipay_by);
        mPaymentIconMap.put("BACKSTAGEUNION", R.mipmap.prisalia_payment_union_by);
        mPaymentIconMap.put("UPOP", R.mipmap.prisalia_payment_icon_union);
        mPaymentIconMap.put("WITHHOLE_BANK", R.mipmap.prisalia_payment_icon_withhole_bank);
        mPaymentIconMap.put("recurring", R.mipmap.prisalia_payment_icon_withhole_bank);
        mPaymentIconMap.put("UNION_APP", R.mipmap.prisalia_union_pay);
        mPaymentIconMap.put("SMALL_QBY", R.mipmap.prisalia_payment_icon_union);
        mPaymentIconMap.put("TNGZS", R.mipmap.prisalia_payment_tng);
        mPaymentIconMap.put("APPTNG", R.mipmap.prisalia_payment_tng);
        mPaymentIconMap.put("CPAYAPP", R.mipmap.prisalia_payment_cpay_app);
        mPaymentIconMap.put("APPALIPAY_HK", R.mipmap.alipay_hk_app);
        mPaymentIconMap.put("ALIPAY_HK", R.mipmap.alipay_hk_qr);

        mPaymentIconMap.put("PUBLICWECHAT", R.mipmap.prisalia_payment_wechat);
        mPaymentSumIconMap = new HashMap<>();
        mPaymentSumIconMap.put("UNION_APP", R.mipmap.prisalia_payment_sdk);
        if (PrisaliaSDKInternal.isAbroad(context)) {
            mPaymentSumIconMap.put("ABCQBY", R.mipmap.prisalia_payment_sdk);
            mPaymentSumIconMap.put("CREDITQBY", R.mipmap.prisalia_payment_sdk);
            mPaymentIconMap.put("ABCQBY", R.mipmap.prisalia_union_pay);
            mPaymentIconMap.put("CREDITQBY", R.mipmap.prisalia_union_pay);
        } else {
            mPaymentIconMap.put("ABCQBY", R.mipmap.prisalia_payment_icon_union_quick);
            mPaymentIconMap.put("CREDITQBY", R.mipmap.prisalia_payment_icon_union_quick);
        }
    }

    boolean unionResultActivity(int requestCode, int resultCode, Intent data) {
        // Returns false when there is nothing to handle (no data, or an empty "pay_result"), so
        // the caller passes the result to super.
        if (data == null) {
            return false;
        }
        JSONObject results = PrisaliaPayReusltUtil.buildResultData(false, "");
        String msg = "";
        Bundle extras = data.getExtras();
        String result = extras.getString("pay_result");
        if (TextUtils.isEmpty(result)) return false;
        if ("success".equalsIgnoreCase(result)) {
            PrisaliaPayReusltUtil.setPayResult(results, true);
            // "result_data" is parsed only to read "sign" and "data", and any parse error is
            // ignored. The success path itself starts polling the order status.
            if (data.hasExtra("result_data")) {
                String str = extras.getString("result_data");
                try {
                    JSONObject resultJson = new JSONObject(str);
                    resultJson.getString("sign");
                    resultJson.getString("data");
                } catch (JSONException e) {
                }
            }
            this.remaindTimes = AUTO_QRY_BILL_DETAIL_TIMES;
            showLoadingDialogMt();
            callDelayed(MESSAGE_AUTO_QRY_BILL_DETAIL, 0);
            return true;
        } else if ("fail".equalsIgnoreCase(result)) {
            // A failure or cancel from the list is absorbed and the list stays open. Only a direct
            // start closes with the fixed message.
            if (TextUtils.isEmpty(PrisaliaRunningInfo.getOverallParam(mActivity, "PRISALIA_SDK_CASHIER_BANK_CODE"))) {
                return true;
            }
            msg = "支付失败！";
            PrisaliaPayReusltUtil.setPayResult(results, false);
        } else if ("cancel".equalsIgnoreCase(result)) {
            if (TextUtils.isEmpty(PrisaliaRunningInfo.getOverallParam(mActivity, "PRISALIA_SDK_CASHIER_BANK_CODE"))) {
                return true;
            }
            PrisaliaPayReusltUtil.setPayResult(results, false);
            msg = "用户取消了支付";
        }
        // Any other non-empty "pay_result" value keeps the message "" and the failure result built
        // above, and still closes the cashier.
        PrisaliaPayReusltUtil.setPayResult(results, msg);
        this.mActivity.setResult(Activity.RESULT_OK, data);
        unRegisterPayResultReceiver();
        PrisaliaPayReusltUtil.back(mActivity, results);
        return true;

    }

    public void setRootViewVisible(boolean visible) {
        // Hides or shows the whole window through its alpha, 0 or 1, over a transparent
        // background, instead of changing each view.
        Window window = mActivity.getWindow();
        window.setBackgroundDrawableResource(R.color.prisalia_transparent);
        WindowManager.LayoutParams params = window.getAttributes();
        params.alpha = visible ? 1f : 0f;
        window.setAttributes(params);
    }

    // Makes the host activity translucent through hidden Activity APIs
    private void translucentActivity(Activity activity) {
        try {
            activity.getWindow().setBackgroundDrawable(new ColorDrawable(0));
            activity.getWindow().getDecorView().setBackground(null);
            // The listener type is a nested Activity class found by its simple name.
            // convertToTranslucent is then called with a null listener and the activity's current
            // options. Any Throwable is caught and printed, so the window is left unchanged where
            // these members are absent.
            Method getActivityOptions = Activity.class.getDeclaredMethod("getActivityOptions");
            getActivityOptions.setAccessible(true);
            Object options = getActivityOptions.invoke(activity);
            final Class<?>[] classes = Activity.class.getDeclaredClasses();
            Class<?> translucentConversionListenerClazz = null;
            for (Class clazz : classes) {
                if (clazz.getSimpleName().contains("TranslucentConversionListener")) {
                    translucentConversionListenerClazz = clazz;
                }
            }
            Method convertToTranslucent = Activity.class.getDeclaredMethod("convertToTranslucent", translucentConversionListenerClazz, ActivityOptions.class);
            convertToTranslucent.setAccessible(true);
            convertToTranslucent.invoke(activity, null, options);

        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Repeats the scan launch from choosePayment once the camera is granted, using the
        // bankCode field that choosePayment stored before asking.
        if (requestCode == CODE_FOR_CAMERA_PERMISSION) {
            if (permissions.length > 0) {
                if (permissions[0].equals(Manifest.permission.CAMERA)
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Intent intent = new Intent(mActivity, CaptureActivity.class);
                    Bundle bundle = new Bundle();
                    if (bankCode.equals("BACKSTAGEUNION")) {
                        String display = getString(R.string.prisalia_cashier_union_by_tip, String
                                .format("%s%s", StringUtil
                                                .getCurrencySign(mOrderInfo.optString("currencyType")),
                                        StringUtil.prasePrice(mOrderInfo, "ConvertAmount")));
                        bundle.putString("KEY_DISPLAY", display);
                    }

                    intent.putExtras(bundle);
                    startActivityForResult(intent, REQUST_BARCODE);
                } else {
                    // A denied camera permission always shows an alert. For a direct start it also
                    // closes the cashier with code "99".
                    NotesUtil.alert(mActivity, getString(R.string.prisalia_cashier_no_camera_permission));
                    if (!TextUtils.isEmpty(PrisaliaRunningInfo.getOverallParam(mActivity,
                            "PRISALIA_SDK_CASHIER_BANK_CODE"))) {
                        unRegisterPayResultReceiver();
                        JSONObject obj = PrisaliaPayReusltUtil
                                .buildResultData("99", getString(R.string.prisalia_cashier_no_camera_permission));
                        PrisaliaPayReusltUtil.back(mActivity, obj);
                    }
                }
            }
        }
    }


}
