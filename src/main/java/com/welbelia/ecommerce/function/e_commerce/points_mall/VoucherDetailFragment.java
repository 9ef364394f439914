/*
 * Shows the details of one voucher held by the signed-in user: image, name, points, face value,
 * validity, usable range, use condition, grant source, HTML instructions and, for in-store
 * vouchers, a code with a QR image. The Builder puts the voucher id into the fragment arguments,
 * and onAttach reads it back. onViewCreated reads the user token and starts the detail request,
 * then looks up the views. The server JSON passes through ServerResultHandler and is parsed with
 * Gson into mVoucherDetailBean, which updataUI renders. A state chosen from used, expired or
 * usable decides which price layout, tip and use button appear.
 */
package com.welbelia.ecommerce.function.e_commerce.points_mall;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welbelia.ecommerce.R;
import com.welbelia.ecommerce.function.e_commerce.ECommerce;
import com.welbelia.ecommerce.function.e_commerce.home.view.page.ECHomeFragment;
import com.welbelia.ecommerce.function.e_commerce.home.view.page.MerchantProductListFragment;
import com.welbelia.ecommerce.function.e_commerce.points_mall.bean.VoucherDetailBean;
import com.welbelia.ecommerce.function.e_commerce.util.ServerResultHandler;
import com.welbelia.mainland.publibs.helper.PriceUtils;
import com.welbelia.mainland.publibs.helper.QrHelper;
import com.welbelia.mainland.publibs.imagemodule.ImageModule;
import com.welbelia.mainland.publibs.personalcenter.PersonalCenterException;
import com.welbelia.mainland.publibs.serverrequest.RequestStatus;
import com.welbelia.utils.imageUtils.ImageBuilder;
import com.welbelia.utils.serverrequest.HttpRequestable;
import com.welbelia.utils.serverrequest.OnReceiveHttpSuccResultListener;
import com.welbelia.utils.serverrequest.ServerOption;
import com.welbelia.utils.view.OnDebouncedClickListener;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

import org.joda.time.DateTime;

/**
 * 优惠券详情fragment
 */
