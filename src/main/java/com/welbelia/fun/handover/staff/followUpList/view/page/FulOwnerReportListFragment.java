/*
 * Shows the owner-reported repair remarks of one follow-up item as a list. Each row carries the
 * remark text, the staff, the time and a three-column grid of photos that opens a multi-image
 * preview. The Builder packs the item and the staff role into the fragment's arguments. When the
 * view is created, two presenters are made for the item's matter id and attached; then the views
 * are looked up and a ViewAnimator switches between list, loading, empty and failure children.
 * Picker flows report back through Rx results, and the success call goes to the result's target
 * fragment.
 */
package com.welbelia.fun.handover.staff.followUpList.view.page;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewAnimator;

import butterknife.ButterKnife;

import com.welbelia.fun.handover.staff.R;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.defect.presenter.FulReportOwnerOpsPresenter;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.defect.view.inter.FulReportOwnerOpsView;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.model.bean.FulItem;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.model.bean.FulItem.AfterMalfunctionImage;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.model.bean.FulItem.AfterMalfunctionImageRemark;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.model.bean.RvImageInterface;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.presenter.FulItemDetailPresenter;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.view.base.FulBaseFragment;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.view.base.FulFragmentBuilder;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.view.inter.FulItemDetailView;
import com.welbelia.mainland.publibs.imagemodule.ImageModule;
import com.welbelia.utils.imageUtils.ImageBuilder;
import com.welbelia.utils.view.OnDebouncedClickListener;

import org.joda.time.DateTime;

import java.util.ArrayList;

import rx.functions.Action1;

import rx_activity_result.Result;

/**
 * 显示业主返修
 */

public class FulOwnerReportListFragment extends FulBaseFragment implements FulItemDetailView, FulReportOwnerOpsView {
    /**
     * Argument key under which the Builder stores the FulItem as a Serializable.
     */
    public static final String ARG_FulItem =
            "ARG_FulItem";
    /**
     * Argument key under which the Builder stores the staff role string.
     */
    public static final String ARG_AppStaffRole =
            "ARG_AppStaffRole";
    /**
     * Tag returned by Builder.getPageTag; it is the simple class name, FulOwnerReportListFragment.
     */
    public static final String PAGE_TAG = FulOwnerReportListFragment.class.getSimpleName();
    /**
     * These views are assigned by findViews from the inflated layout, so they stay null until
     * onViewCreated has run uiAction.
     */
    RecyclerView mRecyclerView;
    TextView mEmptyTv;
    TextView mFailTv;
    ViewAnimator mViewAnimator;

    /**
     * Created for the current matter id with a second argument of 0 and attached in onViewCreated;
     * it is detached in onDestroyView.
     */
    private FulItemDetailPresenter<FulItemDetailView> mFulItemDetailViewFulItemDetailPresenter;
    /**
     * Set in initViews before any RemarkListAdapter exists, because onCreateViewHolder inflates
     * each row with it.
     */
    private LayoutInflater mLayoutInflater;
    /**
     * Built on the first showOwnerReportListUi call, and built again whenever the RecyclerView has
     * no adapter.
     */
    private RemarkListAdapter mRemarkListAdapter;
    /**
     * Presenter built from the staff role and the matter id; its cache is cleared after a
     * successful owner-report commit.
     */
    private FulReportOwnerOpsPresenter mFulReportOwnerOpsPresenter;

    /**
     * Carries the staff role and the FulItem needed to build the fragment; being Parcelable, the
     * builder itself can be written to a Parcel and rebuilt through CREATOR.
     */
    public static class Builder extends FulFragmentBuilder<FulOwnerReportListFragment> implements Parcelable {

        private FulItem mFulItem;
        private String mAppStaffRole;
        public Builder(Context context, String appStaffRole, FulItem fulItem) {
            super(context);
            mAppStaffRole = appStaffRole;
            mFulItem = fulItem;
        }

