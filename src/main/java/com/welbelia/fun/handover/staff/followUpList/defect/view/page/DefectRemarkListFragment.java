/*
 * Shows the remarks recorded against one defect as a pull-to-refresh list and opens a screen for
 * adding a new remark. The Builder packs the DefectBean and staff role into the fragment
 * arguments, and createPresenter reads them to build a presenter keyed by the defect's malfunction
 * id. Once the view exists, views are bound, listeners attached and presenter.updateRemarkList
 * called. The presenter answers through the show*Ui callbacks, which switch a ViewAnimator between
 * child 0 (list), 1 (loading), 2 (empty) and 3 (fail). The adapter holds no data of its own and
 * reads every row and the row count from the presenter.
 */
package com.welbelia.fun.handover.staff.followUpList.defect.view.page;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.ViewAnimator;

import com.welbelia.fun.handover.staff.R;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.defect.model.DefectBeanHelper;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.defect.model.bean.DefectBean;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.defect.model.bean.RemarkBean;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.defect.presenter.DefectRemarkListPresenter;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.defect.view.base.RepairBaseFragment;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.defect.view.base.RepairFragmentBuilder;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.defect.view.inter.DefectRemarkListView;
import com.welbelia.hongkong.wheelock.utils.fun.pub.Helper_address;
import com.welbelia.utils.resource.SysRes;
import com.welbelia.utils.view.OnDebouncedClickListener;

import rx.functions.Action1;

import rx_activity_result.Result;

public class DefectRemarkListFragment extends RepairBaseFragment<DefectRemarkListView, DefectRemarkListPresenter> implements DefectRemarkListView {
    /**
     * Tag returned by Builder.getPageTag to identify this page.
     */
    public static final String PAGE_TAG = DefectRemarkListFragment.class.getSimpleName();

    /**
     * Argument key under which the whole DefectBean is stored as a Serializable, not just an id.
     */
    public static final String ARG_DefectId = "ARG_DefectBean";
    public static final String ARG_AppStaffRole = "ARG_AppStaffRole";


    private LayoutInflater mLayoutInflater;

    private TextView mTitleTv;
    private TextView mAddTimeTv;
    private TextView mStaffRoleNameTv;
    private TextView mStaffNumTv;

    Button mAddRemarkBtn;


    TextView mUnitTv;
    TextView mRefNoTv;
    TextView mFailTv;
    TextView mEmptyTv;
    ViewAnimator mViewAnimator;
    RecyclerView mRecyclerView;
    SwipeRefreshLayout mSwipeRefreshLayout;


