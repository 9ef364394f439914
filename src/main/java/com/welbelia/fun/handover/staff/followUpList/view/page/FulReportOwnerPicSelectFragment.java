/*
 * Shows one matter's remarks as a vertical list, each with a four-column grid of its images, and
 * lets the user tap images to select them for reporting to the owner. Which images are selected is
 * held by the ops presenter: each tap updates it, then the whole list is redrawn and the confirm
 * button is enabled only while some image is selected. Confirming opens the report-owner page
 * through the container. If that page returns RESULT_OK, this fragment sets the activity result,
 * clears the presenter cache and goes back. The ViewAnimator switches among list, loading, empty
 * and failure children, driven by callbacks from the remark presenter.
 */
package com.welbelia.fun.handover.staff.followUpList.view.page;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewAnimator;

import com.welbelia.fun.handover.staff.R;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.defect.presenter.FulReportOwnerOpsPresenter;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.defect.view.inter.FulReportOwnerOpsView;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.model.bean.FulItem;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.model.bean.FulMatterRemarkBean;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.presenter.FulMatterRemarkListPresenter;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.view.base.FulBaseFragment;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.view.base.FulFragmentBuilder;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.view.inter.FulItemDetailView;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.view.inter.FulMatterRemarkListView;
import com.welbelia.utils.imageUtils.ImageBuilder;
import com.welbelia.utils.resource.SysRes;
import com.welbelia.utils.view.OnDebouncedClickListener;

import java.util.ArrayList;

import rx.functions.Action1;

import rx_activity_result.Result;

/**
 * Implements three view interfaces so that both presenters, once attached in onViewCreated, can
 * call the show methods below.
 */
public class FulReportOwnerPicSelectFragment extends FulBaseFragment implements FulItemDetailView, FulMatterRemarkListView, FulReportOwnerOpsView {
    /**
     * Bundle key under which Builder.create stores the staff role.
     */
    public static final String ARG_AppStaffRole = "ARG_AppStaffRole";
    public static final String ARG_FulItem = "ARG_FulItem";
    /**
     * Returned by Builder.getPageTag to identify this page.
     */
    public static final String PAGE_TAG = FulReportOwnerPicSelectFragment.class.getSimpleName();
    /**
     * Child indices as the callbacks use them: 0 for the list, 1 for loading, 2 for empty and 3
     * for failure.
     */
    ViewAnimator mViewAnimator;
    TextView mFailTv;
    TextView mEmptyTv;
    /**
     * Enabled state is recomputed from the ops presenter on every showFulMatterRemarkListUi call.
     */
    Button mConfirmBtn;
    RecyclerView mRecyclerView;
    /**
     * Set in initViews and used by RemarkListAdapter to inflate rows, so initViews must run before
     * the first adapter is created.
     */
    private LayoutInflater mLayoutInflater;
    private RemarkListAdapter mRemarkListAdapter;
    /**
     * Both presenters are null until onViewCreated, so the callbacks, listeners and onBackPressed
     * rely on the view having been created.
     */
    private FulMatterRemarkListPresenter mFulMatterRemarkListPresenter;
    private FulReportOwnerOpsPresenter mFulReportOwnerOpsPresenter;

    @Override
    public void closePage() {

    }

