/*
 * Shows one class of the user's vouchers as a list that loads from the merchant server one page at
 * a time. onViewCreated sets up the list and its scroll listener, builds the requester for the
 * class and starts the first load. Each later page is requested when the list is scrolled to its
 * end. load sends the request, and a successful result is parsed into VoucherBean items and passed
 * to showVouchers, which appends them and decides whether more pages remain. The flags mIsLoading,
 * mIsEnd and mLastLoadFailed together decide whether a scroll sends a request and which page it
 * asks for.
 */
package com.welbelia.ecommerce.function.e_commerce.voucher;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welbelia.ecommerce.R;
import com.welbelia.ecommerce.function.e_commerce.ECommerce;
import com.welbelia.ecommerce.function.e_commerce.util.ServerResultHandler;
import com.welbelia.ecommerce.function.e_commerce.voucher.adapter.VoucherListFragmentAdapter;
import com.welbelia.ecommerce.function.e_commerce.voucher.bean.VoucherBean;
import com.welbelia.mainland.publibs.personalcenter.PersonalCenterException;
import com.welbelia.mainland.publibs.serverrequest.RequestStatus;
import com.welbelia.utils.serverrequest.MutiPageRequester;
import com.welbelia.utils.serverrequest.OnReceiveHttpSuccResultListener;
import com.github.captain_miao.recyclerviewutils.EndlessRecyclerOnScrollListener;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

/**
 * 我的代金券的一页：未使用（0）、已使用（1）或已过期（2），滚到底加载下一页
 */
public class VoucherListFragment extends VoucherBaseFragment {

    /**
     * Returned by Builder.getPageTag.
     */
    public static final String PAGE_TAG = VoucherListFragment.class.getSimpleName();
    private static final String ARG_PagePosition = "ARG_PagePosition";
    private static final String ARG_ClassId = "ARG_ClassId";
    /**
     * Page size sent to the server; a page with fewer items than this is taken as the last one.
     */
    private static final int PAGE_SIZE = 10;

    /**
     * Class ids passed in through Builder; onViewCreated maps each one to an expire state and a
     * use state for the request.
     */
    public static final int CLASS_UNUSED = 0;
    public static final int CLASS_USED = 1;
    public static final int CLASS_EXPIRED = 2;

