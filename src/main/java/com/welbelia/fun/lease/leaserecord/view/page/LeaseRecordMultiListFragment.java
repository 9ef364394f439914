/*
 * Shows a paged list of lease records in a RecyclerView whose rows are read straight from the
 * presenter by position, so the adapter holds no data of its own. The presenter is created and
 * attached in onViewCreated and detached in onDestroyView. It is asked to reload the first page on
 * every resume, on pull-to-refresh, on a tap of the empty or fail text, and on an OK result from
 * the detail page; scrolling down to the end asks it for the next page. The presenter answers
 * through the show* callbacks, which switch a ViewAnimator between the list, child 1, the empty
 * child and the fail child. Tapping a row opens its detail page, and tapping a row's QR code opens
 * a larger copy in a dialog.
 */
package com.welbelia.fun.lease.leaserecord.view.page;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewAnimator;

import com.welbelia.fun.lease.R;
import com.welbelia.fun.lease.leaserecord.inter.LeaseRecordMultiListView;
import com.welbelia.fun.lease.leaserecord.model.bean.LeaseRecordBean;
import com.welbelia.fun.lease.leaserecord.presenter.LeaseRecordMultiListPresenter;
import com.welbelia.fun.lease.leaserecord.view.base.BaseLeaseRecordFragmentBuilder;
import com.welbelia.fun.lease.leaserecord.view.base.LeaseRecordBaseFragment;
import com.welbelia.utils.helper.QrHelper;
import com.welbelia.utils.imageUtils.ImageBuilder;
import com.welbelia.utils.mmkv.MMKVHelper;
import com.welbelia.utils.resource.SysRes;
import com.welbelia.utils.view.OnDebouncedClickListener;

import rx.functions.Action1;

import rx_activity_result.Result;

/**
 * Implements LeaseRecordMultiListView so the presenter can drive the list, loading, empty and fail
 * states through the show* methods below.
 */
public class LeaseRecordMultiListFragment extends LeaseRecordBaseFragment implements LeaseRecordMultiListView {
    public static final String PAGE_TAG = LeaseRecordMultiListFragment.class.getSimpleName();
    RecyclerView mRecyclerView;
    SwipeRefreshLayout mSwipeRefreshLayout;
    ViewAnimator mViewAnimator;
    TextView mEmptyTv, mFailTv;

    private TextView mRentTimeTv, mNameTv, mBookedStatusTv, mAppointmentTimeTv;
    private ImageView mQrCodeIv, mIconIv;

    private LeaseRecordMultiListPresenter mLeaseRecordMultiListPresenter;
    private LeaseRecordListAdapter mLeaseRecordListAdapter;
    private LinearLayoutManager mLinearLayoutManager;
    private LayoutInflater mLayoutInflater;


    /**
     * Carries the product class id from the caller into a new fragment, and is itself Parcelable
     * so the builder can be passed through a Parcel.
     */
    public static class Builder extends BaseLeaseRecordFragmentBuilder<LeaseRecordMultiListFragment> implements android.os.Parcelable {
        private String mProductClassId;

        public Builder(Context context, String productClassId) {
            super(context);
            this.mProductClassId = productClassId;
        }

        public Builder() {
        }

        @Override
        public String getPageTag() {
            return PAGE_TAG;
        }

        @Override
        public LeaseRecordMultiListFragment create() {
            LeaseRecordMultiListFragment leaseRecordMultiListFragment = new LeaseRecordMultiListFragment();

            Bundle bundle = new Bundle();
            bundle.putString("", mProductClassId);

            leaseRecordMultiListFragment.setArguments(bundle);
            return leaseRecordMultiListFragment;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Writes only the id; the Parcel constructor below must read the same single string in
            // the same order.
            dest.writeString(this.mProductClassId);
        }

        protected Builder(Parcel in) {
            this.mProductClassId = in.readString();
        }

