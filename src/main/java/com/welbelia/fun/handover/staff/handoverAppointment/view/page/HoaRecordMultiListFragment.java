/*
 * Shows a paged list of handover appointment records for one status, with a start/end date filter
 * and an "arrive" confirmation for eligible rows. The nested Builder puts the status id and role
 * type into the fragment arguments. onAttach turns the role into an operate-permission flag, and
 * createPresenter reads the status and the current user. onViewCreated then binds the views, sets
 * the filter mode and asks the presenter for the first page. The presenter answers through the
 * show* callbacks, and the adapter pulls rows from the presenter by position, so the list data
 * lives only in the presenter.
 */
package com.welbelia.fun.handover.staff.handoverAppointment.view.page;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewAnimator;

import com.welbelia.fun.handover.staff.R;
import com.welbelia.fun.handoverv2.other.model.repairRole.HoaFulRoleHelper;
import com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.model.bean.HandoverAppointmentRecord;
import com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.model.bean.HoaStateBean;
import com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.model.bean.HoaUserInterface;
import com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.presenter.HoaRecordMultiListPresenter;
import com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.view.base.HoaBaseFragment;
import com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.view.base.HoaFragmentBuilder;
import com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.view.inter.HoaRecordMultiListView;
import com.welbelia.hongkong.wheelock.utils.fun.pub.DateTimeUtils;
import com.welbelia.hongkong.wheelock.utils.fun.pub.Helper_address;
import com.welbelia.utils.helper.Helper_Date;
import com.welbelia.utils.resource.SysRes;
import com.welbelia.utils.resource.Toast;
import com.welbelia.utils.view.OnDebouncedClickListener;

import org.joda.time.DateTime;

import rx.functions.Action1;

public class HoaRecordMultiListFragment extends HoaBaseFragment<HoaRecordMultiListView, HoaRecordMultiListPresenter> implements HoaRecordMultiListView {

    /**
     * Tag that Builder.getPageTag reports for this page, taken from the class's simple name.
     */
    public static final String PAGE_TAG = HoaRecordMultiListFragment.class.getSimpleName();
    /**
     * Bundle key for the record status id that Builder.create stores and createPresenter reads
     * back.
     */
    private static final String EXTRA_HO_BOOK_STATUS = "EXTRA_HO_BOOK_STATUS";
    public static final String ARG_AppRoleType = "ARG_AppRoleType";

    ViewAnimator mViewAnimator;
    RecyclerView mRecyclerView;
    SwipeRefreshLayout mSwipeRefreshLayout;
    private LayoutInflater mLayoutInflater;
    HoaUserInterface mHoaUserInterface;
    /**
     * Record status id read from the arguments. Status 1 hides the date filter and uses search
     * type 0. Status 2 shows arrive controls, status 3 shows completion times, and any other value
     * shows cancel times.
     */
    private int mHoStatus;
    ViewAnimator mHoaRecordStatusTitleVa;
    TextView mActionTitleTv;
    LinearLayout mStartEndTimeLy;
    Button mFilterOkBtn;
    TextView mFilterEndDateTv;
    TextView mFilterStartDateTv;
    TextView mEmptyTv;
    TextView mFailTv;
    /**
     * Boxed flag set in onAttach via initArgs. updateUI and onBindViewHolder unbox it, so onAttach
     * must run before the view is built, or those calls throw.
     */
    private Boolean mIfHasOperatePermission;

    /**
     * Captures the status id and role type so create() can build a configured fragment. As a
     * Parcelable, the builder can also be written out and rebuilt with the same two values.
     */
    public static class Builder extends HoaFragmentBuilder<HoaRecordMultiListFragment> implements Parcelable {


        private int mHoStatus;
        private String mAppRoleType;


        /**
         * Reads the status id from the state bean once at construction, so later changes to the
         * bean do not reach the fragment.
         */
        public Builder(Context context, String appRoleType, HoaStateBean hoStateBean) {
            super(context);
            mHoStatus = hoStateBean.getHoaRecordStatusId();
            mAppRoleType = appRoleType;
        }

        @Override
        public HoaRecordMultiListFragment create() {
            HoaRecordMultiListFragment fragment = new HoaRecordMultiListFragment();

            Bundle args = new Bundle();
            args.putInt(EXTRA_HO_BOOK_STATUS, mHoStatus);
            args.putString(ARG_AppRoleType, mAppRoleType);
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
            dest.writeInt(this.mHoStatus);
            dest.writeString(this.mAppRoleType);
        }

        protected Builder(Parcel in) {
            this.mHoStatus = in.readInt();
            this.mAppRoleType = in.readString();
        }