        @Override
        public FulOwnerReportListFragment create() {

            // Each call makes a new fragment with a fresh arguments Bundle that holds the item and
            // the role under the ARG_ keys.
            FulOwnerReportListFragment fragment = new FulOwnerReportListFragment();
            Bundle args = new Bundle();
            args.putSerializable(FulOwnerReportListFragment.ARG_FulItem, mFulItem);
            args.putString(FulOwnerReportListFragment.ARG_AppStaffRole, mAppStaffRole);
            fragment.setArguments(args);
            return fragment;
        }

        @Override
        public String getPageTag() {
            return FulOwnerReportListFragment.PAGE_TAG;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The write order, item first and then role, must match the reads in Builder(Parcel);
            // changing either side alone would misread the parcel.
            dest.writeSerializable(mFulItem);
            dest.writeString(mAppStaffRole);
        }

        /**
         * Restores only the item and the role; the Context given to the public constructor is not
         * written to the parcel.
         */
        protected Builder(Parcel in) {
            mFulItem = (FulItem) in.readSerializable();
            mAppStaffRole = in.readString();
        }

        public static final Creator<Builder> CREATOR = new Creator<Builder>() {
            @Override
            public Builder createFromParcel(Parcel in) {
                return new Builder(in);
            }

            @Override
            public Builder[] newArray(int size) {
                return new Builder[size];
            }
        };
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates without attaching to the container; the views inside are looked up later from
        // onViewCreated through uiAction.
        View view = inflater.inflate(R.layout.ful_creator_fragment_owner_report_list, container, false);
        return view;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // dataAction runs here, before onCreateView, so nothing it does may touch views.
        dataAction();
    }

    void dataAction() {
        initArgs();
        reqDatas();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        String matterId = getMatterId();
        // The presenters are created before uiAction so they already exist when toolbar handlers
        // or list UI run; both use the matter id from getMatterId.
        mFulReportOwnerOpsPresenter = new FulReportOwnerOpsPresenter(getAppStaffRole(), matterId);
        mFulReportOwnerOpsPresenter.attachView(this);
        mFulItemDetailViewFulItemDetailPresenter = new FulItemDetailPresenter<>(matterId, 0);
        mFulItemDetailViewFulItemDetailPresenter.attachView(this);
        uiAction();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinds ButterKnife and detaches both presenters with false; the presenters are created
        // in onViewCreated, so this relies on that call having happened.
        ButterKnife.unbind(this);
        mFulItemDetailViewFulItemDetailPresenter.detachView(false);
        mFulReportOwnerOpsPresenter.detachView(false);
    }

    void uiAction() {
        // getView returns the layout from onCreateView, so this must run from onViewCreated or
        // later.
        View view = getView();
        findViews(view);
        initUI();
    }

    private void findViews(View view) {
        mRecyclerView = (RecyclerView) view.findViewById(R.id.list_rv_ful_fragment_owner_report_list);
        mEmptyTv = (TextView) view.findViewById(R.id.emptyTv_ful_fragment_owner_report_list);
        mFailTv = (TextView) view.findViewById(R.id.failTv_ful_fragment_owner_report_list);
        mViewAnimator = (ViewAnimator) view.findViewById(R.id.ViewAnimator_ful_fragment_owner_report_list);
        // ButterKnife.bind runs after the manual lookups, and onDestroyView pairs it with unbind.
        ButterKnife.bind(this, view);
    }

    private void initUI() {
        initViews();
        setOnInteractListener();
    }

    private void initViews() {
        // The submit button is hidden, but it still gets a debounced handler that opens the
        // picture-select flow.
        getToolBarManager()
                .setTitle(R.string.ful_defect_matter_detail_Item_Update)
                .showSubmitTv(false)
                .clickSubmitTv(new OnDebouncedClickListener() {
                    @Override
                    public void onDebouncedClick(View v) {
                        super.showMethodPathInLogCat();
                        showFulReportOwner();
                    }
                });
        // The inflater must exist before showOwnerReportListUi below creates the adapter.
        mLayoutInflater = LayoutInflater.from(getActivity());
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(linearLayoutManager);

        FulItem fulItem = getFulItem();
        ArrayList<AfterMalfunctionImageRemark> afterMalfunctionImageRemark = fulItem.getAfterMalfunctionImageRemark();
        // A null or empty remark list shows the empty child (index 2); otherwise the list child
        // (index 0) is shown with these remarks.
        if(afterMalfunctionImageRemark == null || afterMalfunctionImageRemark.size() <= 0){
            showEmptyOwnerReportListUi();
        } else {
            showOwnerReportListUi(afterMalfunctionImageRemark);
        }
    }