public class VoucherDetailFragment extends PointsMallBaseFragment {
    /**
     * Argument key written by Builder.create and read in onAttach, so both sides must use this
     * same key.
     */
    private static final String EXTRA_VOUCHER_ID = "EXTRA_VOUCHER_ID";
    /**
     * Tag the Builder returns from getPageTag, taken from the class simple name.
     */
    public static final String PAGE_TAG = VoucherDetailFragment.class.getSimpleName();
    /**
     * View references filled by findViews from fragment_ec_voucher_detail. They are null until
     * onViewCreated runs, so updataUI must not run before that.
     */
    ImageView mVoucherIMGDetail;
    TextView mVoucherInformationTV;
    TextView mIntegralTV;
    TextView textView2;
    TextView textView3;
    TextView mPriceTV;
    TextView mValuableTv;
    TextView mVoucherIsUsed;
    TextView mVoucherUsableRangeTV;
    TextView mVoucherConditionTV;
    TextView mVoucherValidityTV;
    TextView mVoucherForm;
    WebView mVoucherDescription;
    TextView mVoucherNumber;
    ImageView mVoucherBarcode;
    LinearLayout mRuleDescriptionLL;
    LinearLayout OffLineLL;
    TextView mDesTips;
    RelativeLayout mUsedPriceLayout;
    RelativeLayout mUnUsedPriceLayout;
    TextView mPriceTv;
    TextView mTvUse;
    /**
     * Voucher id read from the arguments in onAttach. The Builder stores an int widened to long,
     * and the request casts it back to int, so 1024 travels as 1024L and returns as 1024.
     */
    long mVoucherId;
    /**
     * Parsed server response. It is null until the detail request succeeds, and both render paths
     * check it before calling updataUI.
     */
    private VoucherDetailBean mVoucherDetailBean;
    /**
     * Token of the signed-in user, read in initDatas. It stays null when no user is logged in.
     */
    private String mUserToken = null;
    private AlertDialog mQrCodeAlertDialog;

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(getContext());
        // Reports the page start to the analytics agent under a fixed page name. onPause ends the
        // same name, so the two strings must stay identical.
        MobclickAgent.onPageStart("Go\u8d2dCIC Coin\u5956\u8d4f\u9875\u5151\u6362\u8bb0\u5f55\u8be6\u60c5\u9875");
    }

    @Override
    public void onPause() {
        super.onPause();
        // Ends the page before pausing the session, which is the reverse of the order in onResume.
        MobclickAgent.onPageEnd("Go\u8d2dCIC Coin\u5956\u8d4f\u9875\u5151\u6362\u8bb0\u5f55\u8be6\u60c5\u9875");
        MobclickAgent.onPause(getContext());
    }

    @Override
    public void onAttach(Activity activity) {
        // The fragment must be created through Builder.create so that the arguments bundle
        // carrying EXTRA_VOUCHER_ID exists when onAttach runs.
        super.onAttach(activity);

        //外部传入
        mVoucherId = getArguments().getLong(EXTRA_VOUCHER_ID);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates without attaching, because the fragment manager adds the view to the container
        // itself.
        return inflater.inflate(R.layout.fragment_ec_voucher_detail, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Order matters here. AfterInject reads the token and sends the request, and AfterViews
        // then looks up the views. For a fresh request, rendering happens later from the result
        // listener through parseVoucherDetailsResultData.
        AfterInject();
        AfterViews(view);
    }

    void AfterInject() {
        // initDatas must run before requestDatas because the request carries mUserToken.
        initDatas();
        requestDatas();
    }

    private void initDatas() {
        try {
            // getUser throws UserNotLoginException when nobody is logged in. The catch only prints
            // the trace, so mUserToken stays null and the request is still sent.
            mUserToken = ECommerce.getInstance().getPersonalCenterModule().getUser().getUserToken();
        } catch (PersonalCenterException.UserNotLoginException e) {
            e.printStackTrace();
        }
    }

    private void requestDatas() {
        // 优惠券详情
        requestService_VoucherDetails();
    }

    void AfterViews(View view) {
        findViews(view);

        initUI();

        // The bean is already set only if a response arrived before this view was built, for
        // example when the view is recreated while the fragment keeps its fields. Otherwise the
        // result handler renders later.
        if (mVoucherDetailBean != null) {
            updataUI();
        }
    }

    private void findViews(View view) {
        mVoucherIMGDetail = view.findViewById(R.id.voucher_detail_imgvp);
        mVoucherInformationTV = view.findViewById(R.id.voucher_information);
        mIntegralTV = view.findViewById(R.id.voucher_integral_tv);
        textView2 = view.findViewById(R.id.textView2);
        textView3 = view.findViewById(R.id.textView3);
        mPriceTV = view.findViewById(R.id.voucher_price_tv);
        mValuableTv = view.findViewById(R.id.voucher_valuable_tips);
        mVoucherIsUsed = view.findViewById(R.id.voucher_isused);
        mVoucherUsableRangeTV = view.findViewById(R.id.voucher_usable_range);
        mVoucherConditionTV = view.findViewById(R.id.voucher_use_condition);
        mVoucherValidityTV = view.findViewById(R.id.vourcher_validity);
        mVoucherForm = view.findViewById(R.id.voucher_form);
        mVoucherDescription = view.findViewById(R.id.rule_description);
        mVoucherNumber = view.findViewById(R.id.voucher_number);
        mVoucherBarcode = view.findViewById(R.id.voucher_barcode);
        mRuleDescriptionLL = view.findViewById(R.id.rule_description_ll);
        OffLineLL = view.findViewById(R.id.offline_ll);
        mDesTips = view.findViewById(R.id.description_tips);
        mUsedPriceLayout = view.findViewById(R.id.voucher_price_used_layout);
        mUnUsedPriceLayout = view.findViewById(R.id.voucher_price_unused_layout);
        mPriceTv = view.findViewById(R.id.ec_par_value);
        mTvUse = view.findViewById(R.id.tvUse);
    }

    private void initUI() {
        // Sets the toolbar title of the host activity, held in the inherited mActivity.
        mActivity.getToolBarManager().setTitle(R.string.voucher_detail);
    }

    /**
     * 刷新UI
     */
    private void updataUI() {
        // Shows the detail image, using the same loading drawable while loading, on failure and
        // for an empty URI.
        new ImageBuilder()
                .setImageResOnLoading(R.drawable.ec_loading_bg_cn_1_1)
                .setImageResOnFail(R.drawable.ec_loading_bg_cn_1_1)
                .setImageResForEmptyUri(R.drawable.ec_loading_bg_cn_1_1)
                .animate()
                .display(mVoucherIMGDetail, mVoucherDetailBean.getDetailImage());
        mVoucherIMGDetail.setOnClickListener(new OnDebouncedClickListener() {
            @Override
            public void onDebouncedClick(View view) {
                super.showMethodPathInLogCat();
                String lVoucherImageUrl = mVoucherDetailBean.getDetailImage();
                // The preview opens only for a non-empty URL, as a one-item list that starts at
                // index 0.
                if (!TextUtils.isEmpty(lVoucherImageUrl)) {
                    ArrayList<String> lImageList = new ArrayList<>();
                    lImageList.add(lVoucherImageUrl);
                    ImageModule.getInstance().showMultiImagePreviewPage(VoucherDetailFragment.this.getContext(), lImageList, 0);
                }
            }
        });
        mVoucherInformationTV.setText(mVoucherDetailBean.getVoucherName());

        // The expiry is built once here and used both for the expired check and for the validity
        // text further down.
        DateTime lValidityTime = new DateTime(mVoucherDetailBean.getExpirationDate());

        //是否已使用
        if (mVoucherDetailBean.isUsed()) {
            // Used state: shows the used price layout and a "spent on" tip with the use date as
            // yyyy/MM/dd, greys the points and hides the use button. The expiry date is not
            // checked in this branch.
            mUsedPriceLayout.setVisibility(View.VISIBLE);
            mValuableTv.setVisibility(View.VISIBLE);
            mValuableTv.setText(String.format(mActivity.getString(R.string.vourcher_spent_on), new DateTime(mVoucherDetailBean.getUseTime()).toString("yyyy/MM/dd")));
            mIntegralTV.setTextColor(mActivity.getResources().getColor(R.color.cicm_black_999999));
            mTvUse.setVisibility(View.GONE);
        } else {
            //是否过期
            if (lValidityTime.isBefore(DateTime.now())) {
                mUsedPriceLayout.setVisibility(View.VISIBLE);
                mValuableTv.setVisibility(View.VISIBLE);
                mValuableTv.setText(mActivity.getString(R.string.expired));
                mIntegralTV.setTextColor(mActivity.getResources().getColor(R.color.cicm_black_999999));
                mPriceTV.setTextColor(mActivity.getResources().getColor(R.color.cicm_black_999999));
                mDesTips.setTextColor(mActivity.getResources().getColor(R.color.cicm_black_999999));
                mTvUse.setVisibility(View.GONE);
            } else {
                // Usable state: shows the unused price layout with the face value formatted by
                // PriceUtils.
                mUnUsedPriceLayout.setVisibility(View.VISIBLE);
                mValuableTv.setVisibility(View.GONE);
                // The unit is set on PriceUtils right before getPriceString2showCN formats the
                // price.
                PriceUtils.setmPriceUnit(mActivity.getResources().getString(R.string.price_unit_positive));
                mPriceTv.setText(PriceUtils.getPriceString2showCN(mVoucherDetailBean.getVoucherPrice()));
                // Use way 2 is the in-store case checked at the end of this method, where the
                // voucher is presented by code, so the use button stays hidden.
                if (mVoucherDetailBean.getUseWay() == 2) {
                    mTvUse.setVisibility(View.GONE);
                } else {
                    mTvUse.setVisibility(View.VISIBLE);
                    mTvUse.setOnClickListener(new OnDebouncedClickListener() {
                        @Override
                        public void onDebouncedClick(View view) {
                            // Opens one merchant's product list only when pointIdType is 1 and
                            // pointId is positive, passing the id as a string together with the
                            // shop name. Any other combination, such as type 1 with id 0, opens
                            // the shop home.
                            if (mVoucherDetailBean.getPointIdType() == 1 && mVoucherDetailBean.getPointId() > 0) {
                                new MerchantProductListFragment.Builder(mVoucherDetailBean.getPointId() + "", mVoucherDetailBean.getShopName())
                                        .displayInActivity(getActivity());
                            } else {
                                new ECHomeFragment.Builder()
                                        .displayInActivity(getActivity());
                            }
                        }
                    });
                }
            }
        }

        mIntegralTV.setText(String.valueOf(mVoucherDetailBean.getPoint()));
        // Zero or negative points hide the points value and its two labels with INVISIBLE, so they
        // keep their space in the layout.
        if (mVoucherDetailBean.getPoint() > 0) {
            mIntegralTV.setVisibility(View.VISIBLE);
            textView2.setVisibility(View.VISIBLE);
            textView3.setVisibility(View.VISIBLE);
        } else {
            mIntegralTV.setVisibility(View.INVISIBLE);
            textView2.setVisibility(View.INVISIBLE);
            textView3.setVisibility(View.INVISIBLE);
        }

        // The face value text uses getPriceString2show, which is separate from the CN format used
        // in the usable layout.
        mPriceTV.setText(String.format(mActivity.getString(R.string.par_value_s), "" + PriceUtils.getPriceString2show(mVoucherDetailBean.getVoucherPrice())));

        mVoucherValidityTV.setText(lValidityTime.toString("yyyy-MM-dd"));

        mVoucherUsableRangeTV.setText(String.valueOf(mVoucherDetailBean.getRangeName()));

        // The int cast drops any fractional part of the amount condition before it fills the
        // format string.
        mVoucherConditionTV.setText(String.format(mActivity.getString(R.string.vourcher_use), (int) mVoucherDetailBean.getAmountCondition()));

        //转换 // 1：兑换,2：活动,3:余额充值
        switch (mVoucherDetailBean.getGrantWay()) {
            case 1:
                mVoucherForm.setText(R.string.credit_redemption);
                break;
            case 2:
                mVoucherForm.setText(R.string.activity);
                break;
            case 3:
                mVoucherForm.setText(R.string.balance_recharge);
                break;
            // Any other grant way leaves mVoucherForm with whatever text the layout gives it.
            default:
                break;
        }
        // Null or empty instructions hide the whole rule section. Otherwise the HTML is loaded
        // into the WebView.
        if (TextUtils.isEmpty(mVoucherDetailBean.getInstructions())) {
            mRuleDescriptionLL.setVisibility(View.GONE);
        } else {
            mRuleDescriptionLL.setVisibility(View.VISIBLE);
            // Sets a transparent background and also sets alpha 0 on the background drawable, so
            // the layout behind the WebView shows through.
            mVoucherDescription.setBackgroundColor(0);
            mVoucherDescription.getBackground().setAlpha(0);
            // Passes a null base URL and a null history URL, and loads the instructions as UTF-8
            // HTML.
            mVoucherDescription.loadDataWithBaseURL(null, mVoucherDetailBean.getInstructions(), "text/html", "utf-8", null);
        }

        // 是否是到店使用
        if (mVoucherDetailBean.getUseWay() == 2) {
            // In-store vouchers show the relation number both as text and as a QR image.
            OffLineLL.setVisibility(View.VISIBLE);
            mVoucherNumber.setText(mVoucherDetailBean.getVoucherUserRelationNo());
            showQrCodeForSelfTake();
        } else {
            OffLineLL.setVisibility(View.GONE);
        }
    }

    /**
     * 显示二维码
     */
    private void showQrCodeForSelfTake() {
        String lPickUpCode = mVoucherDetailBean.getVoucherUserRelationNo();
        // The QR bitmap is made once from the relation number and reused by the enlarge dialog.
        final Bitmap lQrBitmap = QrHelper.createQrBitmap(lPickUpCode);
        mVoucherBarcode.setImageBitmap(lQrBitmap);
        mVoucherBarcode.setOnClickListener(new OnDebouncedClickListener() {
            @Override
            public void onDebouncedClick(View view) {
                super.showMethodPathInLogCat();
                // Tapping the small QR opens the enlarged dialog with the same bitmap and the code
                // text.
                showQCodeDialog(mActivity, lQrBitmap, lPickUpCode);
            }
        });
    }

    /**
     * 弹二维码大图dialog
     *
     * @param context
     * @param qrBitmap
     * @param qrCode
     */
    public static void showQCodeDialog(Context context, Bitmap qrBitmap, String qrCode) {
        // The static method uses only its arguments and needs no fragment instance. The dialog
        // closes on a touch outside it or on the cancel text.
        final Dialog lDialog = new Dialog(context, R.style.qCodeDialog);
        lDialog.setContentView(R.layout.ec_voucher_detail_qcode_image);
        lDialog.setCanceledOnTouchOutside(true);

        ImageView lSaleImageView = lDialog.findViewById(R.id.voucher_barcode_image);
        lSaleImageView.setImageBitmap(qrBitmap);

        TextView lSaleQr_tv = lDialog.findViewById(R.id.qr_code_tv);
        lSaleQr_tv.setText(qrCode);

        TextView lSaleCancel_tv = lDialog.findViewById(R.id.cancel_dialog_tv);
        lSaleCancel_tv.setOnClickListener(new OnDebouncedClickListener() {
            @Override
            public void onDebouncedClick(View view) {
                super.showMethodPathInLogCat();
                lDialog.dismiss();
            }
        });
        lDialog.show();
    }

    // 优惠券详情 BEGIN
    private void requestService_VoucherDetails() {
        // The request targets the merchant server option and passes the token, the app merchant id
        // and the voucher id cast to int.
        ServerOption lServerOption = ECommerce.getConfiguration().getMerchantServerOption();
        HttpRequestable lPointsMallHttpRequestable =
                PointsMallServerInterface.GetBuyVoucherDetails.getInstance(mUserToken, ECommerce.getConfiguration().getAppMerchantId(), (int) mVoucherId);
        mActivity.getServerRequestBuilder().setServerOption(lServerOption)
                .setHttpRequester(lPointsMallHttpRequestable)
                .setTranProgressDialogSerReqListener(null)   // 进度对话框
                .setOnReceiveHttpResultListener(new OnReceiveHttpSuccResultListener(mActivity) {
                    @Override
                    public void OnReceiveSuccHttpResult(String requestId, String lJsonData) {
                        // Only successful HTTP results reach this point, and the raw JSON then
                        // goes to ServerResultHandler.
                        handleServerResult_VoucherDetails(lJsonData);
                    }
                })
                .start();
    }

    private void handleServerResult_VoucherDetails(String lJsonData) {
        // onEcRequestFail is empty, so a failed voucher request leaves the bean null and the views
        // unfilled.
        ServerResultHandler.Listener lServerReqListener = new ServerResultHandler.Listener() {
            @Override
            public void onResultSucc(RequestStatus status, String resultData) {
                parseVoucherDetailsResultData(resultData);
            }

            @Override
            public void onEcRequestFail(RequestStatus status) {
            }
        };
        new ServerResultHandler(mActivity, lJsonData, lServerReqListener).start();
    }

    private void parseVoucherDetailsResultData(String json) {
        Gson lGson = new Gson();
        // Gson maps the result data into VoucherDetailBean, and a null result skips rendering.
        mVoucherDetailBean = lGson.fromJson(json, new TypeToken<VoucherDetailBean>() {
        }.getType());

        if (mVoucherDetailBean != null) {
            updataUI();
        }
    }


    // 优惠券详情 END

    /**
     * 碎片构造器
     */
    public static class Builder extends PointsMallFragmentBuilder<VoucherDetailFragment> {
        /**
         * mVoucherId : 优惠券编号
         */
        public int mVoucherId;

        /**
         * voucherId is kept as an int and widened to long when create puts it into the arguments.
         */
        public Builder(Context context, int voucherId) {
            super(context);
            mVoucherId = voucherId;
        }

        @Override
        public VoucherDetailFragment create() {
            VoucherDetailFragment lFragment = new VoucherDetailFragment();

            // 优惠券编号参数。
            Bundle lArguments = new Bundle();
            // Stored under EXTRA_VOUCHER_ID so that onAttach can read it back with getLong.
            lArguments.putLong(EXTRA_VOUCHER_ID, mVoucherId);
            lFragment.setArguments(lArguments);

            return lFragment;
        }

        @Override
        public String getPageTag() {
            return PAGE_TAG;
        }
    }
}