        public static final Creator<Builder> CREATOR = new Creator<Builder>() {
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

    private RepairListAdapter mRepairListAdapter;
    private LinearLayoutManager mLinearLayoutManager;



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.hoa_record_multi_fragment_list, container, false);
    }

    @Override
    public HoaRecordMultiListPresenter createPresenter() {
        mHoStatus = getArguments().getInt(EXTRA_HO_BOOK_STATUS);
        getHoaUser().subscribe(new Action1<HoaUserInterface>() {
            @Override
            public void call(HoaUserInterface hoaUserInterface) {
                if (hoaUserInterface != null) {
                    mHoaUserInterface = hoaUserInterface;
                } else {
                    getActivity().finish();
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                getActivity().finish();
            }
        });
        return new HoaRecordMultiListPresenter(mHoaUserInterface, mHoStatus, 0);
    }


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        dataAction();
    }

    void dataAction() {
        initArgs();
    }

    private void initArgs()
    {
        String lStrRepairRole = getArguments().getString(ARG_AppRoleType);

        mIfHasOperatePermission = HoaFulRoleHelper.getObj8RoleType(lStrRepairRole,
                false,
                true,
                false,
                false,
                false,
                false,
                false,
                false,
                false,
                false,
                false,
                true);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        uiAction();

    }

    /**
     * Order matters: views must be found before initUI uses them. initUI sets the presenter's
     * search type, which must happen before the first page is requested.
     */
    void uiAction() {
        findViews(getView());
        initUI();

        presenter.reLoadFirstPage();
    }

    @Override
    public void onResume() {
        super.onResume();
        presenter.checkRefresh();
    }

    private void findViews(View parentView)
    {
        mActionTitleTv = (TextView) parentView.findViewById(R.id.hoa_record_multi_list_action_title_tv);
        mHoaRecordStatusTitleVa = (ViewAnimator) parentView.findViewById(R.id.hoa_record_multi_list_status_title_va);
        mFilterOkBtn = (Button) parentView.findViewById(R.id.filter_ok_btn_hoa_record_multi_fragment_list);
        mFilterEndDateTv = (TextView) parentView.findViewById(R.id.filter_end_date_hoa_record_multi_fragment_list);
        mFilterStartDateTv = (TextView) parentView.findViewById(R.id.filter_start_date_hoa_record_multi_fragment_list);
        mFailTv = (TextView) parentView.findViewById(R.id.failTv_hoa_record_multi_fragment_list);
        mEmptyTv = (TextView) parentView.findViewById(R.id.emptyTv_hoa_record_multi_fragment_list);
        mViewAnimator = (ViewAnimator) parentView.findViewById(R.id.viewAnimator_hoa_record_multi_fragment_list);
        mRecyclerView = (RecyclerView) parentView.findViewById(R.id.list_rv_hoa_record_multi_fragment_list);
        mSwipeRefreshLayout = (SwipeRefreshLayout) parentView.findViewById(R.id.SwipeRefreshLayout_hoa_record_multi_fragment_list);
        mStartEndTimeLy = (LinearLayout) parentView.findViewById(R.id.hoa_record_multi_list_start_end_time_ly);
    }

    private void initUI() {
        initViews();
        setOnInteractListener();

        updateUI();
    }

    /**
     * Picks the title row for the status: child 0 for status 2, where the action column title also
     * needs the operate permission; child 1 for status 3; child 2 for anything else.
     */
    private void updateUI()
    {
        if (2 == mHoStatus) {
            mHoaRecordStatusTitleVa.setDisplayedChild(0);
            SysRes.setVisibleOrGone(mActionTitleTv, mIfHasOperatePermission);
        } else if (3 == mHoStatus) {
            mHoaRecordStatusTitleVa.setDisplayedChild(1);
        } else {
            mHoaRecordStatusTitleVa.setDisplayedChild(2);
        }
    }