    private void showFulReportOwner() {
        // The matter id here comes from the FulItem itself, and the picture-select flow is started
        // for it with the current staff role.
        String matterId = getFulItem().getMatterId();
        getContainerView().showFulReportOwnerPicSelect(getActivity(), this, getAppStaffRole(), matterId)
                .subscribe(new Action1<Result<FulOwnerReportListFragment>>() {
                    @Override
                    public void call(Result<FulOwnerReportListFragment> result) {
                        // Only RESULT_OK is acted on and other codes are ignored; the success call
                        // goes to the fragment returned by result.targetUI(), not to this captured
                        // instance.
                        if (result.resultCode() == Activity.RESULT_OK) {
                            FulOwnerReportListFragment ui = result.targetUI();
                            ui.showSubmitMatterRemarkSuccUi();
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // Errors from the flow are only printed, and the page state stays
                        // unchanged.
                        throwable.printStackTrace();
                    }
                });
    }

    private void showSubmitMatterRemarkSuccUi() {

    }

    private void setOnInteractListener() {
        // The save click only logs the method path through the debounced listener.
        getToolBarManager()
                .clickSave(new OnDebouncedClickListener() {
                    @Override
                    public void onDebouncedClick(View v) {
                        super.showMethodPathInLogCat();
                    }
                });
    }

    private void showFulReportOwnerOps() {
        String matterId = getMatterId();
        // Opens the owner-report operations page for the matter id; on RESULT_OK the result's
        // target fragment runs commitReportOwnerSucc.
        getContainerView()
                .showFulReportOwnerOps(getActivity(), this,getAppStaffRole(), matterId)
                .subscribe(new Action1<Result<FulOwnerReportListFragment>>() {
                    @Override
                    public void call(Result<FulOwnerReportListFragment> result) {
                        if (result.resultCode() == Activity.RESULT_OK) {
                            FulOwnerReportListFragment ui = result.targetUI();
                            ui.commitReportOwnerSucc();
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        throwable.printStackTrace();
                    }
                });
    }

    private void commitReportOwnerSucc() {
        // The OK result is set before leaving the page, so it is already in place whenever the
        // host activity finishes; the presenter cache is cleared before going back.
        getActivity().setResult(Activity.RESULT_OK);
        mFulReportOwnerOpsPresenter.clearCache();
        getContainerView().pageBack();
    }

    private void initArgs() {

    }

    private void reqDatas() {

    }

    //callBack
    @Override
    public void closePage() {

    }

    @Override
    public void showEmptyUI() {

    }

    @Override
    public void showReportOwnerFailUi() {

    }

    @Override
    public void showReportOwnerSuccUi() {

    }

    //load DATA
    @Override
    public void showPictureItemUi(FulItem fulItem) {

    }

    @Override
    public void showTextItemUi(String textAnswer) {
        // Uses the same child index, 1, as the loading state.
        mViewAnimator.setDisplayedChild(1);
    }

    /**
     * ViewAnimator children used in this class: 0 list, 1 loading, 2 empty, 3 failure; these
     * indices follow the child order in the layout.
     */
    public void showLoadingOwnerReportListUi() {
        mViewAnimator.setDisplayedChild(1);
    }

    public void showOwnerReportListUi(ArrayList<AfterMalfunctionImageRemark> afterMalfunctionImageRemark) {
        // An existing adapter keeps the list it was built with. In that branch the argument is not
        // passed on, so after notifyDataSetChanged only changes to that original list appear.
        if(mRemarkListAdapter == null || mRecyclerView.getAdapter() == null){
            mRemarkListAdapter = new RemarkListAdapter(afterMalfunctionImageRemark);
            mRecyclerView.setAdapter(mRemarkListAdapter);
        } else {
            mRemarkListAdapter.notifyDataSetChanged();
        }
        mViewAnimator.setDisplayedChild(0);
    }

    public void showEmptyOwnerReportListUi() {
        mViewAnimator.setDisplayedChild(2);
    }

    public void showFailOwnerReportListUi() {
        mViewAnimator.setDisplayedChild(3);
    }

    /**
     * Outer list adapter with one row per AfterMalfunctionImageRemark; it holds the same list
     * reference it was given, not a copy.
     */
    private class RemarkListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private ArrayList<AfterMalfunctionImageRemark> mAfterMalfunctionImageRemark;

        private RemarkListAdapter(ArrayList<AfterMalfunctionImageRemark> afterMalfunctionImageRemark) {
            mAfterMalfunctionImageRemark = afterMalfunctionImageRemark;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return RemarkVh.newHolder(mLayoutInflater, parent);
        }

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, final int position) {
            RemarkVh remarkVh = (RemarkVh) viewHolder;
            AfterMalfunctionImageRemark afterMalfunctionRemark = mAfterMalfunctionImageRemark.get(position);

            remarkVh.mTitleTv.setText(afterMalfunctionRemark.getRemark());

            String staffRoleNameCn = afterMalfunctionRemark.getStaff();
            // The same staff string fills both the role-name view and the number view.
            remarkVh.mStaffRoleNameTv.setText(staffRoleNameCn);
            remarkVh.mStaffNumTv.setText(staffRoleNameCn);

            DateTime addTime = afterMalfunctionRemark.getAddTime();
            // Formats as four-digit year, two-digit month and day, then 24-hour hour and minute;
            // for example, five past nine in the evening shows as 21:05.
            remarkVh.mAddTimeTv.setText(addTime.toString("yyyy/MM/dd HH:mm"));

            ArrayList<RvImageInterface> rvImageList = afterMalfunctionRemark.getRvImageList();
            // Each bind installs a fresh three-column GridLayoutManager and a new adapter for the
            // row's images; with nested scrolling off, the inner grid does not take scroll
            // gestures from the outer list.
            remarkVh.mImgRv.setLayoutManager(new GridLayoutManager(getActivity(),3));
            remarkVh.mImgRv.setNestedScrollingEnabled(false);

            onImageListRvItemClickListener onListItemClickInterface = new onImageListRvItemClickListener() {
                @Override
                public void onImageItemClick(RvImageInterface rvImageBean, int imageIndex) {
                    // The position is read at click time instead of using the bind-time position,
                    // so the row's current place in the list is used if items have moved since
                    // binding.
                    int adapterPosition = viewHolder.getAdapterPosition();
                    AfterMalfunctionImageRemark afterMalfunctionImageRemark = mAfterMalfunctionImageRemark.get(adapterPosition);
                    ArrayList<String> imageUrls = new ArrayList<>();
                    // Preview URLs come from getAfterMalfunctionImage, while imageIndex indexes
                    // the grid's getRvImageList. The starting image is right only when both lists
                    // hold the same images in the same order; tapping the third cell, for example,
                    // passes 2 and the preview opens at the third URL.
                    for (AfterMalfunctionImage afterMalfunctionImage : afterMalfunctionImageRemark.getAfterMalfunctionImage()) {
                        imageUrls.add(afterMalfunctionImage.getImageUrl());
                    }
                    ImageModule.getInstance().showMultiImagePreviewPage(getActivity(),imageUrls,imageIndex);
                }
            };
            RvImgAdapter rvImgAdapter = new RvImgAdapter(getActivity(), rvImageList, onListItemClickInterface);
            remarkVh.mImgRv.setAdapter(rvImgAdapter);
        }

        @Override
        public int getItemCount() {
            // Size of the list held since construction.
            return mAfterMalfunctionImageRemark.size();
        }
    }

