/*
 * Payment screen for an order passed in as encoded text. initPresenter decodes the order and
 * builds three presenters: one lists the merchant's pay ways, one creates a payment for the chosen
 * way, and one queries the paid result. initView needs the order from initPresenter, and
 * initOnClickListener needs the adapter and button built in initView. A pay way tap enables the
 * button. pay() sends the payment, and when a pay URL comes back the page opens it and checks the
 * result in onResume on return.
 */
package com.welbelia.fun.PayView.act;

import android.content.Context;
import android.content.Intent;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.model.exception.UserNotLoginException;
import com.welbelia.fun.PayView.R;
import com.welbelia.fun.PayView.adapter.PayAdapter;
import com.welbelia.fun.PayView.base.PayBaseActivity;
import com.welbelia.fun.PayView.other.model.bean.MerchantPayWayBean;
import com.welbelia.fun.PayView.other.model.bean.MerchantPaymentByPaywayBean;
import com.welbelia.fun.PayView.other.model.bean.PayBean;
import com.welbelia.fun.PayView.other.model.bean.ResultsBean;
import com.welbelia.fun.PayView.other.presenter.MerchantPayWayPresenter;
import com.welbelia.fun.PayView.other.presenter.MerchantPaymentByPayWayPresenter;
import com.welbelia.fun.PayView.other.presenter.PaidResultVJPresenter;
import com.welbelia.fun.PayView.other.view.inter.MerchantPayWayView;
import com.welbelia.fun.PayView.other.view.inter.MerchantPaymentByPayWayView;
import com.welbelia.fun.PayView.other.view.inter.PaidResultVJView;
import com.google.gson.Gson;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * 网页要求付款时（common/PaymentNeedCallback?data=…）的付款页：显示订单，选择付款方式后向后台建立付款，
 * 打开付款网址；回到本页时查询付款结果
 */
public class PayAct extends PayBaseActivity implements MerchantPayWayView, MerchantPaymentByPayWayView, PaidResultVJView {
    private static final String EXTRA_Data = "EXTRA_Data";

    /**
     * Null when the passed data could not be decoded.
     */
    private PayBean mPayBean;
    /**
     * Starts empty, so pay() finds no valid position before the pay ways arrive.
     */
    private List<MerchantPayWayBean> mPayWays = new ArrayList<>();
    private MerchantPayWayPresenter mMerchantPayWayPresenter;
    private MerchantPaymentByPayWayPresenter mMerchantPaymentByPayWayPresenter;
    private PaidResultVJPresenter mPaidResultVJPresenter;
    private PayAdapter mPayAdapter;
    private TextView mOrderTv;
    private TextView mMessageTv;
    private Button mPayBtn;
    /**
     * Set when the pay URL page opens; onResume uses it to query the result once on return.
     */
    private boolean mIsWaitingPayResult;

    /**
     * @param data 订单资料：PayBean 的 JSON（经 URL 编码或 Base64）
     */
    public static void start(Context context, String data) {
        context.startActivity(new Intent(context, PayAct.class).putExtra(EXTRA_Data, data));
    }