    /**
     * Only inflates the layout and binds views by id; setup that needs presenters waits for
     * onViewCreated.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.ful_fragment_report_owner_pic_select, container, false);
        mViewAnimator = (ViewAnimator) rootView.findViewById(R.id.ViewAnimator_ful_fragment_report_owner_pic_select);
        mFailTv = (TextView) rootView.findViewById(R.id.failTv_ful_fragment_report_owner_pic_select);
        mEmptyTv = (TextView) rootView.findViewById(R.id.emptyTv_ful_fragment_report_owner_pic_select);
        mConfirmBtn = (Button) rootView.findViewById(R.id.ConfirmBtn_ful_fragment_report_owner_pic_select);
        mRecyclerView = (RecyclerView) rootView.findViewById(R.id.list_rv_ful_fragment_report_owner_pic_select);
        return rootView;
    }

    /**
     * Runs dataAction at attach time, before onCreateView, so it cannot touch any view.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        dataAction();
    }

    void dataAction() {
        initArgs();
        reqDatas();
    }

    /**
     * Order matters: presenters are built and attached first, and uiAction sets the layout manager
     * and inflater. Only then does updateFulMatterRemarkList run, so its callbacks find an
     * attached view and a ready RecyclerView. Both presenters share the same matter id, and the
     * remark presenter has setIfFilterNoImages set to true.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        final String matterId = getMatterId();
        mFulMatterRemarkListPresenter = new FulMatterRemarkListPresenter(matterId);
        mFulMatterRemarkListPresenter.setIfFilterNoImages(true);
        mFulReportOwnerOpsPresenter = new FulReportOwnerOpsPresenter(getAppStaffRole(), matterId);
        mFulMatterRemarkListPresenter.attachView(this);
        mFulReportOwnerOpsPresenter.attachView(this);
        uiAction();
        updateFulMatterRemarkList();
    }

    private void updateFulMatterRemarkList() {
        mFulMatterRemarkListPresenter.updateFulMatterRemarkList1();
    }

    /**
     * Detaches both presenters with false when the view goes away, since the show callbacks reach
     * for views that no longer exist.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mFulMatterRemarkListPresenter.detachView(false);
        mFulReportOwnerOpsPresenter.detachView(false);
    }

    @Override
    public void showTextItemUi(String msg) {
        mViewAnimator.setDisplayedChild(1);
    }

    @Override
    public void showEmptyUI() {

    }

    @Override
    public void showPictureItemUi(FulItem imageUrl) {
    }

    @Override
    public void showReportOwnerSuccUi() {

    }

    @Override
    public void showReportOwnerFailUi() {

    }

    @Override
    public void showSelectedFulMatterRemarkUiAction(FulMatterRemarkBean fulMatterRemarkBean) {

    }

    @Override
    public void showLoadingFulMatterRemarkListUi() {
        mViewAnimator.setDisplayedChild(1);
    }

    /**
     * Reuses the adapter with notifyDataSetChanged when one is already set, otherwise creates and
     * sets it. On first load the adapter is created; after each image tap it is only notified,
     * which rebinds every row and builds a fresh image grid for each.
     */
    @Override
    public void showFulMatterRemarkListUi() {
        if (mRemarkListAdapter != null && mRecyclerView.getAdapter() != null) {
            mRemarkListAdapter.notifyDataSetChanged();
        } else {
            mRemarkListAdapter = new RemarkListAdapter();
            mRecyclerView.setAdapter(mRemarkListAdapter);
        }
        // Rechecked on each redraw, so selecting the first image enables confirm and deselecting
        // the last one disables it again.
        mConfirmBtn.setEnabled(mFulReportOwnerOpsPresenter.isAnyImageSelected());
        mViewAnimator.setDisplayedChild(0);
    }

    @Override
    public void showEmptyFulMatterRemarkListUi() {
        mViewAnimator.setDisplayedChild(2);
    }

    @Override
    public void showFailFulMatterRemarkListUi() {
        mViewAnimator.setDisplayedChild(3);
    }

    void uiAction() {
        findViews(getView());
        initUI();
    }

    private void initUI() {
        initViews();
        setOnInteractListener();
    }

    /**
     * Clears the ops presenter cache before the default back handling.
     */
    @Override
    public boolean onBackPressed() {
        mFulReportOwnerOpsPresenter.clearCache();
        return super.onBackPressed();
    }

    /**
     * Sets the toolbar title, keeps an inflater for the rows and gives the list a vertical
     * LinearLayoutManager.
     */
    private void initViews() {
        getToolBarManager().setTitle(R.string.ful_defect_matter_detail_btn_Report_to_Owner);
        mLayoutInflater = LayoutInflater.from(getActivity());
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(linearLayoutManager);
    }