        /**
         * Parcelable requires a static field with exactly this name to rebuild builders from a
         * Parcel.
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
        dataAction();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.leaserecord_fragment_list, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A fresh presenter is made for every view, and since onResume always follows
        // onViewCreated, the presenter exists before the first reload.
        mLeaseRecordMultiListPresenter = LeaseRecordMultiListPresenter.newClientInstance();
        mLeaseRecordMultiListPresenter.attachView(this);

        uiAction();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Reloads on every resume, including a return from another screen, so the list is never
        // left showing an older page.
        mLeaseRecordMultiListPresenter.reLoadFirstPage();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Detaching stops the presenter from calling back into views that are gone; the next
        // onViewCreated builds and attaches a new one.
        mLeaseRecordMultiListPresenter.detachView(false);
    }

    void dataAction() {
        initArgs();
    }

    void uiAction() {
        // getView() is only non-null after onCreateView has returned, so uiAction must run from
        // onViewCreated or later.
        findViews(getView());
        initUI();
    }

    private void findViews(View view) {
        mRentTimeTv = (TextView) view.findViewById(R.id.rent_time_tv_leaserecord_item_list);
        mQrCodeIv = (ImageView) view.findViewById(R.id.qr_code_iv_leaserecord_item_list);
        mNameTv = (TextView) view.findViewById(R.id.name_tv_leaserecord_item_list);
        mIconIv = (ImageView) view.findViewById(R.id.icon_iv_lease_record_list);
        mBookedStatusTv = (TextView) view.findViewById(R.id.booked_status_tv_leaserecord_item_list);
        mAppointmentTimeTv = (TextView) view.findViewById(R.id.appointment_time_tv_leaserecord_item_list);
        mFailTv = (TextView) view.findViewById(R.id.failTv_leaserecord_fragment_list);
        mEmptyTv = (TextView) view.findViewById(R.id.emptyTv_leaserecord_fragment_list);
        mViewAnimator = (ViewAnimator) view.findViewById(R.id.viewAnimator_leaserecord_fragment_list);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.list_rv_leaserecord_fragment_list);
        mSwipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.SwipeRefreshLayout_leaserecord_fragment_list);
    }

    private void initUI() {
        initViews();
        setOnInteractListener();
    }
    private void initViews() {
        // Sets the shared toolbar for this page: the lease history title, with the rent info and
        // save actions hidden.
        getToolBarManager().setTitle(getString(R.string.lease_history)).showRentInfo(false).showSave(false);

        mLinearLayoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(mLinearLayoutManager);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.colorAccent);
        // Cached here so the adapter's onCreateViewHolder can inflate rows without looking up an
        // inflater each time.
        mLayoutInflater = LayoutInflater.from(getActivity());
    }

    private void setOnInteractListener() {
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                mLeaseRecordMultiListPresenter.reLoadFirstPage();
            }
        });
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Fires only while scrolling down once the last item is on screen; with 10 items,
                // 4 visible children and the first visible at position 6, 4 + 6 >= 10 asks for the
                // next page.
                if (dy > 0 && mLinearLayoutManager.getChildCount() + mLinearLayoutManager.findFirstVisibleItemPosition() >= mLinearLayoutManager.getItemCount()) {
                    mLeaseRecordMultiListPresenter.loadNextPage();
                }
            }
        });
        // A tap on the empty text retries by reloading the first page, the same action as
        // pull-to-refresh.
        mEmptyTv.setOnClickListener(new OnDebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                super.showMethodPathInLogCat();
                mLeaseRecordMultiListPresenter.reLoadFirstPage();
            }
        });

        // A tap on the fail text retries the same way, so the user can recover from a failed load
        // without leaving the page.
        mFailTv.setOnClickListener(new OnDebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                super.showMethodPathInLogCat();
                mLeaseRecordMultiListPresenter.reLoadFirstPage();
            }
        });
    }

    @Override
    public void showLeaseRecordListUi() {
        // Both checks are needed: after the view is rebuilt, the new RecyclerView has no adapter
        // even though the old one is still held, so a new adapter is made and set instead of
        // notifying the stale one.
        if (mLeaseRecordListAdapter != null && mRecyclerView.getAdapter() != null) {
            mLeaseRecordListAdapter.notifyDataSetChanged();
        } else {
            mLeaseRecordListAdapter = new LeaseRecordListAdapter();
            mRecyclerView.setAdapter(mLeaseRecordListAdapter);
        }
        // Child indices 0 to 3 (list, loading, empty, fail) must match the order of the
        // ViewAnimator's children in the layout.
        mViewAnimator.setDisplayedChild(0);
    }

    @Override
    public void showLoadingLeaseRecordListUi(boolean withClear, boolean useSwipeRefreshLayout, boolean selectListEnable) {
        // Only a load that clears the list switches to child 1; a load that keeps the rows leaves
        // the current list on screen.
        if (withClear) {
            mViewAnimator.setDisplayedChild(1);
        }
        // When the load is not driven by the swipe layout, its spinner is turned off so it does
        // not keep spinning over a different loading display.
        if (!useSwipeRefreshLayout) {
            mSwipeRefreshLayout.setRefreshing(false);
        }
    }

    @Override
    public void showEmptyLeaseRecordListUi() {
        mViewAnimator.setDisplayedChild(2);
    }

    @Override
    public void showFailLeaseRecordListUi() {
        mViewAnimator.setDisplayedChild(3);
    }

    @Override
    public void showSelectedLeaseRecordUiAction(LeaseRecordBean leaseRecordBean) {
        // Opens the detail page for the record and, on RESULT_OK, reloads through
        // result.targetUI(), the fragment instance the result is delivered to, not a captured
        // reference.
        getContainerView().showLeaseRecordDetailPage(getActivity(), this, leaseRecordBean.getLeaseRecordId()).subscribe(new Action1<Result<LeaseRecordMultiListFragment>>() {
            @Override
            public void call(Result<LeaseRecordMultiListFragment> result) {
                if (result.resultCode() == Activity.RESULT_OK) {
                    result.targetUI().actFromDetailPage();
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                throwable.printStackTrace();
            }
        });
    }

    private void actFromDetailPage() {
        mLeaseRecordMultiListPresenter.reLoadFirstPage();
    }

    /**
     * Finds each row's views once per holder, so binding a recycled row does not repeat the
     * findViewById lookups.
     */
    static class LeaseRecordVh extends RecyclerView.ViewHolder {
        TextView mRentTimeTv, mNameTv, mBookedStatusTv, mAppointmentTimeTv;
        ImageView mQrCodeIv, mIconIv;