    /**
     * @return data 所含的订单；无法解析为 null
     */
    static PayBean parsePayBean(String data) {
        // Without data there is no order.
        if (data == null) {
            return null;
        }
        String json;
        try {
            // Tries URL decoding first; text that fails to decode is kept as it was.
            json = URLDecoder.decode(data, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            json = data;
        }
        // Text that does not look like a JSON object is treated as Base64 and decoded as UTF-8. A
        // URL-encoded JSON therefore decodes to text beginning with "{" and goes straight to Gson,
        // while Base64 input is decoded first.
        if (!json.trim().startsWith("{")) {
            try {
                json = new String(Base64.decode(json, Base64.DEFAULT), StandardCharsets.UTF_8);
            } catch (IllegalArgumentException e) {
                // Invalid Base64 means there is no order.
                return null;
            }
        }
        try {
            return new Gson().fromJson(json, PayBean.class);
        } catch (RuntimeException e) {
            return null;
        }
    }

    @Override
    protected int initLayout() {
        return R.layout.pay_act_main;
    }

    @Override
    protected void initPresenter() {
        mPayBean = parsePayBean(getIntent().getStringExtra(EXTRA_Data));
        // With no order, the presenters are still created so that onDestroy can detach them;
        // initData then shows the failure message and requests nothing.
        int payType = mPayBean == null ? 0 : mPayBean.getPayType();
        mMerchantPayWayPresenter = new MerchantPayWayPresenter(mPayBean == null ? "" : mPayBean.getOrderNo(), payType,
                mPayBean == null ? 0 : mPayBean.getSource());
        mMerchantPayWayPresenter.attachView(this);
        mMerchantPaymentByPayWayPresenter = new MerchantPaymentByPayWayPresenter(payType);
        mMerchantPaymentByPayWayPresenter.attachView(this);
        mPaidResultVJPresenter = new PaidResultVJPresenter(payType);
        mPaidResultVJPresenter.attachView(this);
    }

    @Override
    protected void initView() {
        ViewGroup root = (ViewGroup) findViewById(R.id.content_pay_act_main);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        mOrderTv = new TextView(this);
        mMessageTv = new TextView(this);
        RecyclerView recyclerView = new RecyclerView(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        mPayAdapter = new PayAdapter(this);
        recyclerView.setAdapter(mPayAdapter);
        mPayBtn = new Button(this);
        mPayBtn.setText(android.R.string.ok);
        // Disabled until a pay way is tapped.
        mPayBtn.setEnabled(false);
        layout.addView(mOrderTv);
        // A height of 0 with weight 1 gives the list the room left over by the texts and the
        // button.
        layout.addView(recyclerView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        layout.addView(mMessageTv);
        layout.addView(mPayBtn);
        root.addView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        if (mPayBean != null) {
            // Shows the title, the order number and the amount, one per line.
            mOrderTv.setText(mPayBean.getTitle() + "\n" + mPayBean.getOrderNo() + "\n" + mPayBean.getActualPayment());
        }
    }

    @Override
    protected void initOnClickListener() {
        mPayAdapter.setOnItemClickListener(new PayAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Any tap enables paying; pay() then reads the adapter's selected position.
                mPayBtn.setEnabled(true);
            }
        });
        mPayBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pay();
            }
        });
    }

    @Override
    protected void initData() {
        if (mPayBean == null) {
            mMessageTv.setText(R.string.util_toast_failed_get_data);
            return;
        }
        mMerchantPayWayPresenter.MerchantPayWay();
    }

    private void pay() {
        int position = mPayAdapter.getPosition();
        // Guards against having no selection and against a position beyond the current pay way
        // list.
        if (position < 0 || position >= mPayWays.size()) {
            return;
        }
        MerchantPayWayBean payWay = mPayWays.get(position);
        long userId;
        try {
            UserInterface user = getUser_2();
            userId = Long.parseLong(user.getUserId());
        } catch (UserNotLoginException | NumberFormatException e) {
            showUserLoginUiAction();
            return;
        }
        // The amount is sent in hundredths. Rounding turns a product such as 12.34 × 100 that
        // lands just under 1234 into 1234, where a cast could give 1233.
        long amount = Math.round(mPayBean.getActualPayment() * 100);
        mMerchantPaymentByPayWayPresenter.MerchantPaymentByPayWay(mPayBean.getOrderNo(), amount, payWay.getWallet(), userId, payWay.getPayWayId());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Cleared first, so only the first resume after the pay URL opens queries the result.
        if (mIsWaitingPayResult) {
            mIsWaitingPayResult = false;
            mPaidResultVJPresenter.paidResultVJ(mPayBean.getOrderNo());
        }
    }

    @Override
    protected void onDestroy() {
        // Each presenter attached in initPresenter is detached here, before super.onDestroy.
        mMerchantPayWayPresenter.detachView(false);
        mMerchantPaymentByPayWayPresenter.detachView(false);
        mPaidResultVJPresenter.detachView(false);
        super.onDestroy();
    }

    @Override
    public void showMerchantPayWayUi(List<MerchantPayWayBean> beans) {
        // Kept in step with the adapter, so pay() maps the selected position to the same pay way.
        mPayWays = beans;
        mPayAdapter.setData(beans);
        mMessageTv.setText("");
    }

    @Override
    public void showMerchantPayWayFailUi() {
        mMessageTv.setText(R.string.util_toast_failed_get_data);
    }

    @Override
    public void showMerchantPayWayEmptyUi() {
        mMessageTv.setText("-");
    }

    @Override
    public void showMerchantPayWayLoadingDialog() {
        mMessageTv.setText("…");
    }

    @Override
    public void showMerchantPaymentByPayWaySuccUi(MerchantPaymentByPaywayBean bean) {
        String payUrl = bean.getPayUrl();
        // With no pay URL the result is queried at once. Otherwise the flag is set before the URL
        // opens, so onResume checks the result when the user comes back.
        if (payUrl == null || payUrl.isEmpty()) {
            mPaidResultVJPresenter.paidResultVJ(mPayBean.getOrderNo());
            return;
        }
        mIsWaitingPayResult = true;
        getAppPageStarterPresenter().startAppPage(payUrl);
    }

    @Override
    public void showPaidResultVJSuccUi(ResultsBean bean) {
        mMessageTv.setText(bean.getResultMessage());
        // Only result type 1 closes the page with RESULT_OK. Any other type shows its message and
        // leaves the page open for another try.
        if (bean.getResultType() == 1) {
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    public void showPaidResultVJSuccUi(String msg) {
        // Shows a result that came back as a plain message, leaving the page open.
        mMessageTv.setText(msg);
    }
}
