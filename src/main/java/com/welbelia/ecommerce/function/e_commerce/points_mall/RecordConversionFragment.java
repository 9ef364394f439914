/*
 * Lists the vouchers the user obtained with points and opens a voucher's detail page on tap. The
 * list view's VoucherLVA adapter, the click listener and the request callback all use the one
 * mVouchers list. The callback replaces its contents and notifies the adapter. The empty text is
 * shown when the list ends up empty, the user is not logged in, or the request fails. The request
 * runs once in onViewCreated and skips results that arrive after the fragment is detached.
 */
package com.welbelia.ecommerce.function.e_commerce.points_mall;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.welbelia.ecommerce.R;
import com.welbelia.ecommerce.function.e_commerce.ECommerce;
import com.welbelia.ecommerce.function.e_commerce.util.ServerResultHandler;
import com.welbelia.ecommerce.function.e_commerce.voucher.VoucherSercerInterface;
import com.welbelia.ecommerce.function.e_commerce.voucher.adapter.VoucherLVA;
import com.welbelia.ecommerce.function.e_commerce.voucher.bean.VoucherBean;
import com.welbelia.mainland.publibs.personalcenter.PersonalCenterException;
import com.welbelia.mainland.publibs.serverrequest.RequestStatus;
import com.welbelia.utils.serverrequest.OnReceiveHttpSuccResultListener;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

/**
 * 兑换记录：以积分兑换的代金券（GetBuyVoucherListV2，兑换方式 1）；点击打开代金券详情（含核销二维码）
 */
public class RecordConversionFragment extends PointsMallBaseFragment {

    public static final String PAGE_TAG = RecordConversionFragment.class.getSimpleName();
    /**
     * Passed as the final argument of GetBuyVoucherListV2.
     */
    private static final int GRANT_WAY_POINTS = 1;

    /**
     * Final, so it is changed in place with clear and addAll; the click listener indexes it by
     * list position.
     */
    private final ArrayList<VoucherBean> mVouchers = new ArrayList<>();
    private VoucherLVA mAdapter;
    private TextView mEmptyTv;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        return inflater.inflate(R.layout.ec_fragment_favorite_list, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mToolBarManager.setTitle(R.string.ec_title_record_conversion);
        ListView listView = (ListView) view.findViewById(R.id.favoriteLv_ec_fragment_favorite_list);
        mEmptyTv = (TextView) view.findViewById(R.id.emptyTv_ec_fragment_favorite_list);
        mEmptyTv.setText(R.string.ec_text_no_voucher);
        mAdapter = new VoucherLVA(mActivity, mVouchers);
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // The relation id, not the voucher id, picks which redeemed voucher to show; it is
                // cast to int for the builder.
                new VoucherDetailFragment.Builder(mActivity, (int) mVouchers.get(position).getVoucherUserRelationId()).display();
            }
        });
        String userToken;
        // Not being logged in is signalled by an exception; that case shows the empty text and
        // sends no request.
        try {
            userToken = ECommerce.getInstance().getPersonalCenterModule().getUser().getUserToken();
        } catch (PersonalCenterException.UserNotLoginException e) {
            mEmptyTv.setVisibility(View.VISIBLE);
            return;
        }
        mActivity.getServerRequestBuilder()
                .setServerOption(ECommerce.getConfiguration().getMerchantServerOption())
                .setHttpRequester(VoucherSercerInterface.GetBuyVoucherListV2.getInstance(1, "2015-08-01T00:00:00", userToken,
                        ECommerce.getConfiguration().getAppMerchantId(), ECommerce.getConfiguration().getAppEstateId(), 100, 0, 0, GRANT_WAY_POINTS))
                .setOnReceiveHttpResultListener(new OnReceiveHttpSuccResultListener(mActivity) {
                    @Override
                    public void OnReceiveSuccHttpResult(String methodName, String result) {
                        // Skips results for a detached fragment, whose views and activity may be
                        // gone.
                        if (!isAdded()) {
                            return;
                        }
                        new ServerResultHandler(mActivity, result, new ServerResultHandler.Listener() {
                            @Override
                            protected void onResultSucc(RequestStatus requestStatus, String resultData) {
                                ArrayList<VoucherBean> vouchers = new Gson().fromJson(resultData, new TypeToken<ArrayList<VoucherBean>>() {
                                }.getType());
                                // Cleared before adding so a repeated load replaces rather than
                                // appends; a null parse, for example from an empty body, leaves
                                // the list empty.
                                mVouchers.clear();
                                if (vouchers != null) {
                                    mVouchers.addAll(vouchers);
                                }
                                // The adapter is notified after the change, and the empty text
                                // follows the final size: 0 items shows it, 3 items hide it.
                                mAdapter.notifyDataSetChanged();
                                mEmptyTv.setVisibility(mVouchers.isEmpty() ? View.VISIBLE : View.GONE);
                            }

                            @Override
                            protected void onEcRequestFail(RequestStatus requestStatus) {
                                // A failed request shows the empty text; the list is left as it
                                // is.
                                mEmptyTv.setVisibility(View.VISIBLE);
                            }
                        }).start();
                    }
                })
                .start();
    }

    /**
     * Stateless; each instance creates a fresh fragment that loads its own records.
     */
    public static class Builder extends PointsMallFragmentBuilder<RecordConversionFragment> {
        public Builder(Context context) {
            super(context);
        }

        @Override
        public RecordConversionFragment create() {
            return new RecordConversionFragment();
        }

        @Override
        public String getPageTag() {
            return PAGE_TAG;
        }
    }
}