    /**
     * Row holder for one remark; newHolder inflates the row layout without attaching it, and the
     * constructor looks up the four text views and the image grid.
     */
    static class RemarkVh extends RecyclerView.ViewHolder {
        private static RemarkVh newHolder(LayoutInflater layoutInflater, ViewGroup parent) {
            View view = layoutInflater.inflate(R.layout.ful_creator_defect_item_owner_report,parent, false);

            return new RemarkVh(view);
        }

        TextView mStaffNumTv;
        TextView mStaffRoleNameTv;
        TextView mAddTimeTv;
        TextView mTitleTv;
        RecyclerView mImgRv;

        public RemarkVh(View itemView) {
            super(itemView);
            mStaffNumTv = (TextView) itemView.findViewById(R.id.staffNumTv_ful_defect_item_owner_report);
            mStaffRoleNameTv = (TextView) itemView.findViewById(R.id.staffRoleNameTv_ful_defect_item_owner_report);
            mAddTimeTv = (TextView) itemView.findViewById(R.id.addTimeTv_ful_defect_item_owner_report);
            mTitleTv = (TextView) itemView.findViewById(R.id.title_tv_ful_defect_item_owner_report);
            mImgRv = (RecyclerView) itemView.findViewById(R.id.ImgRv_ful_defect_item_owner_report);
        }
    }


