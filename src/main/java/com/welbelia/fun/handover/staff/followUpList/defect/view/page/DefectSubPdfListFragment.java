/*
 * Lists the PDF documents attached to one defect and opens a PDF viewer when a row is tapped. The
 * Builder stores the defect id and staff role as string arguments, and createPresenter uses them
 * to build a DefectDetailPresenter. After the view is created, views are bound and
 * presenter.updateRepairDetail(true) starts a load. The presenter answers through
 * showRepairDetailUi, which either shows the empty child or attaches an adapter that reads rows
 * and the row count from the presenter.
 */
package com.welbelia.fun.handover.staff.followUpList.defect.view.page;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.ViewAnimator;

import com.welbelia.fun.handover.staff.R;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.defect.model.bean.DefectBean;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.defect.model.bean.DefectPdfBean;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.defect.presenter.DefectDetailPresenter;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.defect.view.base.RepairBaseFragment;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.defect.view.base.RepairFragmentBuilder;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.defect.view.inter.RepairDetailView;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.model.bean.FulMatter;
import com.welbelia.utils.view.OnDebouncedClickListener;

import org.joda.time.DateTime;

public class DefectSubPdfListFragment extends RepairBaseFragment<RepairDetailView, DefectDetailPresenter> implements RepairDetailView {
    public static final String PAGE_TAG = DefectSubPdfListFragment.class.getSimpleName();

    /**
     * Same key text as the remark list fragment, but here the value is a plain defect id string.
     */
    public static final String ARG_DefectId = "ARG_DefectBean";


    private LayoutInflater mLayoutInflater;

