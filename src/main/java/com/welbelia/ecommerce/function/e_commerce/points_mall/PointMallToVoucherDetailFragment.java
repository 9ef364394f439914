/*
 * Shows one points-mall voucher and lets a logged-in user redeem it for points. onViewCreated
 * reads the voucher id from the arguments, binds the views and requests the details; showVoucher
 * fills them and enables the redeem button. A tap checks login first, then calls redeem, which
 * sends the purchase request and on success opens the redemption record page. Both requests go
 * through the private request helper, which drops results that arrive after the fragment is
 * detached.
 */
package com.welbelia.ecommerce.function.e_commerce.points_mall;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.welbelia.ecommerce.R;
import com.welbelia.ecommerce.function.e_commerce.ECommerce;
import com.welbelia.ecommerce.function.e_commerce.points_mall.bean.PointsMallVoucherBean;
import com.welbelia.ecommerce.function.e_commerce.util.ServerResultHandler;
import com.welbelia.mainland.publibs.personalcenter.PersonalCenterException;
import com.welbelia.mainland.publibs.personalcenter.User;
import com.welbelia.mainland.publibs.personalcenter.listener.CheckLoginListener;
import com.welbelia.mainland.publibs.serverrequest.RequestStatus;
import com.welbelia.utils.imageUtils.ImageBuilder;
import com.welbelia.utils.serverrequest.HttpRequestable;
import com.welbelia.utils.serverrequest.OnReceiveHttpSuccResultListener;
import com.welbelia.utils.view.OnDebouncedClickListener;
import com.google.gson.Gson;

/**
 * 积分商城中代金券的详情（GetVoucherDetails）；登录后可以积分兑换（BuyVoucher），兑换后打开兑换记录
 */
public class PointMallToVoucherDetailFragment extends PointsMallBaseFragment {

    public static final String PAGE_TAG = PointMallToVoucherDetailFragment.class.getSimpleName();
    private static final String ARG_VoucherId = "ARG_VoucherId";