        LeaseRecordVh(View itemView) {
            super(itemView);
            mAppointmentTimeTv = (TextView) itemView.findViewById(R.id.appointment_time_tv_leaserecord_item_list);
            mBookedStatusTv = (TextView) itemView.findViewById(R.id.booked_status_tv_leaserecord_item_list);
            mIconIv = (ImageView) itemView.findViewById(R.id.icon_iv_lease_record_list);
            mNameTv = (TextView) itemView.findViewById(R.id.name_tv_leaserecord_item_list);
            mQrCodeIv = (ImageView) itemView.findViewById(R.id.qr_code_iv_leaserecord_item_list);
            mRentTimeTv = (TextView) itemView.findViewById(R.id.rent_time_tv_leaserecord_item_list);
        }

        private static LeaseRecordVh newHolder(LayoutInflater layoutInflater, ViewGroup parent) {

            // attachToRoot is false because the RecyclerView adds the row itself; the parent is
            // passed only so the row's layout params are resolved.
            return new LeaseRecordVh(layoutInflater.inflate(R.layout.leaserecord_item_list, parent, false));
        }
    }

    public class LeaseRecordListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            return LeaseRecordVh.newHolder(mLayoutInflater, parent);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            final LeaseRecordVh leaseRecordVh = (LeaseRecordVh) holder;
            // The bean comes straight from the presenter's current list, so the position must be
            // below getItemCount taken from the same list.
            final LeaseRecordBean leaseRecordBean = mLeaseRecordMultiListPresenter.getLeaseRecordBean8Position(position);

            leaseRecordVh.mAppointmentTimeTv.setText(leaseRecordBean.getAddTime().toString("yyyy-MM-dd HH:mm"));

            new ImageBuilder().display(leaseRecordVh.mIconIv,
                    leaseRecordBean.getClassImageURL()
            );

            // Status 1 shows the waiting-for-return string, 2 returned, 3 cancelled, 4 the no-show
            // string, and any other value the reserved string; the call also colours the text
            // view.
            leaseRecordVh.mBookedStatusTv.setText(
                    getObj8DataStatus(leaseRecordBean.getDataStatus(),
                            getResourceString(R.string.leaserecord_reserved),
                            getResourceString(R.string.leaserecord_waiting_for_return),
                            getResourceString(R.string.leaserecord_returned),
                            getResourceString(R.string.leaserecord_cancelled),
                            getResourceString(R.string.No_Show_and_Cancelled),
                            leaseRecordVh.mBookedStatusTv)
            );

            leaseRecordVh.mNameTv.setText(leaseRecordBean.getProductClassName());