    /**
     * A debounced listener, so a quick double tap on confirm does not open the report page twice.
     */
    private void setOnInteractListener() {
        mConfirmBtn.setOnClickListener(new OnDebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                super.showMethodPathInLogCat();
                showFulReportOwnerOps();
            }
        });
    }

    /**
     * Tells the presenter the selection is confirmed, then asks the container to open the
     * report-owner page. It passes this fragment as the target, plus the staff role and matter id,
     * and subscribes to the returned Result.
     */
    private void showFulReportOwnerOps() {
        mFulReportOwnerOpsPresenter.onPicSelectConfirm();
        mFulReportOwnerOpsPresenter.getArg().getReportOwnerImage();
        final String matterId = getMatterId();
        getContainerView().showFulReportOwnerOps(getActivity(), FulReportOwnerPicSelectFragment.this, getAppStaffRole(), matterId)
                .subscribe(new Action1<Result<FulReportOwnerPicSelectFragment>>() {
                    @Override
                    public void call(Result<FulReportOwnerPicSelectFragment> result) {
                        // Only RESULT_OK is handled. The callback goes through result.targetUI(),
                        // the fragment instance handed back with the result, not a captured
                        // reference. Other result codes do nothing, and errors are only printed.
                        if (result.resultCode() == Activity.RESULT_OK) {
                            result.targetUI().commitReportOwnerSucc();
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        throwable.printStackTrace();
                    }
                });
    }

    /**
     * Sets the activity result first, then clears the cache, then leaves the page.
     */
    private void commitReportOwnerSucc() {
        getActivity().setResult(Activity.RESULT_OK);
        mFulReportOwnerOpsPresenter.clearCache();
        getContainerView().pageBack();
    }

    private void findViews(View rootView) {
    }

    private void initArgs() {
    }

    private void reqDatas() {
    }

    /**
     * Inner, not static, so each bind and tap can reach the fragment's ops presenter and
     * showFulMatterRemarkListUi. Each cell shows one image of a remark.
     */
    public class RvImgAdapter extends RecyclerView.Adapter {
        private final ArrayList<FulMatterRemarkBean.MalfunctionImageRemarkImage> mImageBeans;
        private Context mContext;

        public RvImgAdapter(Context context, ArrayList<FulMatterRemarkBean.MalfunctionImageRemarkImage> imageBeans) {
            mContext = context;
            mImageBeans = imageBeans;
        }


        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return NmMessageImgHolder.newNmMessageImgHolder(parent, mContext);
        }

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
            NmMessageImgHolder nmMessageImgHolder = (NmMessageImgHolder) holder;
            FulMatterRemarkBean.MalfunctionImageRemarkImage malfunctionImageRemarkImage = mImageBeans.get(position);

            // Loads the high-resolution URL and uses the same placeholder drawable while loading,
            // on failure and for an empty URI.
            String imgUrl = malfunctionImageRemarkImage.getHighImageUrl();
            new ImageBuilder()
                    .setImageResOnLoading(R.drawable.loading_bg_cn_1_1)
                    .setImageResOnFail(R.drawable.loading_bg_cn_1_1)
                    .setImageResForEmptyUri(R.drawable.loading_bg_cn_1_1)
                    .display(nmMessageImgHolder.mNmMessageImg, imgUrl);

            // Selection is read from the presenter on every bind. A selected image shows the
            // btn_selected icon and its gray overlay; an unselected one shows btn_unselected with
            // the overlay gone.
            boolean imageSelected = mFulReportOwnerOpsPresenter.isRemarkImageSelected(malfunctionImageRemarkImage);
            nmMessageImgHolder.mCbIv.setImageResource(imageSelected ? R.drawable.btn_selected : R.drawable.btn_unselected);
            SysRes.setVisibleOrGone(nmMessageImgHolder.mGrayBg, imageSelected);
            nmMessageImgHolder.mNmMessageImg.setOnClickListener(new OnDebouncedClickListener() {
                @Override
                public void onDebouncedClick(View view) {
                    super.showMethodPathInLogCat();

                    // The position is read at click time, not captured at bind time. NO_POSITION
                    // (-1) means the holder no longer maps to an item, and using it would make
                    // mImageBeans.get throw.
                    if (holder.getAdapterPosition() == RecyclerView.NO_POSITION) {
                        return;
                    }
                    FulMatterRemarkBean.MalfunctionImageRemarkImage fulImageBean = RvImgAdapter.this.mImageBeans.get(holder.getAdapterPosition());
                    mFulReportOwnerOpsPresenter.onRemarkImageSelected(fulImageBean);
                    // Redraws the outer list so every grid's checkmarks and the confirm button
                    // reflect the new selection.
                    showFulMatterRemarkListUi();
                }
            });


        }

        @Override
        public int getItemCount() {
            return mImageBeans.size();
        }
    }

    /**
     * Holder for one grid cell: the image, its checkmark and a gray overlay shown when selected.
     */
    private static class NmMessageImgHolder extends RecyclerView.ViewHolder {
        private final ImageView mNmMessageImg;
        ImageView mCbIv;
        View mGrayBg;

        private static NmMessageImgHolder newNmMessageImgHolder(ViewGroup parent, Context context) {
            View inflate = LayoutInflater.from(context).inflate(R.layout.ful_item_report_pic_select, parent, false);
            return new NmMessageImgHolder(context, inflate);
        }

        public NmMessageImgHolder(Context context, View itemView) {
            super(itemView);
            mNmMessageImg = (ImageView) itemView.findViewById(R.id.iv_ful_item_report_pic_select);
            mCbIv = (ImageView) itemView.findViewById(R.id.cb_ful_item_report_pic_select);
            mGrayBg = itemView.findViewById(R.id.grayBg_ful_item_report_pic_select);
        }

    }

    /**
     * Holder for one remark row: title, staff text, time and a nested RecyclerView for that
     * remark's images.
     */
    public static class RemarkVh extends RecyclerView.ViewHolder {
        TextView mStaffNumTv;
        TextView mStaffRoleNameTv;
        TextView mAddTimeTv;
        RecyclerView mImgRv;
        TextView mTitleTv;

        private static RemarkVh newHolder(LayoutInflater layoutInflater, ViewGroup parent) {
            return new RemarkVh(layoutInflater.inflate(R.layout.ful_defect_item_pic_select, parent, false));
        }

        public RemarkVh(View itemView) {
            super(itemView);
            mStaffNumTv = (TextView) itemView.findViewById(R.id.staffNumTv_ful_defect_item_pic_select);
            mStaffRoleNameTv = (TextView) itemView.findViewById(R.id.staffRoleNameTv_ful_defect_item_pic_select);
            mAddTimeTv = (TextView) itemView.findViewById(R.id.addTimeTv_ful_defect_item_pic_select);
            mImgRv = (RecyclerView) itemView.findViewById(R.id.ImgRv_ful_defect_item_pic_select);
            mTitleTv = (TextView) itemView.findViewById(R.id.title_tv_ful_defect_item_pic_select);
        }
    }

    /**
     * Holds no data of its own; it reads rows and their count from the remark presenter by
     * position.
     */
    private class RemarkListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return RemarkVh.newHolder(mLayoutInflater, parent);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            RemarkVh remarkVh = (RemarkVh) holder;
            FulMatterRemarkBean fulMatterRemarkBean = mFulMatterRemarkListPresenter.getFulMatterRemarkBean8Position(position);

            //title
            remarkVh.mTitleTv.setText(fulMatterRemarkBean.getRemark());

            // information
            String staffName = fulMatterRemarkBean.getStaffNameChi() + "/" + fulMatterRemarkBean.getStaffNameEng();
            remarkVh.mStaffRoleNameTv.setText(staffName);
            remarkVh.mStaffNumTv.setText(staffName);
            // Formats the add time with the pattern "yyyy/MM/dd HH:mm": year, month and day, then
            // a 24-hour time without seconds.
            remarkVh.mAddTimeTv.setText(fulMatterRemarkBean.getAddTime().toString("yyyy/MM/dd HH:mm"));

            // Image
            ArrayList<FulMatterRemarkBean.MalfunctionImageRemarkImage> malfunctionImageRemarkImage = fulMatterRemarkBean.getMalfunctionImageRemarkImage();

            // Four columns, so a remark with 6 images lays out as 4 in the first row and 2 in the
            // second. Nested scrolling is off so that the outer list handles the scrolling.
            remarkVh.mImgRv.setLayoutManager(new GridLayoutManager(getActivity(), 4));
            remarkVh.mImgRv.setNestedScrollingEnabled(false);

            // A new grid adapter is created on every bind, so each grid always reflects the
            // presenter's current selection.
            RvImgAdapter imgAdapter = new RvImgAdapter(getActivity(), malfunctionImageRemarkImage);
            remarkVh.mImgRv.setAdapter(imgAdapter);


        }

        @Override
        public int getItemCount() {

            // The list size comes straight from the presenter, so it must match what
            // getFulMatterRemarkBean8Position can return.
            return mFulMatterRemarkListPresenter.getFulMatterRemarkListSize();
        }
    }

    /**
     * Carries the staff role and matter id needed to build the fragment, and is Parcelable so it
     * can be written to and restored from a Parcel.
     */
    public static class Builder extends FulFragmentBuilder<FulReportOwnerPicSelectFragment> implements Parcelable {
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
        private String mAppStaffRole;
        private String mMatterId;

        public Builder(Context context, @NonNull String appStaffRole, String matterId) {
            super(context);
            mAppStaffRole = appStaffRole;
            mMatterId = matterId;
        }

        @Override
        public FulReportOwnerPicSelectFragment create() {
            FulReportOwnerPicSelectFragment instance = new FulReportOwnerPicSelectFragment();
            Bundle argExtra = new Bundle();
            // The matter id is stored under the literal key "ARG_MalfunctionImageId", not under
            // any of this class's key constants.
            argExtra.putString("ARG_MalfunctionImageId", mMatterId);
            argExtra.putString(ARG_AppStaffRole, mAppStaffRole);
            instance.setArguments(argExtra);
            return instance;
        }

        @Override
        public String getPageTag() {
            return FulReportOwnerPicSelectFragment.PAGE_TAG;
        }

        /**
         * Returns 0 because only strings are written, with no file descriptors.
         */
        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Writes the matter id first, then the role; the Parcel constructor must read them back in
         * the same order.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(mMatterId);
            dest.writeString(mAppStaffRole);
        }

        /**
         * Restores the fields in the order writeToParcel wrote them; swapping the reads would swap
         * the role and the matter id.
         */
        protected Builder(Parcel in) {
            mMatterId = in.readString();
            mAppStaffRole = in.readString();
        }

    }
}