    private TextView mDateTv;
    private TextView mRemarkTv;
    ViewAnimator mViewAnimator;
    TextView mFailTv;
    TextView mEmptyTv;
    RecyclerView mRecyclerView;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.ful_defect_fragment_detail_pdf_list, container, false);
    }

    @Override
    public DefectDetailPresenter createPresenter() {

        String defectId = getArguments().getString(ARG_DefectId);
        // This literal must match the key used in Builder.create.
        String staffRole = getArguments().getString("ARG_AppStaffRole");

        return new DefectDetailPresenter(defectId, staffRole);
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
        // Runs after uiAction so the RecyclerView and ViewAnimator are bound before presenter
        // callbacks arrive.
        presenter.updateRepairDetail(true);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    void uiAction() {
        findViews(getView());
        initUI();
    }

    private void findViews(View parent) {
        mDateTv = (TextView) parent.findViewById(R.id.dateTv_ful_item_defect_pdf);
        mRemarkTv = (TextView) parent.findViewById(R.id.remarkTv_ful_item_defect_pdf);
        mViewAnimator = (ViewAnimator) parent.findViewById(R.id.viewAnimator_ful_defect_fragment_detail_pdf_list);
        mFailTv = (TextView) parent.findViewById(R.id.failTv_ful_defect_fragment_detail_pdf_list);
        mEmptyTv = (TextView) parent.findViewById(R.id.emptyTv_ful_defect_fragment_detail_pdf_list);
        mRecyclerView = (RecyclerView) parent.findViewById(R.id.list_rv_ful_defect_fragment_detail_pdf_list);
    }

    private void initUI() {
        initViews();
        setOnInteractListener();
    }

    private void initViews() {
        // Shows the toolbar's remark entry on this page.
        getToolBarManager().showRemark(true);
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(manager);
        mLayoutInflater = LayoutInflater.from(getActivity());
    }

    private void setOnInteractListener() {
    }

    @Override
    public void showRepairDetailUi() {
        initInfo(presenter.getDefectBean());
        initDefectPdfList();


    }

    /**
     * With no PDFs, it switches the ViewAnimator to child 2 (empty) and returns without an
     * adapter. Otherwise, each call attaches a fresh adapter that replaces any previous one; it
     * does not change the displayed child itself.
     */
    private void initDefectPdfList() {
        if (presenter.getDefectPdfListSize() == 0) {
            mViewAnimator.setDisplayedChild(2);
            return;
        }
        DefectPdfListAdapter pdfListAdapter = new DefectPdfListAdapter();
        mRecyclerView.setAdapter(pdfListAdapter);
    }

    @Override
    public void showSelectedDefectUiAction(FulMatter fulMatter) {

        // Opens the defect editor for the selected matter's id.
        getContainerView().showDefectEditor(getActivity(), fulMatter.getMatterId());
    }

    /**
     * Opens the PDF viewer using the PDF's remark and URL.
     */
    private void startFulItemDetail(final DefectPdfBean defectPdfBean) {
        getContainerView().showPdfViewer(getActivity(), defectPdfBean.getRemark(), defectPdfBean.getPDFUrl());
    }

    @Override
    public void showMatterListUi8Position() {

    }

    @Override
    public void showEmptyRepairDetailUi() {

    }

    @Override
    public void showFailRepairDetailUi() {

    }

    @Override
    public void showLoadingRepairDetailUi() {

    }


    private void initArgs() {
    }

    private void initInfo(DefectBean defectBean) {

    }

    public static class DefectVh extends RecyclerView.ViewHolder {
        TextView mRemarkTv;
        TextView mDateTv;

        /**
         * Inflates the PDF row with attachToRoot false, because RecyclerView attaches the view
         * itself.
         */
        private static DefectVh newHolder(LayoutInflater layoutInflater, ViewGroup viewGroup) {
            return new DefectVh(layoutInflater.inflate(R.layout.ful_item_defect_pdf, viewGroup, false));
        }

        public DefectVh(View itemView) {
            super(itemView);
            mRemarkTv = (TextView) itemView.findViewById(R.id.remarkTv_ful_item_defect_pdf);
            mDateTv = (TextView) itemView.findViewById(R.id.dateTv_ful_item_defect_pdf);

        }

    }

    private class DefectPdfListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return DefectVh.newHolder(mLayoutInflater, parent);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            final DefectVh defectVh = (DefectVh) holder;
            DefectPdfBean defectPdfBean = presenter.getDefectPdfBean8Position(position);

            String remark = defectPdfBean.getRemark();
            defectVh.mRemarkTv.setText(remark);
            // Wraps addTime in a Joda DateTime and formats it as year/month/day with a 24-hour
            // hour and minute.
            String dateString = new DateTime(defectPdfBean.getAddTime()).toString("yyyy/MM/dd HH:mm");
            defectVh.mDateTv.setText(dateString);
            defectVh.itemView.setOnClickListener(new OnDebouncedClickListener() {
                @Override
                public void onDebouncedClick(View v) {
                    super.showMethodPathInLogCat();
                    // Looks the PDF up again by the holder's current adapter position, so a click
                    // after rows shift opens the matching document.
                    DefectPdfBean defectPdfBean = presenter.getDefectPdfBean8Position(defectVh.getAdapterPosition());
                    startFulItemDetail(defectPdfBean);
                }
            });

        }

        @Override
        public int getItemCount() {
            return presenter.getDefectPdfListSize();
        }
    }


    /**
     * Carries the defect id and staff role into the fragment arguments; being Parcelable lets the
     * builder itself be passed and recreated.
     */
    public static class Builder extends RepairFragmentBuilder<DefectSubPdfListFragment> implements Parcelable {
        private String mDefectId;
        private String mAppStaffRole;

        public Builder(Context context, String appStaffRole, String DefectId) {
            super(context);
            mAppStaffRole = appStaffRole;
            mDefectId = DefectId;
        }

        @Override
        public DefectSubPdfListFragment create() {
            DefectSubPdfListFragment fragment = new DefectSubPdfListFragment();
            Bundle bundle = new Bundle();
            bundle.putString(ARG_DefectId, mDefectId);
            bundle.putString("ARG_AppStaffRole", mAppStaffRole);
            fragment.setArguments(bundle);
            return fragment;
        }

        @Override
        public String getPageTag() {
            return PAGE_TAG;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The Parcel constructor reads the id and then the role, so this write order must be
            // kept.
            dest.writeString(mDefectId);
            dest.writeString(mAppStaffRole);
        }

        protected Builder(Parcel in) {
            this.mDefectId = in.readString();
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