    private void initViews() {
        // The report button is hidden, but a click handler that opens the report list is still
        // attached. onDestroyView sets it the same way.
        mToolBarManager.setTitle(R.string.hoa_record_title_string);

        mToolBarManager.
                showReport(false).
                clickReport(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        new HoaReportListFragment.Builder(getActivity()).display();
                    }
                });
        mLinearLayoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(mLinearLayoutManager);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.colorAccent);
        mLayoutInflater = LayoutInflater.from(getActivity());

        // The filter fields start with the presenter's default range, formatted as slash dates.
        mFilterStartDateTv.setText(Helper_Date.Date_Transform_SlashDate(presenter.getStartTime()));
        mFilterEndDateTv.setText(Helper_Date.Date_Transform_SlashDate(presenter.getEndTime()));
        // Status 1 hides the date range and asks the presenter for search type 0. Every other
        // status shows the range and uses search type 1, the same type the OK button sets.
        if (1 == mHoStatus) {
            mStartEndTimeLy.setVisibility(View.GONE);
            presenter.setSearchType(0);
        } else {
            mStartEndTimeLy.setVisibility(View.VISIBLE);
            presenter.setSearchType(1);
        }
    }

    private void setOnInteractListener() {
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh always restarts from the first page instead of appending.
                presenter.reLoadFirstPage();
            }
        });

        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Only downward scrolls can trigger paging, so scrolling up or a layout pass with
                // dy of zero never loads more.
                if (dy <= 0) {
                    return;
                }

                int visibleItemCount = mLinearLayoutManager.getChildCount();
                int firstVisibleItemPosition = mLinearLayoutManager.findFirstVisibleItemPosition();
                // This is one past the last visible index. For example, 10 visible children
                // starting at position 15 gives 25, and with 25 items in total that meets the
                // threshold and asks the presenter for the next page.
                int lastVisibleItemPosition = visibleItemCount + firstVisibleItemPosition;
                int totalItemCount = mLinearLayoutManager.getItemCount();

                if (lastVisibleItemPosition >= totalItemCount) {
                    presenter.loadNextPage();
                }
            }
        });

        // Tapping the empty or failure message retries from the first page. The debounced listener
        // keeps double taps from firing two reloads.
        mEmptyTv.setOnClickListener(new OnDebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                super.showMethodPathInLogCat();
                presenter.reLoadFirstPage();
            }
        });

        mFailTv.setOnClickListener(new OnDebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                super.showMethodPathInLogCat();
                presenter.reLoadFirstPage();
            }
        });

        mFilterStartDateTv.setOnClickListener(new OnDebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                super.showMethodPathInLogCat();
                // Opens the picker at the presenter's current start.
                getContainerView().showDatePickerUiAction(presenter.getStartDateTime()).subscribe(new Action1<DateTime>() {
                    @Override
                    public void call(DateTime dateTime) {
                        // The chosen start is cut to midnight.
                        dateTime = dateTime.withTimeAtStartOfDay();

                        presenter.setStartTime(dateTime);
                        mFilterStartDateTv.setText(Helper_Date.Date_Transform_SlashDate(dateTime.toString()));

                        // If the new start is past the current end, the end is moved to the same
                        // midnight value so the range never inverts. For example, picking day 8
                        // when the end is day 5 makes both start and end day 8 at 00:00.
                        if (dateTime.isAfter(presenter.getEndDateTime())) {
                            presenter.setEndTime(dateTime);
                            mFilterEndDateTv.setText(Helper_Date.Date_Transform_SlashDate(presenter.getEndTime()));
                        }
                    }
                });
            }
        });

        mFilterEndDateTv.setOnClickListener(new OnDebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                super.showMethodPathInLogCat();
                // The end picker is blocked while the start field is blank.
                if (TextUtils.isEmpty(mFilterStartDateTv.getText().toString().trim())) {
                    Toast.Short(getActivity(), R.string.hoa_record_list_please_select_start_time);
                    return;
                }
                getContainerView().showDatePickerUiAction(presenter.getEndDateTime()).subscribe(new Action1<DateTime>() {
                    @Override
                    public void call(DateTime dateTime) {
                        // The chosen end is stretched to the last millisecond of its day, so
                        // records anywhere on that day fall inside the range.
                        dateTime = dateTime.withTime(23, 59, 59, 999);
                        DateTime startDateTime = presenter.getStartDateTime();

                        // The value is passed through DateTimeUtils.getEndDateTime and compared
                        // with the stored start. If the end is earlier, a toast is shown, and both
                        // the presenter and the field keep the previous end.
                        if (DateTimeUtils.getEndDateTime(dateTime).isBefore(startDateTime)) {
                            Toast.Short(getActivity(), R.string.hoa_record_list_end_time_earlier_than_start_time);
                            return;
                        }

                        presenter.setEndTime(dateTime);
                        mFilterEndDateTv.setText(Helper_Date.Date_Transform_SlashDate(dateTime.toString()));
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {

                    }
                });
            }
        });

        mFilterOkBtn.setOnClickListener(new OnDebouncedClickListener() {
            // The range is checked again from the displayed text, not from the presenter's values.
            // Blank fields or an end before the start stop the search with a toast; otherwise
            // search type 1 is forced and the list reloads from the first page.
            @Override
            public void onDebouncedClick(View v) {
                super.showMethodPathInLogCat();
                String startText = mFilterStartDateTv.getText().toString().trim();
                String endText = mFilterEndDateTv.getText().toString().trim();

                if (TextUtils.isEmpty(startText)) {
                    Toast.Short(getActivity(), R.string.hoa_record_list_please_select_start_time);
                    return;
                }

                if (TextUtils.isEmpty(endText)) {
                    Toast.Short(getActivity(), R.string.hoa_record_list_please_select_end_time);
                    return;
                }

                // Both strings are turned back into DateTime through the helpers, the start as a
                // day start and the end as a day end, so a same-day range passes the check.
                DateTime startDateTime = DateTimeUtils.getStartDateTimeFromStr(startText);
                DateTime endDateTime = DateTimeUtils.getEndDateTimeFromStr(endText);

                if (endDateTime.isBefore(startDateTime)) {
                    Toast.Short(getActivity(), R.string.hoa_record_list_end_time_earlier_than_start_time);
                    return;
                }

                presenter.setSearchType(1);
                presenter.reLoadFirstPage();
            }
        });
    }

    @Override
    public void showRepairListUi() {
        mViewAnimator.setDisplayedChild(0);

        if (mRepairListAdapter == null
                || mRecyclerView.getAdapter() == null) {
            mRepairListAdapter = new RepairListAdapter();
            mRecyclerView.setAdapter(mRepairListAdapter);
        } else {
            mRepairListAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void showLoadingRepairListUi(boolean ifJustOneDataLoading, boolean ifFromEmpty, boolean isFromFirstPage) {
        if (ifJustOneDataLoading) {
            mViewAnimator.setDisplayedChild(1);
        }

        if (!ifFromEmpty) {
            mSwipeRefreshLayout.setRefreshing(false);
        }
    }

    @Override
    public void showEmptyRepairListUi() {
        // Child 2 is the empty message. Any loading dialog is dismissed first so it does not stay
        // on top of the empty view.
        dismissLoadingDialog();
        mViewAnimator.setDisplayedChild(2);
    }

    @Override
    public void showFailRepairListUi() {
        // Child 3 is the failure message, which can be tapped to retry.
        mViewAnimator.setDisplayedChild(3);
    }

    @Override
    public void showSelectedRepairUiAction(HandoverAppointmentRecord repairItemBean) {
        // The container opens the detail page for the selected record, using its handover house
        // record id and this fragment.
        getContainerView().showHoaRecordDetail(getActivity(), this, repairItemBean.getHandoverHouseRecordId());
    }

    @Override
    public void onDestroyView() {
        // After the view is torn down, the toolbar's report button is reset to hidden with its
        // report-list click handler.
        super.onDestroyView();
        mToolBarManager.
                showReport(false).
                clickReport(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        new HoaReportListFragment.Builder(getActivity()).display();
                    }
                });
    }

    /**
     * Holds the child views of one row layout so binding does not search the view tree on every
     * bind.
     */
    class RepairVh extends RecyclerView.ViewHolder {
        TextView mHoDateTimeTv;
        TextView mUnitTv;
        TextView mArriveAlreadyTv;
        Button mArriveBtn;
        TextView mCompleteTimeTv;
        TextView mCancelTimeTv;
        LinearLayout mLinearLayout;

        RepairVh(View itemView) {
            super(itemView);
            mHoDateTimeTv = (TextView) itemView.findViewById(R.id.hoa_record_multi_item_list_ho_date_time_tv);
            mUnitTv = (TextView) itemView.findViewById(R.id.hoa_record_multi_item_list_unit_tv);
            mArriveAlreadyTv = (TextView) itemView.findViewById(R.id.hoa_record_multi_item_list_arrive_already_tv);
            mArriveBtn = (Button) itemView.findViewById(R.id.hoa_record_multi_item_list_arrive_btn);
            mCompleteTimeTv = (TextView) itemView.findViewById(R.id.hoa_record_multi_item_list_complete_time_tv);
            mCancelTimeTv = (TextView) itemView.findViewById(R.id.hoa_record_multi_item_list_cancel_time_tv);
        }
    }

    private class RepairListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View contentView = LayoutInflater.from(getActivity()).inflate(R.layout.hoa_record_multi_item_list, parent, false);
            return new RepairVh(contentView);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            final RepairVh lHolder = (RepairVh) holder;
            // Rows are fetched from the presenter by adapter position, so the presenter's list and
            // getItemCount must stay in step.
            final HandoverAppointmentRecord lItem = presenter.getRepairBean8Position(position);

            lHolder.mHoDateTimeTv.setText(lItem.getHoaDateTimeStr());


            String lStrAddress;
            // The building, floor and unit are joined by Helper_address into the row's location
            // text.
            lStrAddress = Helper_address.getAddressClerkFormatString(lItem.getBuilding(), lItem.getFloor(), lItem.getUnit());
            lHolder.mUnitTv.setText(lStrAddress);

            // For status 2 the row's handover status picks the controls. A value of 1 shows the
            // arrive button, and a value of 2 shows the "arrived" label; both need the operate
            // permission, and time labels stay hidden. Any other handover status changes no
            // visibility here.
            if (2 == mHoStatus) {

                boolean lIfBooking = lItem.getHandoverStatus() == 1L;
                boolean lIfArrived = lItem.getHandoverStatus() == 2L;

                if (lIfBooking) {
                    SysRes.setVisibleOrGone(lHolder.mArriveBtn, mIfHasOperatePermission);
                    SysRes.setVisibleOrGone(lHolder.mArriveAlreadyTv, false);
                    SysRes.setVisibleOrGone(lHolder.mCompleteTimeTv, false);
                    SysRes.setVisibleOrGone(lHolder.mCancelTimeTv, false);
                } else if (lIfArrived) {
                    SysRes.setVisibleOrGone(lHolder.mArriveBtn, false);
                    SysRes.setVisibleOrGone(lHolder.mArriveAlreadyTv, mIfHasOperatePermission);
                    SysRes.setVisibleOrGone(lHolder.mCompleteTimeTv, false);
                    SysRes.setVisibleOrGone(lHolder.mCancelTimeTv, false);
                }
            } else if (3 == mHoStatus) {
                SysRes.setVisibleOrGone(lHolder.mArriveBtn, false);
                SysRes.setVisibleOrGone(lHolder.mArriveAlreadyTv, false);
                SysRes.setVisibleOrGone(lHolder.mCompleteTimeTv, true);
                SysRes.setVisibleOrGone(lHolder.mCancelTimeTv, false);

                lHolder.mCompleteTimeTv.setText(Helper_Date.Date_Transform_ToSlashDateTime(lItem.getDoneTime()));
            } else {
                SysRes.setVisibleOrGone(lHolder.mArriveBtn, false);
                SysRes.setVisibleOrGone(lHolder.mArriveAlreadyTv, false);
                SysRes.setVisibleOrGone(lHolder.mCompleteTimeTv, false);
                SysRes.setVisibleOrGone(lHolder.mCancelTimeTv, true);

                lHolder.mCancelTimeTv.setText(Helper_Date.Date_Transform_ToSlashDateTime(lItem.getCancelTime()));
            }

            // The arrive handler is set on every bind with the current record's id, so a recycled
            // holder never confirms the wrong record.
            lHolder.mArriveBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    arriveConfirmDialog(lItem.getHandoverHouseRecordId());
                }
            });

            // Row clicks open details only with operate permission. The position is read at click
            // time with getAdapterPosition, so the click follows the row if the data moves.
            if (mIfHasOperatePermission) {
                lHolder.itemView.setOnClickListener(new OnDebouncedClickListener() {
                    @Override
                    public void onDebouncedClick(View v) {
                        super.showMethodPathInLogCat();
                        presenter.selectRepair(lHolder.getAdapterPosition());
                    }
                });
            }

        }

        @Override
        public int getItemCount() {
            // The row count comes straight from the presenter, matching getRepairBean8Position.
            return presenter.getRepairBeanListSize();
        }
    }

    /**
     * Asks for confirmation before marking the record as arrived. Only the positive button calls
     * the presenter; the negative button has no listener and just dismisses the dialog.
     */
    private void arriveConfirmDialog(final String id) {
        new AlertDialog.Builder(getActivity())
                .setMessage(R.string.hoa_record_list_arrive_confirm_dialog_message)
                .setPositiveButton(R.string.util_text_confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        presenter.getHoaArrivePresenter().hoaArrive(id);
                    }
                })
                .setNegativeButton(R.string.util_text_cancel, null)
                .create()
                .show();
    }
    @Override
    public void showHoaArriveUi() {
        // A result type of 1 counts as success and reloads from the first page, so the row shows
        // its new handover status. Any other type keeps the list as it is and shows a failure
        // toast.
        if (1 == presenter.getHoaArrivePresenter().getResultBean().getResultType()) {
            presenter.reLoadFirstPage();
        } else {
            Toast.Short(getActivity(), R.string.hoa_record_list_arrive_fail_toast);
        }
    }

    @Override
    public void showLoadingHoaArriveUi() {
    }

    @Override
    public void showEmptyHoaArriveUi() {
    }

    @Override
    public void showFailHoaArriveUi() {
    }
}
