/*
 * Drives the checkout payment screen: it reads the order from the fragment arguments, asks the
 * server for the current time, and if the order is still inside its 15-minute payment window it
 * starts a visible countdown and loads the merchant's pay ways into a list. Tapping a pay way asks
 * the server for a payment order. The reply is dispatched to a hosted web page, the SIC SDK,
 * WeChat Pay or Alipay, while cash on delivery takes its own server check. Each outcome ends in
 * callPaySuccListener or callPayFailListener, which notify the shared Pay listener and finish the
 * activity a second later. Presenters call back into the view methods here, and an ads banner is
 * filled alongside the payment flow.
 */
package com.welbelia.ecommerce.function.e_commerce.pay;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewAnimator;

import com.welbelia.ecommerce.R;
import com.welbelia.ecommerce.function.e_commerce.ECommerce;
import com.welbelia.ecommerce.function.e_commerce.ECommerceBaseFragment;
import com.welbelia.ecommerce.function.e_commerce.ECommerceFragmentBuilder;
import com.welbelia.ecommerce.function.e_commerce.advertisement.model.bean.AdsImageBean;
import com.welbelia.ecommerce.function.e_commerce.advertisement.presenter.AdsObjListPresenter;
import com.welbelia.ecommerce.function.e_commerce.advertisement.view.inter.AdsObjListView;
import com.welbelia.ecommerce.function.e_commerce.pay.adapter.PayAdapter;
import com.welbelia.ecommerce.function.e_commerce.pay.other.model.bean.MerchantPayWayBean;
import com.welbelia.ecommerce.function.e_commerce.pay.other.model.bean.MerchantPaymentByPaywayBean;
import com.welbelia.ecommerce.function.e_commerce.pay.other.presenter.CanCODPresenter;
import com.welbelia.ecommerce.function.e_commerce.pay.other.presenter.GetServiceTimePresenter;
import com.welbelia.ecommerce.function.e_commerce.pay.other.presenter.MerchantPayWayPresenter;
import com.welbelia.ecommerce.function.e_commerce.pay.other.presenter.MerchantPaymentByPaywayPresenter;
import com.welbelia.ecommerce.function.e_commerce.pay.other.presenter.PaidResultVJPresenter;
import com.welbelia.ecommerce.function.e_commerce.pay.other.view.inter.CanCODView;
import com.welbelia.ecommerce.function.e_commerce.pay.other.view.inter.GetServiceTimeView;
import com.welbelia.ecommerce.function.e_commerce.pay.other.view.inter.MerchantPayWayView;
import com.welbelia.ecommerce.function.e_commerce.pay.other.view.inter.MerchantPaymentByPaywayView;
import com.welbelia.ecommerce.function.e_commerce.pay.other.view.inter.PaidResultVJView;
import com.welbelia.ecommerce.pub.view.inter.EcommerceContainerApp;
import com.welbelia.ecommerce.pub.view.page.activity.SicWebViewActivity;
import com.welbelia.fun.appPage.model.AppPageUrls;
import com.welbelia.pay.AlipayAppOrderPayment;
import com.welbelia.pay.AlipayHkPayment;
import com.welbelia.pay.OrderPayment;
import com.welbelia.pay.bean.PayOrder;
import com.welbelia.pay.bean.PayOrderBean;
import com.welbelia.pay.wxpay.WechatPayFusionWalletAppOrderPayment;
import com.welbelia.pay.wxpay.WechatPayHKAppOrderPayment;
import com.welbelia.utils.adapter.ImagesViewPageAdpater;
import com.welbelia.utils.imageUtils.ImageBuilder;
import com.welbelia.utils.mmkv.MMKVHelper;
import com.welbelia.utils.resource.L;
import com.welbelia.utils.resource.SysRes;
import com.welbelia.utils.resource.Toast;
import com.welbelia.utils.view.ImageCarouselIndicator;
import com.welbelia.utils.view.ImageCarouselViewPager;
import com.welbelia.utils.view.OnDebouncedClickListener;
import com.prisalia.sicpaysdk.PrisaliaCenter;
import com.prisalia.sicpaysdk.PrisaliaSDK;
import com.prisalia.utils.NotesUtil;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.umeng.analytics.MobclickAgent;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import org.joda.time.DateTime;
import org.joda.time.Period;
import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;

import rx_activity_result.Result;

/**
 * Each implemented view interface receives replies from the presenter of the same name created in
 * onViewCreated. All of them are attached before the first GetServiceTime request, because those
 * replies drive every screen change here.
 */