            // When start and end fall on the same day, the end shows only its time, so 09:00 to
            // 17:30 on one day reads as that day at 09:00 - 17:30.
            if (leaseRecordBean.getStartTime().toString("yyyy-MM-dd").equals(leaseRecordBean.getEndTime().toString("yyyy-MM-dd"))) {
                leaseRecordVh.mRentTimeTv.setText(leaseRecordBean.getStartTime().toString("yyyy-MM-dd HH:mm") + " - " + leaseRecordBean.getEndTime().toString("HH:mm"));
            } else {
                leaseRecordVh.mRentTimeTv.setText(leaseRecordBean.getStartTime().toString("yyyy-MM-dd HH:mm") + " - " + leaseRecordBean.getEndTime().toString("yyyy-MM-dd HH:mm"));
            }

            // The QR code is never shown for this merchant
            if ("480ABC57117D96CF".equals(MMKVHelper.getAppMerchantEstate().getAppMerchantId())) {
                SysRes.setVisibleOrGone(leaseRecordVh.mQrCodeIv, false);
            } else {
                // The bitmap is built on every bind, including for status 4 rows where the view is
                // then hidden.
                Bitmap qrCodeBitmap = QrHelper.createQrBitmap(leaseRecordBean.getQRCode());

                leaseRecordVh.mQrCodeIv.setImageBitmap(qrCodeBitmap);

                // Status 4 always hides the code; for other statuses, visibility follows the
                // bean's own status selector, shown only when it returns true.
                if (leaseRecordBean.getDataStatus() == 4) {
                    SysRes.setVisibleOrGone(leaseRecordVh.mQrCodeIv, false);
                }else {
                    SysRes.setVisibleOrGone(leaseRecordVh.mQrCodeIv, leaseRecordBean.getObj8DataStatus(true, false, false, false));
                }

            }

            // Listeners are set again on every bind so a recycled row acts on the bean it now
            // shows, captured as a final local.
            leaseRecordVh.itemView.setOnClickListener(new OnDebouncedClickListener() {
                @Override
                public void onDebouncedClick(View v) {
                    super.showMethodPathInLogCat();
                    getContainerView().showLeaseRecordDetailPage(getActivity(), LeaseRecordMultiListFragment.this, String.valueOf(leaseRecordBean.getReservationRecordId()));
                }
            });

            // Opens the enlarged dialog with this row's QR string, which is turned into a new
            // bitmap there.
            leaseRecordVh.mQrCodeIv.setOnClickListener(new OnDebouncedClickListener() {
                @Override
                public void onDebouncedClick(View v) {
                    super.showMethodPathInLogCat();
                    showQrLargerDialog(leaseRecordBean.getQRCode());
                }
            });
        }


        @Override
        public int getItemCount() {
            // Delegates to the presenter so the count and getLeaseRecordBean8Position always read
            // the same list.
            return mLeaseRecordMultiListPresenter.getLeaseRecordListSize();
        }

    }

    /**
     * Returns one of the five values by status and, as a side effect, sets the text colour: red
     * for status 4, the accent colour for 1 to 3 and any other value.
     */
    public <T> T getObj8DataStatus(int dataStatus, T defaultObj, T t1, T t2, T t3, T t4, TextView textView) {
        switch (dataStatus) {
            case 1:
                textView.setTextColor(getResources().getColor(R.color.colorAccent));
                return t1;
            case 2:
                textView.setTextColor(getResources().getColor(R.color.colorAccent));
                return t2;
            case 3:
                textView.setTextColor(getResources().getColor(R.color.colorAccent));
                return t3;
            case 4:
                textView.setTextColor(getResources().getColor(R.color.red));
                return t4;
            default:
                textView.setTextColor(getResources().getColor(R.color.colorAccent));
                return defaultObj;
        }
    }

    private void showQrLargerDialog(String qrCode) {
        // Inflated with a null root because the dialog supplies the parent view when the layout is
        // set.
        View view = LayoutInflater.from(this.getActivity()).inflate(R.layout.lease_dialog_show_qrcode_larger, null, false);
        ImageView QrCodeIv = (ImageView) view.findViewById(R.id.qr_code__larger_iv);

        LinearLayout dismissLl = (LinearLayout) view.findViewById(R.id.dismiss_ll_dialog_time_select);

        Bitmap QrBitmap = QrHelper.createQrBitmap(qrCode);
        QrCodeIv.setImageBitmap(QrBitmap);

        // Not cancelable, so the back key and outside touches do not close it; the dismiss layout
        // below is the only way out.
        final AlertDialog dialog = new AlertDialog.Builder(this.getActivity()).setCancelable(false).setView(view).show();
        dismissLl.setOnClickListener(new OnDebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                super.showMethodPathInLogCat();
                dialog.dismiss();
            }
        });
    }

    private void initArgs() {
    }
}