    private VoucherListFragmentAdapter mAdapter;
    private TextView mEmptyTv;
    private MutiPageRequester mRequester;
    /**
     * True from load until its response arrives, so another scroll does not send a parallel
     * request.
     */
    private boolean mIsLoading;
    private boolean mIsEnd;
    /**
     * Set after a failed page so the next scroll retries that page instead of moving on to the
     * next one.
     */
    private boolean mLastLoadFailed;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        return inflater.inflate(R.layout.ec_fragment_voucher_list, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The arguments come from Builder.create, and classId selects the voucher class shown.
        int classId = getArguments().getInt(ARG_ClassId);
        mEmptyTv = (TextView) view.findViewById(R.id.emptyTv_ec_fragment_voucher_list);
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.voucherRv_ec_fragment_voucher_list);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        mAdapter = new VoucherListFragmentAdapter(getActivity(), classId);
        // No more-data state and no footer until the first page arrives.
        mAdapter.setHasMoreDataAndFooter(false, false);
        recyclerView.setAdapter(mAdapter);
        recyclerView.addOnScrollListener(new EndlessRecyclerOnScrollListener(layoutManager) {
            @Override
            public void onLoadMore(int currentPage) {
                // Skips while a request is in flight or after the last page.
                if (!mIsLoading && !mIsEnd) {
                    // The page number was advanced before the failed request, so after a failure
                    // the same page is asked for again: if page 2 fails, the next scroll sends
                    // page 2 again rather than page 3.
                    if (!mLastLoadFailed) {
                        mRequester.makePagePlus();
                    }
                    mLastLoadFailed = false;
                    load();
                }
            }
        });
        String userToken;
        try {
            // Without a logged-in user no requester is built and nothing loads; only the empty
            // text shows.
            userToken = ECommerce.getInstance().getPersonalCenterModule().getUser().getUserToken();
        } catch (PersonalCenterException.UserNotLoginException e) {
            mEmptyTv.setVisibility(View.VISIBLE);
            return;
        }
        // Traced mapping: unused (0) sends expire 1 and use 1, used (1) sends expire 0 and use 2,
        // and expired (2) sends expire 2 and use 1.
        int expireState = classId == CLASS_EXPIRED ? 2 : (classId == CLASS_UNUSED ? 1 : 0);
        int useState = classId == CLASS_USED ? 2 : 1;
        // The requester keeps the page number and the server time between calls, so every later
        // load reuses it.
        mRequester = VoucherSercerInterface.GetBuyVoucherListV2.getInstance(1, "2015-08-01T00:00:00", userToken,
                ECommerce.getConfiguration().getAppMerchantId(), ECommerce.getConfiguration().getAppEstateId(), PAGE_SIZE, expireState, useState, 0);
        load();
    }

    private void load() {
        mIsLoading = true;
        mActivity.getServerRequestBuilder()
                .setServerOption(ECommerce.getConfiguration().getMerchantServerOption())
                .setHttpRequester(mRequester)
                .setTranProgressDialogSerReqListener(null)
                .setOnReceiveHttpResultListener(new OnReceiveHttpSuccResultListener(mActivity) {
                    @Override
                    public void OnReceiveSuccHttpResult(String methodName, String result) {
                        // Cleared before the isAdded check so the flag is reset even when the
                        // fragment has left its activity.
                        mIsLoading = false;
                        // A detached fragment must not touch its views.
                        if (!isAdded()) {
                            return;
                        }
                        new ServerResultHandler(mActivity, result, new ServerResultHandler.Listener() {
                            @Override
                            protected void onResultSucc(RequestStatus requestStatus, String resultData) {
                                ArrayList<VoucherBean> vouchers = new Gson().fromJson(resultData, new TypeToken<ArrayList<VoucherBean>>() {
                                }.getType());
                                // A null parse result counts as an empty page, which ends paging
                                // and shows the empty text if nothing was loaded before.
                                showVouchers(vouchers == null ? new ArrayList<VoucherBean>() : vouchers);
                            }

                            @Override
                            protected void onEcRequestFail(RequestStatus requestStatus) {
                                // Marks the page for a retry. The empty text shows only when no
                                // voucher has been loaded at all, so items already loaded stay
                                // visible.
                                mLastLoadFailed = true;
                                mEmptyTv.setVisibility(mAdapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
                            }
                        }).start();
                    }

                    @Override
                    public void OnReceiveFailHttpResult(String methodName, String failCode) {
                        super.OnReceiveFailHttpResult(methodName, failCode);
                        mIsLoading = false;
                        // Transport failures also mark the page for a retry on the next scroll.
                        mLastLoadFailed = true;
                    }
                })
                .start();
    }

    private void showVouchers(ArrayList<VoucherBean> vouchers) {
        if (!vouchers.isEmpty()) {
            // The next page request carries the server time of the last voucher received.
            mRequester.setDtNow(vouchers.get(vouchers.size() - 1).getCurrentServerTime());
        }
        // With a page size of 10, a page of 10 items leaves paging open, while a page of 7 or 0
        // items ends it.
        mIsEnd = vouchers.size() < PAGE_SIZE;
        // The adapter gets its own list copy of the page.
        mAdapter.appendToList(new ArrayList<>(vouchers));
        // Shows the footer only when the list has items, and marks more to come until the last
        // page arrives.
        mAdapter.setHasMoreDataAndFooter(!mIsEnd, mAdapter.getItemCount() > 0);
        mAdapter.notifyDataSetChanged();
        mEmptyTv.setVisibility(mAdapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
    }

    /**
     * Creates the fragment with its page position and voucher class stored in its arguments.
     */
    public static class Builder extends VoucherFragmentBuilder<VoucherListFragment> {
        private int mPagePosition;
        private int mClassId;

        public Builder(Context context) {
            super(context);
        }

        /**
         * @param pagePosition 在分页中的位置
         * @param classId      {@link #CLASS_UNUSED}、{@link #CLASS_USED} 或 {@link #CLASS_EXPIRED}
         */
        public Builder setPagePositionAndCallBack(int pagePosition, int classId) {
            mPagePosition = pagePosition;
            mClassId = classId;
            return this;
        }

        @Override
        public VoucherListFragment create() {
            VoucherListFragment fragment = new VoucherListFragment();
            Bundle args = new Bundle();
            args.putInt(ARG_PagePosition, mPagePosition);
            args.putInt(ARG_ClassId, mClassId);
            fragment.setArguments(args);
            return fragment;
        }

        @Override
        public String getPageTag() {
            return PAGE_TAG;
        }
    }
}