    /**
     * Stays null until the first successful list load; showRemarkListUi uses it to decide between
     * creating an adapter and refreshing the existing one.
     */
    private RemarkListAdapter mRemarkListAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.ful_defect_fragment_remark_list, container, false);
    }

    @Override
    public DefectRemarkListPresenter createPresenter() {

        // Arguments are always set by Builder.create, so getArguments() is expected to be non-null
        // here; a null DefectBean would fail at getMalfunctionId.
        DefectBean defectBean = (DefectBean) getArguments().getSerializable(ARG_DefectId);
        String staffRole = getArguments().getString(ARG_AppStaffRole);

        return new DefectRemarkListPresenter(staffRole, defectBean.getMalfunctionId());
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        dataAction();
    }

    void dataAction() {
        initArgs();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        uiAction();
    }


    /**
     * Order matters: findViews must run before initUI because initViews and the listeners use the
     * bound fields, and the first load comes last so presenter callbacks find the views ready.
     */
    void uiAction() {
        findViews(getView());
        initUI();
        presenter.updateRemarkList();

    }


    @Override
    public void onResume() {
        super.onResume();
    }

    private void findViews(View parent) {
        mTitleTv = (TextView) parent.findViewById(R.id.title_tv_ful_defect_item_remark);
        mAddTimeTv = (TextView) parent.findViewById(R.id.addTimeTv_ful_defect_item_remark);
        mStaffRoleNameTv = (TextView) parent.findViewById(R.id.staffRoleNameTv_ful_defect_item_remark);
        mStaffNumTv = (TextView) parent.findViewById(R.id.staffNumTv_ful_defect_item_remark);
        mAddRemarkBtn = (Button) parent.findViewById(R.id.AddRemarkBtn_ful_defect_fragment_remark_list);
        mUnitTv = (TextView) parent.findViewById(R.id.UnitTv_ful_defect_fragment_remark_list);
        mRefNoTv = (TextView) parent.findViewById(R.id.RefNoTv_ful_defect_fragment_remark_list);
        mFailTv = (TextView) parent.findViewById(R.id.failTv_ful_defect_fragment_remark_list);
        mEmptyTv = (TextView) parent.findViewById(R.id.emptyTv_ful_defect_fragment_remark_list);
        mViewAnimator = (ViewAnimator) parent.findViewById(R.id.viewAnimator_ful_defect_fragment_remark_list);
        mRecyclerView = (RecyclerView) parent.findViewById(R.id.list_rv_ful_defect_fragment_remark_list);
        mSwipeRefreshLayout = (SwipeRefreshLayout) parent.findViewById(R.id.SwipeRefreshLayout_ful_defect_fragment_remark_list);
    }

    private void initUI() {
        initViews();
        setOnInteractListener();
    }

    private void initViews() {
        // Reuses the add-remark string as the page title and hides the toolbar's remark entry on
        // this page.
        getToolBarManager().setTitle(R.string.ful_defect_detail_btn_addRemark)
                .showRemark(false);
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(manager);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.colorAccent);
        mLayoutInflater = LayoutInflater.from(getActivity());

        // The header is filled only when a DefectBean was passed; otherwise the unit and
        // ref-number views keep their layout defaults.
        DefectBean defectBean = (DefectBean) getArguments().getSerializable(ARG_DefectId);
        if (defectBean != null) {
            String unitMalfunctionNo=defectBean.getUnitMalfunctionNo();
            String refNo = String.format(getString(R.string.ful_defect_ref_no), unitMalfunctionNo);
            mRefNoTv.setText(refNo);
            // Whether the reference number is shown depends on the defect status, as mapped by
            // DefectBeanHelper.getObj8State with these flags.
            boolean showRefNo= DefectBeanHelper.getObj8State(defectBean.getStatus(),false,false,false,false,true,true,true,true,true);
            SysRes.setVisibleOrGone(mRefNoTv, showRefNo);

            // The building, floor and unit are joined by the shared address helper and then placed
            // into the localized "units" format string.
            String unitString = Helper_address.getAddressClerkFormatString(defectBean.getBuilding(), defectBean.getFloor(), defectBean.getUnit());
            unitString=String.format(getString(R.string.ful_defect_detail_units), unitString);
            mUnitTv.setText(unitString);

        }


    }

    private void setOnInteractListener() {
        mAddRemarkBtn.setOnClickListener(new OnDebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                super.showMethodPathInLogCat();
                go2addRemark();
            }
        });

        // Pull-to-refresh, tapping the empty view and tapping the fail view all trigger the same
        // reload through the presenter.
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                presenter.updateRemarkList();
            }
        });

        mEmptyTv.setOnClickListener(new OnDebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                super.showMethodPathInLogCat();
                presenter.updateRemarkList();
            }
        });
        mFailTv.setOnClickListener(new OnDebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                super.showMethodPathInLogCat();
                presenter.updateRemarkList();
            }
        });
    }

    /**
     * Opens the submit-remark screen for this defect and reloads the list only when that screen
     * reports RESULT_OK; a cancelled screen leaves the list as it is.
     */
    private void go2addRemark() {
        final DefectBean defectBean= ((DefectBean) getArguments().getSerializable(ARG_DefectId));
        String staffRole=getArguments().getString(ARG_AppStaffRole);
        getContainerView().showDefectSubmitRemark(getActivity(), this, defectBean.getMalfunctionId(), staffRole)
                .subscribe(new Action1<Result<DefectRemarkListFragment>>() {
                    @Override
                    public void call(Result<DefectRemarkListFragment> result) {
                        if (result.resultCode()==Activity.RESULT_OK){
                            // Refreshes through the fragment instance delivered with the result
                            // rather than a captured reference, so the reload reaches the fragment
                            // that is currently showing.
                            result.targetUI().presenter.updateRemarkList();
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // Errors from the result stream are only printed; the list stays as it
                        // was.
                        throwable.printStackTrace();
                    }
                });
    }

    @Override
    public void showRemarkListUi() {
        mSwipeRefreshLayout.setRefreshing(false);
        mViewAnimator.setDisplayedChild(0);
        if (mRemarkListAdapter != null && mRecyclerView.getAdapter() != null) {
            mRemarkListAdapter.notifyDataSetChanged();
        } else {
            mRemarkListAdapter = new RemarkListAdapter();
            mRecyclerView.setAdapter(mRemarkListAdapter);
        }

    }

    @Override
    public void showLoadingRemarkListUi() {
        // The refresh spinner is not stopped here, because loading is still in progress.
        mViewAnimator.setDisplayedChild(1);
    }

    @Override
    public void showEmptyRemarkListUi() {
        mSwipeRefreshLayout.setRefreshing(false);
        mViewAnimator.setDisplayedChild(2);

    }

    @Override
    public void showFailRemarkListUi() {
        mSwipeRefreshLayout.setRefreshing(false);
        mViewAnimator.setDisplayedChild(3);

    }

    @Override
    public void showSelectedRemarkUiAction(RemarkBean remarkBean) {

    }

    private void initArgs() {
    }

    /**
     * Maps the remark's staff role code to a localized team name: codes 3 to 6 each have their own
     * string (for example, 5 gives the acceptance-team text). Any other code yields an empty
     * string, so the role line is blank.
     */
    private String getAppStaffRoleName(RemarkBean remarkBean) {

        switch (remarkBean.getAppStaffRole()) {
            case 3: {
                return getString(R.string.ful_defect_remark_EvaluateTeam);
            }
            case 4: {
                return getString(R.string.ful_defect_remark_constrator);
            }
            case 5: {
                return getString(R.string.ful_defect_remark_acceptanceTeam);
            }
            case 6: {
                return getString(R.string.ful_defect_remark_checkTeam);
            }
        }
        return "";

    }

    /**
     * Holds the four TextViews of one remark row so binding does not repeat findViewById.
     */
    public static class RemarkVh extends RecyclerView.ViewHolder {
        TextView mTitleTv;
        TextView mAddTimeTv;
        TextView mStaffRoleNameTv;
        TextView mStaffNumTv;

        public RemarkVh(View itemView) {
            super(itemView);
            mStaffNumTv = (TextView) itemView.findViewById(R.id.staffNumTv_ful_defect_item_remark);
            mStaffRoleNameTv = (TextView) itemView.findViewById(R.id.staffRoleNameTv_ful_defect_item_remark);
            mAddTimeTv = (TextView) itemView.findViewById(R.id.addTimeTv_ful_defect_item_remark);
            mTitleTv = (TextView) itemView.findViewById(R.id.title_tv_ful_defect_item_remark);
        }

        /**
         * Inflates the row with attachToRoot false, because RecyclerView attaches the view itself.
         */
        private static RemarkVh newHolder(LayoutInflater layoutInflater, ViewGroup viewGroup) {
            return new RemarkVh(layoutInflater.inflate(R.layout.ful_defect_item_remark, viewGroup, false));
        }

        public void bindTo(RemarkBean remarkBean) {

        }
    }

    /**
     * Row count and row data both come from the presenter, so notifyDataSetChanged after a
     * presenter update is enough to redraw.
     */
    public class RemarkListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return RemarkVh.newHolder(mLayoutInflater, parent);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            final RemarkVh remarkVh = (RemarkVh) holder;

            RemarkBean remarkBean = presenter.getRemarkBean8Position(position);

            String title = remarkBean.getRemark();
            remarkVh.mTitleTv.setText(title);

            String staffNoString = remarkBean.getStaff() + "/" + remarkBean.getStaff();
            remarkVh.mStaffNumTv.setText(staffNoString);

            String staffRoleName = getAppStaffRoleName(remarkBean);
            remarkVh.mStaffRoleNameTv.setText(staffRoleName);


            // Formats the add time as year/month/day with a 24-hour hour and minute.
            String addTimeString = remarkBean.getAddTime().toString("yyyy/MM/dd HH:mm");
            remarkVh.mAddTimeTv.setText(addTimeString);
            remarkVh.itemView.setOnClickListener(new OnDebouncedClickListener() {
                @Override
                public void onDebouncedClick(View v) {
                    super.showMethodPathInLogCat();
                    // Uses getAdapterPosition at click time, not the bound position, so the
                    // correct remark is selected even if rows moved after binding.
                    presenter.selectRemark(remarkVh.getAdapterPosition());
                }
            });

        }

        @Override
        public int getItemCount() {
            return presenter.getRemarkListSize();
        }
    }


    /**
     * Carries the constructor values into the fragment arguments, and is Parcelable so the builder
     * itself can be passed between components and rebuilt.
     */
    public static class Builder extends RepairFragmentBuilder<DefectRemarkListFragment> implements Parcelable {
        private DefectBean mDefectBean;
        private String mAppStaffRole;

        public Builder(Context context, String appStaffRole, DefectBean defectBean) {
            super(context);
            mAppStaffRole = appStaffRole;
            mDefectBean = defectBean;
        }

        @Override
        public DefectRemarkListFragment create() {
            DefectRemarkListFragment fragment = new DefectRemarkListFragment();
            Bundle bundle = new Bundle();
            // Keys must match those read in createPresenter, initViews and go2addRemark.
            bundle.putSerializable(ARG_DefectId, mDefectBean);
            bundle.putString(ARG_AppStaffRole, mAppStaffRole);
            fragment.setArguments(bundle);
            return fragment;
        }

        @Override
        public String getPageTag() {
            return PAGE_TAG;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Writes the DefectBean then the role; the Parcel constructor must read them back in
            // this same order.
            dest.writeSerializable(mDefectBean);
            dest.writeString(mAppStaffRole);
        }

        protected Builder(Parcel in) {
            this.mDefectBean = (DefectBean) in.readSerializable();
            this.mAppStaffRole = in.readString();
        }

        @Override
        public int describeContents() {
            return 0;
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
}