    /**
     * Read from the arguments in onViewCreated; getInt yields 0 if the key is absent.
     */
    private int mVoucherId;
    private ImageView mLogoIv;
    private TextView mNameTv;
    private TextView mPointTv;
    private TextView mRangeTv;
    private TextView mValidityTv;
    private TextView mDescTv;
    private Button mRedeemBtn;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        return inflater.inflate(R.layout.ec_fragment_points_mall_voucher_detail, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Read before the detail request below, which sends it.
        mVoucherId = getArguments().getInt(ARG_VoucherId);
        mToolBarManager.setTitle(R.string.ec_title_voucher_detail);
        mLogoIv = (ImageView) view.findViewById(R.id.logoIv_ec_fragment_points_mall_voucher_detail);
        mNameTv = (TextView) view.findViewById(R.id.nameTv_ec_fragment_points_mall_voucher_detail);
        mPointTv = (TextView) view.findViewById(R.id.pointTv_ec_fragment_points_mall_voucher_detail);
        mRangeTv = (TextView) view.findViewById(R.id.rangeTv_ec_fragment_points_mall_voucher_detail);
        mValidityTv = (TextView) view.findViewById(R.id.validityTv_ec_fragment_points_mall_voucher_detail);
        mDescTv = (TextView) view.findViewById(R.id.descTv_ec_fragment_points_mall_voucher_detail);
        mRedeemBtn = (Button) view.findViewById(R.id.redeemBtn_ec_fragment_points_mall_voucher_detail);
        // Disabled until the details arrive, so a user cannot redeem a voucher whose name and
        // points have not been shown.
        mRedeemBtn.setEnabled(false);
        mRedeemBtn.setOnClickListener(new OnDebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                // Login is checked on each tap; redeem runs only from loginSuccess, with that
                // user's token.
                ECommerce.getInstance().getPersonalCenterModule().checkUserLogin(getActivity(), new CheckLoginListener() {
                    @Override
                    public void loginSuccess(User user) {
                        redeem(user.getUserToken());
                    }
                });
            }
        });
        request(new PointsMallServerInterface.GetVoucherDetails(ECommerce.getConfiguration().getAppMerchantId(), mVoucherId), new ServerResultHandler.Listener() {
            @Override
            protected void onResultSucc(RequestStatus requestStatus, String resultData) {
                // A null parse result leaves the page empty and the redeem button disabled.
                PointsMallVoucherBean voucher = new Gson().fromJson(resultData, PointsMallVoucherBean.class);
                if (voucher != null) {
                    showVoucher(voucher);
                }
            }

            @Override
            protected void onEcRequestFail(RequestStatus requestStatus) {
                // On failure the button also stays disabled.
                showInfo(getString(R.string.util_toast_failed_get_data));
            }
        });
    }

    /**
     * Fills every field from the voucher; the points line formats the point value into a string
     * resource, and the logo is given a default image resource.
     */
    private void showVoucher(PointsMallVoucherBean voucher) {
        new ImageBuilder().setDefaultImageRes(R.drawable.ec_loading_bg_cn_2_1).display(mLogoIv, voucher.getVoucherLogo());
        mNameTv.setText(voucher.getVoucherName());
        mPointTv.setText(getString(R.string.ec_text_points, voucher.getPoint()));
        mRangeTv.setText(voucher.getRangeName());
        mValidityTv.setText(voucher.getExpirationDate());
        mDescTv.setText(voucher.getDescription());
        // This is the only place the button becomes usable before any redeem attempt.
        mRedeemBtn.setEnabled(true);
    }

    private void redeem(String userToken) {
        // Disabled while the request runs so repeated taps do not send several purchases.
        mRedeemBtn.setEnabled(false);
        request(new PointsMallServerInterface.BuyVoucher(userToken, ECommerce.getConfiguration().getAppMerchantId(), mVoucherId), new ServerResultHandler.Listener() {
            @Override
            protected void onResultSucc(RequestStatus requestStatus, String resultData) {
                showInfo(getString(R.string.ec_text_redeem_success));
                // After success the button stays disabled and the redemption record page is
                // opened.
                new RecordConversionFragment.Builder(mActivity).display();
            }

            @Override
            protected void onEcRequestFail(RequestStatus requestStatus) {
                // Re-enabled only on failure so the user can retry.
                mRedeemBtn.setEnabled(true);
                showInfo(getString(R.string.util_toast_failed_get_data));
            }
        });
    }

    /**
     * Sends the given request to the merchant server set in the configuration and passes the raw
     * result to ServerResultHandler together with the caller's listener.
     */
    private void request(HttpRequestable requester, final ServerResultHandler.Listener listener) {
        mActivity.getServerRequestBuilder()
                .setServerOption(ECommerce.getConfiguration().getMerchantServerOption())
                .setHttpRequester(requester)
                .setOnReceiveHttpResultListener(new OnReceiveHttpSuccResultListener(mActivity) {
                    @Override
                    public void OnReceiveSuccHttpResult(String methodName, String result) {
                        // A result can arrive after the user has left; isAdded skips it so
                        // callbacks do not touch a detached fragment's views or resources.
                        if (isAdded()) {
                            new ServerResultHandler(mActivity, result, listener).start();
                        }
                    }
                })
                .start();
    }

    /**
     * Puts the voucher id into the arguments in create, so a fragment rebuilt by the system keeps
     * the same id.
     */
    public static class Builder extends PointsMallFragmentBuilder<PointMallToVoucherDetailFragment> {
        private final int mVoucherId;

        public Builder(Context context, int voucherId) {
            super(context);
            mVoucherId = voucherId;
        }

        @Override
        public PointMallToVoucherDetailFragment create() {
            PointMallToVoucherDetailFragment fragment = new PointMallToVoucherDetailFragment();
            Bundle args = new Bundle();
            args.putInt(ARG_VoucherId, mVoucherId);
            fragment.setArguments(args);
            return fragment;
        }

        @Override
        public String getPageTag() {
            return PAGE_TAG;
        }
    }
}