    /**
     * Grid adapter that shows one image per RvImageInterface, loaded from its high-resolution URL.
     */
    public class RvImgAdapter extends RecyclerView.Adapter {
        private Context mContext;
        private final ArrayList<RvImageInterface> mImageBeans;
        private onImageListRvItemClickListener mListener;


        public RvImgAdapter(Context context, ArrayList<RvImageInterface> imageBeans,
                            onImageListRvItemClickListener listener) {
            mContext = context;
            mImageBeans = imageBeans;
            mListener = listener;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return NmMessageImgHolder.newNmMessageImgHolder(parent,mContext);
        }

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, final int position) {
            NmMessageImgHolder holder = (NmMessageImgHolder) viewHolder;

            String imagePath = mImageBeans.get(position).getHighImageUrl();
            // The same placeholder drawable is used while loading, on failure and for an empty
            // URI.
            new ImageBuilder()
                    .setImageResOnLoading(R.drawable.loading_bg_cn_1_1)
                    .setImageResOnFail(R.drawable.loading_bg_cn_1_1)
                    .setImageResForEmptyUri(R.drawable.loading_bg_cn_1_1)
                    .display(holder.mNmMessageImg, imagePath);
            // The handler keeps the bind-time position and passes it as imageIndex together with
            // the item at that position; with a null listener a click only logs.
            holder.mNmMessageImg.setOnClickListener(new OnDebouncedClickListener() {
                @Override
                public void onDebouncedClick(View v) {
                    super.showMethodPathInLogCat();
                    if (mListener != null) {
                        mListener.onImageItemClick(mImageBeans.get(position), position);
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            // Size of the image list passed to the constructor.
            return mImageBeans.size();
        }
    }

    /**
     * Callback from a grid cell click to the enclosing row, which turns it into a multi-image
     * preview request.
     */
    public interface onImageListRvItemClickListener {
        /**
         * imageIndex : mImageBeans 的索引
         */
        void onImageItemClick(RvImageInterface rvImageBean, int imageIndex);
    }

    /**
     * Single-image cell holder; the factory inflates the cell layout with an inflater from the
     * given context, without attaching it to the parent.
     */
    private static class NmMessageImgHolder extends RecyclerView.ViewHolder {
        private final ImageView mNmMessageImg;

        private static NmMessageImgHolder newNmMessageImgHolder(ViewGroup parent, Context context) {
            View view = LayoutInflater.from(context).inflate(R.layout.ful_creator_item_report_list_rv_img, parent, false);
            return new NmMessageImgHolder(context, view);
        }

        public NmMessageImgHolder(Context context, View itemView) {
            super(itemView);
            mNmMessageImg = (ImageView) itemView.findViewById(R.id.iv_ful_item_report_list_rv_img);
        }
    }

}