public class PayFragment extends ECommerceBaseFragment implements MerchantPayWayView,
        GetServiceTimeView, CanCODView, MerchantPaymentByPaywayView, PaidResultVJView, AdsObjListView {
    /**
     * Returned by Builder.getPageTag as the tag of this page.
     */
    public static final String PAGE_TAG = PayFragment.class.getSimpleName();
    /**
     * The three WeChat result tags are stored in sWxpayResultTagIfFragmentExist by the static
     * onWxPay* methods.
     */
    public static final String ACTION_WXPAY_SUCC = "ACTION_WXPAY_SUCC";
    public static final String ACTION_WXPAY_FAIL = "ACTION_WXPAY_FAIL";
    public static final String ACTION_WXPAY_FAIL_USER_CANCEL = "ACTION_WXPAY_FAIL_USER_CANCEL";

    /**
     * Argument keys shared by Builder.create, which writes them, and afterInject and getPayOrder,
     * which read them back; renaming only one side loses the value.
     */
    private static final String IS_CAN_COD = "IS_CAN_COD";
    private static final String IS_CAN_ONLINE_PAY = "IS_CAN_ONLINE_PAY";
    private static final String IS_LIMIT_PAY_WAY = "IS_LIMIT_PAY_WAY";
    private static final String PAY_ORDER = "PAY_ORDER";
    private static final String ORDER_CREATE_TIME = "ORDER_CREATE_TIME";
    private static final String IF_GLOBAL = "IF_GLOBAL";
    /**
     * Static, so it outlives any fragment instance; each onWxPay* call overwrites the previous
     * tag.
     */
    private static String sWxpayResultTagIfFragmentExist;
    /**
     * Child 0 shows the pay-way list, 1 is shown while a retry reloads, 2 follows empty replies or
     * non-network failures, and 3 follows network failures.
     */
    ViewAnimator mViewAnimator;
    TextView mFailTv;
    TextView mEmptyTv;
    RecyclerView mRvPay;
    TextView mRealPriceTv;
    LinearLayout mCountDownLayout;
    TextView paymentTimeTv;
    /**
     * Flags copied from the arguments in afterInject; IsLimitPayWay is an int, not a boolean.
     */
    boolean IsCanOnlinePay;
    boolean IsCanCOD;
    int IsLimitPayWay;
    boolean mIfGlobal;
    PayAdapter adapter;
    AlertDialog alertDialog;
    /**
     * Pay ways last handed to the adapter; row clicks index into this list by position, so it has
     * to stay in the same order as the adapter data.
     */
    List<MerchantPayWayBean> list;
    MerchantPayWayPresenter merchantPayWayPresenter;
    CanCODPresenter canCODPresenter;
    MerchantPaymentByPaywayPresenter merchantPaymentByPaywayPresenter;
    AlertDialog mTimeoutAlertDialog;
    /**
     * Remaining seconds last emitted by startCountDownTimer; the retry buttons treat a positive
     * value as an open window and skip fetching server time again.
     */
    Long countTime;
    /**
     * At most one timer runs at a time: dealStartCount cancels the old one before replacing it,
     * and onDestroyView cancels it.
     */
    private TextCountDownTimer mCountDownTimer;
    GetServiceTimePresenter getServiceTimePresenter;
    String mOrderCreateTime;
    /**
     * Set to "Clubhourse" once a WeChat payment is launched, and onResume checks it to query the
     * server for the result; nothing in this class clears it again, so every later resume repeats
     * the query.
     */
    private String PayName = "";
    private Subscription mCountDownSubscribe;
    /**
     * Order read from the arguments in onViewCreated; its order number keys every server request
     * made from this page.
     */
    PayOrderBean mPayOrder;
    PaidResultVJPresenter paidResultVJPresenter;

    @Override
    public void showMerchantPayWaySuccUi(List<MerchantPayWayBean> mList) {
        list = mList;
        if (list != null && list.size() > 0) {
            adapter.setData(list);
            mViewAnimator.setDisplayedChild(0);
        } else {
            showMerchantPayWayFailUi(false);
        }
    }

    @Override
    public void showMerchantPayWayFailUi(boolean isNetError) {
        if (isNetError) {
            mViewAnimator.setDisplayedChild(3);
        } else {
            mViewAnimator.setDisplayedChild(2);
        }
    }

    @Override
    public void showGetServiceTimeSuccUi(String ServiceTime) {
        if (ServiceTime != null) {
            // Both strings are parsed by Joda-Time as ISO-8601 instants; a string it cannot parse
            // throws IllegalArgumentException here.
            DateTime ServiceTimeTime = new DateTime(ServiceTime);
            DateTime orderTime = new DateTime(mOrderCreateTime);
            dealStartCount(orderTime, ServiceTimeTime);
        } else {
            SysRes.setVisibleOrGone(mCountDownLayout, false);
            showMerchantPayWayFailUi(false);
        }
    }

    /**
     * 处理计时逻辑
     *
     * @param orderTime 下单时间
     * @param ServiceTimeTime 服务器时间
     */
    private void dealStartCount(DateTime orderTime, DateTime ServiceTimeTime) {
        // The window is open while server time minus 15 minutes is not after the order time,
        // meaning at most 15 minutes have passed. Example: order at 10:00:00 and server at
        // 10:05:30 give an elapsed 330000 ms, so dex is 900000 - 330000 = 570000 ms and the timer
        // starts at 09:30. At exactly 15 minutes dex is 0; at 10:16 the else branch runs.
        if (!ServiceTimeTime.plusMinutes(-15).isAfter(orderTime)) {
            SysRes.setVisibleOrGone(mCountDownLayout, true);
            long dex = 15 * 60 * 1000 - (ServiceTimeTime.getMillis() - orderTime.getMillis());
            // Cancelling first keeps a second server-time reply from leaving two timers that both
            // write to paymentTimeTv and both raise the timeout dialog.
            if (mCountDownTimer != null) {
                mCountDownTimer.cancel();
            }
            mCountDownTimer = new TextCountDownTimer(dex, 1000);
            mCountDownTimer.start();
            // Pay ways are requested only after the window check passes, so an expired order never
            // gets a list to choose from.
            merchantPayWayPresenter.MerchantPayWay(mPayOrder.getOrderNo());
        } else {
            // An expired order still shows the countdown row, frozen at 00:00, behind the timeout
            // dialog.
            SysRes.setVisibleOrGone(mCountDownLayout, true);
            paymentTimeTv.setText("00:00");
            showTimeOutDialog();
        }
    }


    @Override
    public void showGetServiceTimeFailUi(boolean isNetError) {
        if (isNetError) {
            mViewAnimator.setDisplayedChild(3);
        } else {
            mViewAnimator.setDisplayedChild(2);
        }
    }

    @Override
    public void showCanCODViewSuccUi(String result) {
        //可以货到付款
        if ("1".equals(result)) {
            showInfo(getResourceString(R.string.pay_success));
            callPaySuccListener();
        } else {
            showInfo(getResourceString(R.string.pay_fail));
            callPayFailListener();
        }
    }

    @Override
    public void showMerchantPaymentByPaywaySuccUi(MerchantPaymentByPaywayBean bean) {
        if (bean.getResultType() == 1) {
            if (!TextUtils.isEmpty(bean.getPayUrl())) {
                // The hosted page is started through rx_activity_result, so its result arrives in
                // this Action1 and not in onActivityResult.
                SicWebViewActivity.start((Activity) mActivity, bean.getPayUrl(), "", true, -1).subscribe(new Action1<Result<Activity>>() {
                    @Override
                    public void call(Result<Activity> activityResult) {
                        // RESULT_OK reports success. A cancel is not counted as failure: the
                        // server is asked for the real status, and the reply lands in
                        // showPaidResultVJSuccUi. Code 100 reports failure, and any other code is
                        // ignored, leaving the user on the page.
                        switch (activityResult.resultCode()) {
                            case Activity.RESULT_OK:
                                callPaySuccListener();

                                break;
                            case Activity.RESULT_CANCELED:
                                paidResultVJPresenter.paidResultVJ(mPayOrder.getOrderNo());

                                break;
                            case 100:
                                callPayFailListener();
                                break;
                        }

                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // Errors while starting or observing the page are only printed; the screen
                        // is left as it was.
                        throwable.printStackTrace();
                    }
                });

            } else {

                // Payway codes other than 100, 101 and 102 fall through with no action, so the
                // user stays on the list.
                switch (bean.getPayway()) {
                    //SIC支付
                    case 100:
                        showCreateSicPrePaySuccUi(bean);
                        break;
                    //微信支付
                    case 101:
                        wxPay(bean);
                        break;
                    //支付宝支付
                    case 102:
                        // Only the exact wallet type "WalletCN" goes to go2alipay with the raw
                        // order parameter string; every other value, null included, goes to the HK
                        // client with the whole bean.
                        if ("WalletCN".equals(bean.getWalletType())) {
                            go2alipay(bean.getOrderParam());
                        } else {
                            go2alipayHK(bean);
                        }
                        break;
                }
            }
        } else {
            //下单失败 弹窗
            merchantPayWayPresenter.showDialog(bean.getResultMessage(), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    callPayFailListener();
                }
            }, null, false);
        }
    }

    @Override
    public void showPaidResultVJSuccUi(String result) {
        if ("true".equals(result)) {
            Toast.Short(mActivity, mActivity.getString(R.string.pay_success));
            callPaySuccListener();
        } else {
            // The question dialog is built once and kept, so each later unpaid reply shows the
            // same non-cancelable dialog again.
            if (alertDialog == null) {
                alertDialog = new AlertDialog.Builder(getActivity()).setTitle(R.string.Have_you_paid).setCancelable(false).setPositiveButton(R.string.util_text_yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // A yes is taken at the user's word: a confirmation message is shown and
                        // success is reported without another server check.
                        dialog.dismiss();
                        showInfo(R.string.confirmation_payment_results);
                        callPaySuccListener();
                    }
                }).setNegativeButton(R.string.util_text_no, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // A no only closes the dialog; the user stays on the pay page and can pick
                        // a pay way again.
                        dialog.dismiss();
                    }
                })
                        .create();
            }
            alertDialog.show();
        }
    }


    /**
     * Banner carousel views, bound in findViews and filled by showImageListUi.
     */
    ImageCarouselViewPager mBannerPager;
    ImageCarouselIndicator mPagerIndicator;
    RelativeLayout mImageCarouselViewPagerLl;

    /**
     * Created and attached in onViewCreated; the no-argument showImageListUi reads its current
     * image list.
     */
    AdsObjListPresenter mAdsObjListPresenter;

    @Override
    public void showImageListUi() {
        showImageListUi(mAdsObjListPresenter.getAdsImageBeanList());
    }

    /**
     * Builds one URL per ad in list order, so a click position from the pager indexes straight
     * back into mAdsImageBeans. With no URLs only the pager is hidden and its container stays;
     * showEmptyImageListUi is the one that hides the container.
     */
    private void showImageListUi(final List<AdsImageBean> mAdsImageBeans) {
        ArrayList<String> imgeUrlArrayList = new ArrayList<>();
        for (AdsImageBean entity : mAdsImageBeans) {
            imgeUrlArrayList.add(entity.getImageUrl());
        }
        if (imgeUrlArrayList.size() <= 0) {
            mBannerPager.setVisibility(View.GONE);
        } else {
            mBannerPager.setVisibility(View.VISIBLE);
        }
        ImagesViewPageAdpater.OnImageClickListener onImageClickListener = new ImagesViewPageAdpater.OnImageClickListener() {

            @Override
            public void onItemClick(ImageView view, int position) {
                AdsImageBean adsBean = mAdsImageBeans.get(position);
                EcommerceContainerApp ecommerceContainerApp = ECommerce.getInstance().getEcommerceContainerApp();
                // Types 1 and 2 both open the universal jump URL, 3 the external web URL, 4 the
                // Android download URL, and 5 a local call page built from the phone number,
                // title, content and localized confirm and cancel labels; any other type does
                // nothing.
                long adType = adsBean.getAdType();
                if (1 == adType) {
                    ecommerceContainerApp.startAppPage(adsBean.getCardappUniversalJumpURL());
                } else if (2 == adType) {
                    ecommerceContainerApp.startAppPage(adsBean.getCardappUniversalJumpURL());
                } else if (3 == adType) {
                    ecommerceContainerApp.startAppPage(adsBean.getAdExternalLinksWebURL());
                } else if (4 == adType) {
                    ecommerceContainerApp.startAppPage(adsBean.getAndroidDownLoadURL());
                } else if (5 == adType) {
                    String tel = adsBean.getTEL();
                    String content = adsBean.getContent();
                    ecommerceContainerApp.startAppPage(AppPageUrls.Common.Call.newAppLocalInstance(tel, adsBean.getTitle(),
                            content, getString(R.string.util_text_confirm), getString(R.string.util_text_cancel)));

                }
            }
        };

        ImageBuilder builder = new ImageBuilder().setDefaultImageRes(R.drawable.loading_bg_cn_2_1);

        // The carousel starts at index 0 with centre-cropped images; the indicator is attached
        // before switching starts.
        mBannerPager.setImgUrlArrayList(imgeUrlArrayList, 0, onImageClickListener, ImageView.ScaleType.CENTER_CROP, builder);
        mBannerPager.setIndicator(mPagerIndicator);
        mBannerPager.startSwitchBanner();
    }

    @Override
    public void showEmptyImageListUi() {
        mImageCarouselViewPagerLl.setVisibility(View.GONE);
    }

    /**
     * The loading, failure and selection callbacks change nothing on this page, so they are left
     * empty.
     */
    @Override
    public void showLoadingImageListUi() {
    }

    @Override
    public void showFailImageListUi() {
    }

    @Override
    public void showSelectedImageUiAction(AdsImageBean selectedAdsImageBean) {

    }

    /**
     * Holds the page inputs and turns them into the argument Bundle in create. Because it is
     * Parcelable, the builder itself can be written out and rebuilt, which needs writeToParcel and
     * the Parcel constructor to keep the same field order.
     */
    public static class Builder extends ECommerceFragmentBuilder<PayFragment> implements Parcelable {
        private PayOrderBean mPayOrder;
        private boolean IsCanOnlinePay;
        private boolean IsCanCOD;
        private String mOrderCreateTime;
        private int IsLimitPayWay;
        private boolean mIfGlobal;
        private String mActionSource;
        //支付流程1 跳转支付页面
        public Builder(Context context, PayOrderBean payOrder, boolean IsCanOnlinePay, boolean IsCanCOD, int
                IsLimitPayWay, boolean mIfGlobal, String ActionSource) {
            // The short form passes a null order creation time, which showGetServiceTimeSuccUi
            // later parses.
            this(context, payOrder, IsCanOnlinePay, IsCanCOD, IsLimitPayWay, null, mIfGlobal, ActionSource);
        }

        public Builder(Context context, PayOrderBean payOrder, boolean IsCanOnlinePay, boolean IsCanCOD, int
                IsLimitPayWay, String OrderCreateTime, boolean mIfGlobal, String ActionSource) {
            super(context);
            mPayOrder = payOrder;
            this.IsCanOnlinePay = IsCanOnlinePay;
            this.IsCanCOD = IsCanCOD;
            this.IsLimitPayWay = IsLimitPayWay;
            mOrderCreateTime = OrderCreateTime;
            this.mIfGlobal = mIfGlobal;
            this.mActionSource = ActionSource;
        }

        @Override
        public PayFragment create() {
            // Inputs go into arguments rather than fields because Android restores a recreated
            // fragment's arguments but not its fields.
            PayFragment fragment = new PayFragment();
            Bundle args = new Bundle();
            // The order travels as a Serializable; getPayOrder casts it back to PayOrderBean.
            args.putSerializable(PayFragment.PAY_ORDER, mPayOrder);
            args.putBoolean(PayFragment.IS_CAN_ONLINE_PAY, IsCanOnlinePay);
            args.putBoolean(PayFragment.IS_CAN_COD, IsCanCOD);
            args.putInt(PayFragment.IS_LIMIT_PAY_WAY, IsLimitPayWay);
            args.putString(PayFragment.ORDER_CREATE_TIME, mOrderCreateTime);
            args.putBoolean(PayFragment.IF_GLOBAL, mIfGlobal);
            // This key is a literal, not one of the constants above; onAttach reads it with the
            // same spelling.
            args.putString("ARG_ActionSource", mActionSource);
            fragment.setArguments(args);
            return fragment;
        }

        @Override
        public String getPageTag() {
            return PAGE_TAG;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Booleans are written as single bytes, 1 for true, and the Parcel constructor reads
            // any non-zero byte as true. The order must match the reads exactly: swapping the
            // string and the int, for example, would misread every field after them.
            dest.writeSerializable(mPayOrder);
            dest.writeByte(IsCanOnlinePay ? (byte) 1 : (byte) 0);
            dest.writeByte(IsCanCOD ? (byte) 1 : (byte) 0);
            dest.writeString(mOrderCreateTime);
            dest.writeInt(IsLimitPayWay);
            dest.writeByte(mIfGlobal ? (byte) 1 : (byte) 0);
            dest.writeString(mActionSource);
        }

        protected Builder(Parcel in) {
            mPayOrder = (PayOrderBean) in.readSerializable();
            IsCanOnlinePay = in.readByte() != 0;
            IsCanCOD = in.readByte() != 0;
            mOrderCreateTime = in.readString();
            IsLimitPayWay = in.readInt();
            mIfGlobal = in.readByte() != 0;
            mActionSource = in.readString();
        }

        /**
         * Required by the Parcelable contract; Android looks it up by the field name CREATOR.
         */
        public static final Parcelable.Creator<Builder> CREATOR = new Parcelable.Creator<Builder>() {
            @Override
            public Builder createFromParcel(Parcel source) {
                return new Builder(source);
            }

            @Override
            public Builder[] newArray(int size) {
                return new Builder[size];
            }
        };
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        afterInject();

        String ActionSource = getArguments().getString("ARG_ActionSource");
        getGoShopGAPresenter().sendGoShopTracker_Paymentchoose_Enter(ActionSource);

    }

    /**
     * The order itself is not read here; onViewCreated loads it through getPayOrder.
     */
    void afterInject() {
        Bundle arguments = getArguments();
        IsCanOnlinePay = arguments.getBoolean(IS_CAN_ONLINE_PAY);
        IsCanCOD = arguments.getBoolean(IS_CAN_COD);
        IsLimitPayWay = arguments.getInt(IS_LIMIT_PAY_WAY);
        mOrderCreateTime = arguments.getString(ORDER_CREATE_TIME);
        mIfGlobal = arguments.getBoolean(IF_GLOBAL);
    }


    /**
     * Reads the order from the arguments on every call; go2alipay and go2alipayHK use this method
     * rather than the mPayOrder field.
     */
    private PayOrderBean getPayOrder() {
        Bundle arguments = getArguments();
        PayOrderBean order = (PayOrderBean) arguments.getSerializable(PAY_ORDER);
        return order;
    }

    @Override
    public void onResume() {
        super.onResume();
        // 从微信支付返回时查询支付结果
        if ("Clubhourse".equals(PayName)) {
            paidResultVJPresenter.paidResultVJ(mPayOrder.getOrderNo());
        } else {
            MobclickAgent.onResume(getContext());
            MobclickAgent.onPageStart("Go购支付页面");
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Ends the Umeng page and session timing for this page.
        MobclickAgent.onPageEnd("Go购支付页面");
        MobclickAgent.onPause(getContext());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View fragment_pay = inflater.inflate(R.layout.fragment_pay, container, false);
        return fragment_pay;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mPayOrder = getPayOrder();
        merchantPayWayPresenter = new MerchantPayWayPresenter();
        merchantPayWayPresenter.attachView(this);
        getServiceTimePresenter = new GetServiceTimePresenter();
        getServiceTimePresenter.attachView(this);
        canCODPresenter = new CanCODPresenter();
        canCODPresenter.attachView(this);
        merchantPaymentByPaywayPresenter = new MerchantPaymentByPaywayPresenter();
        merchantPaymentByPaywayPresenter.attachView(this);
        paidResultVJPresenter = new PaidResultVJPresenter();
        paidResultVJPresenter.attachView(this);
        mAdsObjListPresenter = new AdsObjListPresenter();
        mAdsObjListPresenter.attachView(this);
        afterViews(view);
        getServiceTimePresenter.GetServiceTime();

        // The ads request runs alongside the payment chain and does not wait for it.
        mAdsObjListPresenter.updateImageList();
    }


    void afterViews(View view) {
        // Binding comes first, then filling, then listeners, because setOnInteractListener needs
        // the adapter that initView creates.
        findViews(view);
        initView();
        setOnInteractListener();
    }

    private void findViews(View view) {
        mViewAnimator = (ViewAnimator) view.findViewById(R.id.mViewAnimator);
        mFailTv = (TextView) view.findViewById(R.id.failTv_);
        mEmptyTv = (TextView) view.findViewById(R.id.emptyTv_);
        mRvPay = (RecyclerView) view.findViewById(R.id.rv_pay);
        mRealPriceTv = (TextView) view.findViewById(R.id.realPay_tv_pay);

        mCountDownLayout = (LinearLayout) view.findViewById(R.id.pay_count_down_time_layout);
        paymentTimeTv = (TextView) view.findViewById(R.id.paymentTimeTv);

        mPagerIndicator = (ImageCarouselIndicator) view.findViewById(R.id.ImageCarouselIndicator_ciccoin_layout_ads_list);
        mBannerPager = (ImageCarouselViewPager) view.findViewById(R.id.ImageCarouselViewPager_ciccoin_layout_ads_list);
        mImageCarouselViewPagerLl = (RelativeLayout) view.findViewById(R.id.ImageCarouselViewPagerLl_ciccoin_layout_ads_list);
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        // Example: a 1080 px wide screen gives a container 270 px tall.
        int widthpx = displayMetrics.widthPixels;
        widthpx = widthpx / 4;
        // 广告栏高度为屏幕宽度的四分之一
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, widthpx);
        // LinearLayout params only take effect if the container's parent is a LinearLayout.
        mImageCarouselViewPagerLl.setLayoutParams(params);
    }

    private void initView() {
        mECommerceToolBarManager.setTitle(getString(R.string.choose_pay_type));
        // The price is shown with two decimals after the unit symbol: a total of 12.5 becomes
        // "12.50", prefixed by getPriceUnitPositive().
        String reamlPay = new DecimalFormat("0.00").format(mPayOrder.getTotalPrice());
        mRealPriceTv.setText(ECommerce.getInstance().getPriceUnitPositive() + reamlPay);

        // The adapter starts empty; showMerchantPayWaySuccUi fills it once the pay ways arrive.
        adapter = new PayAdapter(getActivity());
        mRvPay.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRvPay.setAdapter(adapter);

    }

    private void setOnInteractListener() {
        adapter.setOnItemClickListener(new PayAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {

                MerchantPayWayBean mMerchantPayWayBean = list.get(position);
                // Offline pay ways go to the cash-on-delivery check. Pay ways 8, 9 and 14 first
                // show the notice dialog from showEditorDialog, and every other online way asks
                // for a payment order straight away with the pay-way id and wallet.
                if (mMerchantPayWayBean.isOfflinePay()) {
                    //货到付款
                    canCODPresenter.CanCOD(mPayOrder.getOrderNo());
                } else {
                    if (mMerchantPayWayBean.getPayWay() == 8 || mMerchantPayWayBean.getPayWay() == 9 || mMerchantPayWayBean.getPayWay() == 14) {
                        //先弹出提示窗
                        showEditorDialog(mPayOrder.getOrderNo(), mMerchantPayWayBean.getPayWayId(), mMerchantPayWayBean
                                .getWallet());
                    } else {
                        merchantPaymentByPaywayPresenter.MerchantPaymentByPayway(mPayOrder.getOrderNo(),
                                mMerchantPayWayBean.getPayWayId(), mMerchantPayWayBean.getWallet());
                    }
                }
            }
        });

        mFailTv.setOnClickListener(new OnDebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                // Both retry texts switch to child 1 and then reload: only the pay-way list when
                // countTime holds a positive remaining time, otherwise the server time, which
                // checks the payment window again.
                mViewAnimator.setDisplayedChild(1);
                if (countTime != null && countTime > 0) {
                    merchantPayWayPresenter.MerchantPayWay(mPayOrder.getOrderNo());
                } else {
                    getServiceTimePresenter.GetServiceTime();
                }
            }
        });
        mEmptyTv.setOnClickListener(new OnDebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                // Same retry behaviour as the failure text above.
                mViewAnimator.setDisplayedChild(1);
                if (countTime != null && countTime > 0) {
                    merchantPayWayPresenter.MerchantPayWay(mPayOrder.getOrderNo());
                } else {
                    getServiceTimePresenter.GetServiceTime();
                }
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (merchantPayWayPresenter != null) {
            merchantPayWayPresenter.detachView(false);
        }
        // Cancelling the timer stops onTick from writing to views that are gone and stops onFinish
        // from raising the timeout dialog.
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
        }

    }

    @Override
    public boolean onBackPressed() {
        // Order types 3 and 4 need confirmation to leave. Returning true consumes the back press
        // so the page stays until the user confirms, and any other type uses the base behaviour.
        if (mPayOrder.getOrderType() == 3 || mPayOrder.getOrderType() == 4) {
            backUnFinishOrder();
            return true;
        } else {
            return super.onBackPressed();
        }
    }

    private void backUnFinishOrder() {
        // Confirming counts as a failed payment and closes the page after the usual one-second
        // delay; cancelling leaves everything as it was.
        new AlertDialog.Builder(getActivity()).setMessage(mActivity.getString(R.string.give_up_pay))
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        callPayFailListener();
                    }
                })
                .setNegativeButton(R.string.cancel, null).create().show();
    }


    @Override
    public void onDetach() {
        super.onDetach();
    }

    /**
     * 开始倒计时
     */
    private void startCountDownTimer(final Long seconds) {
        // Counts down from seconds to 0 once per second and updates the view on the main thread.
        // interval emits 0, 1, 2 and so on, take(seconds + 1) keeps that many ticks, and map turns
        // each tick into seconds - tick. Example: seconds = 3 shows 00:03, 00:02, 00:01 and 00:00,
        // and then onCompleted raises the timeout dialog. On an error it starts again from the
        // last countTime.
        mCountDownSubscribe = Observable.interval(0, 1, TimeUnit.SECONDS)
                .take(seconds.intValue() + 1)
                .map(new Func1<Long, Long>() {
                    @Override
                    public Long call(Long increaseTime) {
                        return seconds - increaseTime;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Long>() {
                    @Override
                    public void onCompleted() {
                        showTimeOutDialog();
                    }

                    @Override
                    public void onError(Throwable e) {
                        startCountDownTimer(countTime);
                    }

                    @Override
                    public void onNext(Long aLong) {
                        countTime = aLong;
                        // Shows minutes within the hour and seconds within the minute: 570 gives
                        // 09:30, while 3700 gives 01:40 because whole hours are dropped.
                        paymentTimeTv.setText(String.format(Locale.CHINA, "%02d:%02d", (countTime % 3600) / 60,
                                countTime % 60));
                    }
                });
    }

    /**
     * 支付超时的弹框
     */
    public void showTimeOutDialog() {
        // Each call builds and shows a new dialog and stores it in mTimeoutAlertDialog, which both
        // listeners below dismiss.
        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
        View inflate = LayoutInflater.from(mActivity).inflate(R.layout.dialog_pay_time_out, null);
        TextView iKnowTv = (TextView) inflate.findViewById(R.id.i_know_tv);
        builder.setView(inflate);
        // Tapping the button and cancelling the dialog both report a failed payment and close the
        // page.
        iKnowTv.setOnClickListener(new OnDebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                super.showMethodPathInLogCat();
                mTimeoutAlertDialog.dismiss();
                callPayFailListener();
            }
        });
        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                mTimeoutAlertDialog.dismiss();
                callPayFailListener();
            }
        });
        mTimeoutAlertDialog = builder.show();
    }


    /**
     * Shows the remaining time of the window started by dealStartCount as mm:ss once per second,
     * and raises the timeout dialog when it runs out.
     */
    @SuppressWarnings({"FieldCanBeLocal", "unchecked"})
    private class TextCountDownTimer extends CountDownTimer {
        int minutes;
        int seconds;

        public TextCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Joda's Period splits the millis into hours, minutes, seconds and millis, so
            // getMinutes gives minutes within the hour. Example: 570000 ms gives 9 and 30, shown
            // as 09:30; values under 10 get a leading zero.
            Period mPeriod = new Period(millisUntilFinished);
            minutes = mPeriod.getMinutes();
            seconds = mPeriod.getSeconds();

            String strTime_secends;
            if (seconds < 10) {
                strTime_secends = "0" + seconds;
            } else {
                strTime_secends = seconds + "";
            }
            String strTime_minutes;
            if (minutes < 10) {
                strTime_minutes = "0" + minutes;
            } else {
                strTime_minutes = "" + minutes;
            }
            paymentTimeTv.setText(strTime_minutes + ":" + strTime_secends);
        }

        @Override
        public void onFinish() {
            showTimeOutDialog();
        }
    }

    /**
     * The shared listener from Pay may be null, and then only the page closes. The activity is
     * finished one second after the listener call returns, through a Handler on the calling
     * thread's looper.
     */
    private void callPayFailListener() {
        PayListener payListener = Pay.getInstance().getPayListener();
        if (payListener != null)
            payListener.payFailListener();
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                mActivity.finish();
            }
        }, 1000);
    }

    /**
     * Mirror of callPayFailListener for success; both paths end by finishing the activity.
     */
    private void callPaySuccListener() {
        PayListener payListener = Pay.getInstance().getPayListener();
        if (payListener != null)
            payListener.paySuccListener();
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                mActivity.finish();
            }
        }, 1000);
    }


    //弹窗
    private void showEditorDialog(final String OrdersCode, final long Payway, final String WalletType) {
        // The notice dialog is non-cancelable, so its confirm button is the only way on.
        // Confirming asks for the payment order with the same arguments the direct path uses.
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.payment_dialog_sic_notice, null, false);
        Button button = (Button) view.findViewById(R.id.ConfirmBtn_payment_dialog_sic_notice);

        final AlertDialog lShow = new AlertDialog.Builder(getActivity()).setCancelable(false).setView(view).show();

        button.setOnClickListener(new OnDebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                super.showMethodPathInLogCat();
                lShow.dismiss();
                //调用创建SIC支付支付单
                merchantPaymentByPaywayPresenter.MerchantPaymentByPayway(OrdersCode, Payway, WalletType);
            }
        });
    }


    /**
     * 微信支付成功回调。纯支付。
     */
    public static void onWxPaySucc(Context context) {
        // Static and needs no instance: it only records the outcome tag, and the context argument
        // is not used.
        sWxpayResultTagIfFragmentExist = ACTION_WXPAY_SUCC;
    }

    /**
     * 微信支付失败回调。纯支付。
     */
    public static void onWxPayFail(Context context) {
        sWxpayResultTagIfFragmentExist = ACTION_WXPAY_FAIL;
    }

    /**
     * 微信支付用户取消回调。纯支付。
     */
    public static void onWxPayFailUserCancel(Context context) {
        sWxpayResultTagIfFragmentExist = ACTION_WXPAY_FAIL_USER_CANCEL;
    }

    private void wxPay(MerchantPaymentByPaywayBean bean) {
        // A dualWallet of 0 takes the HK WeChat client; any other value takes the fusion-wallet
        // client, which needs the app_id, partner id, token, nonce, timestamp and sign from the
        // server reply.
        if (bean.getDualWallet() == 0) {
            // The payment bean carries the server's order code and total amount; the other values
            // are passed exactly as given.
            PayOrderBean build = new PayOrderBean("", bean.getOrdersCode(), 2, bean.getTotalAmount(), "", null);//总额
            WechatPayHKAppOrderPayment.WxConfig wxConfig = new WechatPayHKAppOrderPayment.WxConfig(bean.getToken_id(), bean.getApp_id());
            WechatPayHKAppOrderPayment client = new WechatPayHKAppOrderPayment(getActivity(), wxConfig, build);
            client.startPay();
            // PayName is set after startPay returns, so onResume queries the payment status when
            // the user comes back from WeChat.
            PayName = "Clubhourse";
            WechatPayHKAppOrderPayment.setJumpTargetPage("Clubhourse");
        } else {
            IWXAPI msgApi = WXAPIFactory.createWXAPI(getActivity(), null);
            try {
                // 微信客户端支持支付的最低 API 版本
                if (msgApi.getWXAppSupportAPI() >= 570425345) {
                    // Reached only when the installed WeChat reports an API level at or above the
                    // threshold; otherwise a tip toast is shown and PayName keeps its value.
                    WechatPayFusionWalletAppOrderPayment.WxConfig wxConfig = new WechatPayFusionWalletAppOrderPayment
                            .WxConfig(bean.getApp_id(), bean.getPartnerId(), bean.getToken_id(), bean.getNoncestr(),
                            bean.getTimestamp(), bean.getSign());
                    WechatPayFusionWalletAppOrderPayment client = new WechatPayFusionWalletAppOrderPayment(getActivity
                            (), wxConfig);
                    client.startPay();
                    PayName = "Clubhourse";
                } else {
                    android.widget.Toast.makeText(getActivity(), getString(R.string.pay_way_wechatPay_pay_tips), android
                            .widget.Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                // Any failure here, including one thrown by the WeChat API, is only printed;
                // PayName keeps its value if startPay throws.
                e.printStackTrace();
            }
        }

    }

    //发起SIC预支付
    private void showCreateSicPrePaySuccUi(MerchantPaymentByPaywayBean bean) {
        // Builds the PRE_PAY request from the merchant, terminal, child merchant, token and bank
        // fields of the server reply, with access_type fixed at "2" and empty reserved fields,
        // then hands it to the SIC SDK. The SDK's result comes back through onActivityResult under
        // request code 65281.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("busi_code", "PRE_PAY");
            jsonObject.put("merchant_no", bean.getMerchant_no());

            jsonObject.put("terminal_no", bean.getTerminal_no());
            jsonObject.put("child_merchant_no", bean.getChild_merchant_no());
            jsonObject.put("token_id", bean.getToken_id());
            jsonObject.put("access_type", "2");
            jsonObject.put("bank_code", bean.getBank_code());

            jsonObject.put("reserved1", "");
            jsonObject.put("reserved2", "");
            jsonObject.put("reserved3", "");
            NotesUtil.log(getContext(), jsonObject.toString());

            // The SDK language is set from the language saved in MMKV before each start.
            PrisaliaSDK.changeLanguage(getActivity(), MMKVHelper.getCurrentLanguage());
            PrisaliaCenter.startPrisalia(getActivity(), jsonObject,
                    getResourceString(R.string.sicprepay_prisalia));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Takes the raw order parameter string; the SDK callbacks map straight to success and failure,
     * and each of them closes the page.
     */
    private void go2alipay(String bean) {
        OrderPayment.OnFragmentCallBack onFragmentCallBack = new OrderPayment.OnFragmentCallBack() {
            @Override
            public void paySucc(PayOrder payOrder, String PaySerialNumber, String datetime) {
                callPaySuccListener();
            }

            @Override
            public void PayFail(String PaySerialNumber, String datetime) {
                callPayFailListener();
            }
        };
        OrderPayment client = new AlipayAppOrderPayment(getActivity(), getPayOrder(), bean, onFragmentCallBack);
        client.startPay();
    }

    /**
     * Unlike go2alipay, a reported success is checked through the server status query, and a
     * failure only shows a toast so the user can choose again.
     */
    private void go2alipayHK(MerchantPaymentByPaywayBean bean) {
        OrderPayment.OnFragmentCallBack onFragmentCallBack = new OrderPayment.OnFragmentCallBack() {
            @Override
            public void paySucc(PayOrder payOrder, String PaySerialNumber, String datetime) {
                paidResultVJPresenter.paidResultVJ(mPayOrder.getOrderNo());

            }

            @Override
            public void PayFail(String PaySerialNumber, String datetime) {
                Toast.Short(mActivity, mActivity.getString(R.string.pay_fail));
            }
        };
        OrderPayment client = new AlipayHkPayment(getActivity(), getPayOrder(), bean.getOrderParam(), onFragmentCallBack);
        client.startPay();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Handles the SIC SDK result under request code 65281. Response codes "00" and "03" both
        // lead to the server status query. Any other code, or a missing or null resp_code read as
        // "", shows a failure toast and leaves the user on the page, and other request codes are
        // ignored.
        switch (requestCode) {
            // SIC支付结果
            case 65281:
                String result = data.getStringExtra("prisaliaPayResult");
                try {
                    // A result string that is not valid JSON throws JSONException, which is only
                    // printed, so nothing changes on screen.
                    JSONObject jsonResult = new JSONObject(result);
                    L.e("l_payment", jsonResult.toString());
                    String resp_code = "";
                    if (!jsonResult.isNull("resp_code")) {
                        resp_code = jsonResult.optString("resp_code");
                    }
                    if (resp_code.equals("00")) {
                        paidResultVJPresenter.paidResultVJ(mPayOrder.getOrderNo());
                    } else if (resp_code.equals("03")) {
                        paidResultVJPresenter.paidResultVJ(mPayOrder.getOrderNo());
                    } else {
                        Toast.Short(mActivity, mActivity.getString(R.string.pay_fail));
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

                break;
            default:
                break;
        }
    }
}
