/*
 * Shows the detail page for one malfunction class of a pre-handover defect: a header with
 * datetime, position and phone number, plus a list of item records. The ids come in through the
 * argument bundle that Builder fills. createPresenter reads them back to build the presenter and a
 * second presenter for deletes. The detail presenter pushes data back through the view-interface
 * callbacks, which swap a ViewAnimator between a loading child (0), the content child (1) and a
 * fail or empty child (2). An item edit that comes back with RESULT_OK sets a flag, so a refresh
 * that leaves the list empty closes the page.
 */
package com.welbelia.fun.handover.creator.defectceator.handoverMatter;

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
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewAnimator;

import com.welbelia.fun.handoverv2.creator.prehandoveritem.model.bean.PrehandoverItemBean;
import com.welbelia.fun.handoverv2.defect.model.PreDefectBeanHelper;
import com.welbelia.fun.handoverv2.defect.presenter.PreDefectDeleteOperatorPresenter;
import com.welbelia.fun.handoverv2.defect.view.inter.PreDefectDeleteOperatorView;
import com.welbelia.fun.handoverv2.prehandoverMatter.model.bean.MalfunctionClassBean;
import com.welbelia.fun.handoverv2.prehandoverMatter.presenter.PrehandoverMatterDetailPresenter;
import com.welbelia.fun.handoverv2.prehandoverMatter.view.base.PrehandoverBaseFragment;
import com.welbelia.fun.handoverv2.prehandoverMatter.view.base.PrehandoverFragmentBuilder;
import com.welbelia.fun.handoverv2.prehandoverMatter.view.inter.PrehandoverMatterDetailView;
import com.welbelia.handoverv2.creator.R;
import com.welbelia.mainland.publibs.imagemodule.ImageModule;
import com.welbelia.utils.imageUtils.ImageBuilder;
import com.welbelia.utils.resource.SysRes;
import com.welbelia.utils.view.OnDebouncedClickListener;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

import rx.functions.Action1;

import rx_activity_result.Result;

public class HandoverV2CreatorMatterDetailFragment extends PrehandoverBaseFragment<PrehandoverMatterDetailView, PrehandoverMatterDetailPresenter<PrehandoverMatterDetailView>> implements PrehandoverMatterDetailView, PreDefectDeleteOperatorView {
    public static final String PAGE_TAG = HandoverV2CreatorMatterDetailFragment.class.getSimpleName();
    public static final String ARG_PreDefectId = "ARG_PreDefectId";
    public static final String ARG_MalfunctionClassId = "ARG_MalfunctionClassId";

    private RecyclerView mRecyclerView;
    private LayoutInflater mLayoutInflater;
    private MatterListAdapter mMatterListAdapter;
    private PreDefectDeleteOperatorPresenter mPreDefectDeleteOperatorPresenter;

    private TextView mDatetimeTv;
    private TextView mPositionTv;
    private TextView mTelTv;
    private ViewAnimator mViewAnimator;

    /**
     * Set only by actAfterItemMatterChange. It lets updateMatterItemListUi tell an empty list
     * caused by an item edit from an empty list on first load.
     */
    private boolean mIsActAfterItemMatterChange;
    private TextView mTextContentTv;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.handoverv2_creator_fragment_matter_detail, container, false);
    }

    /**
     * Both argument keys must match the ones Builder.create writes. A fragment built without
     * Builder gets null ids here.
     */
    @Override
    public PrehandoverMatterDetailPresenter<PrehandoverMatterDetailView> createPresenter() {
        final String defectId = getArguments().getString(ARG_PreDefectId);
        final String preDefectMalfunctionClassId = getArguments().getString(ARG_MalfunctionClassId);
        // This is the only place the delete presenter is assigned, so onViewCreated and
        // onDestroyView depend on createPresenter having run first.
        mPreDefectDeleteOperatorPresenter = new PreDefectDeleteOperatorPresenter();
        return new PrehandoverMatterDetailPresenter<>(defectId, preDefectMalfunctionClassId);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        dataAction();
    }

    void dataAction() {
        initArgs();
        reqDatas();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // getView() is only non-null once onCreateView has returned, so the views are looked up
        // here. The refresh below then has views to write into.
        uiAction();
        presenter.updateMatterUI();

        mPreDefectDeleteOperatorPresenter.attachView(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Detaches the delete presenter with false, mirroring the attach in onViewCreated so it
        // stops calling back into views that are gone.
        mPreDefectDeleteOperatorPresenter.detachView(false);
    }

    void uiAction() {
        findViews(getView());
        initUI();
    }

    private void findViews(View rootView) {
        mRecyclerView = (RecyclerView) rootView.findViewById(R.id.rv_prehandover_creator_fragment_record_detail);
        mDatetimeTv = (TextView) rootView.findViewById(R.id.datetimeTv_prehandover_creator_fragment_record_detail);
        mPositionTv = (TextView) rootView.findViewById(R.id.positionTv_prehandover_creator_fragment_record_detail);
        mTelTv = (TextView) rootView.findViewById(R.id.telTv_prehandover_creator_fragment_record_detail);
        mViewAnimator = (ViewAnimator) rootView.findViewById(R.id.ViewAnimator_prehandover_creator_fragment_record_detail);
        // The inflater is kept for the adapter, which inflates each row from it in
        // onCreateViewHolder.
        mLayoutInflater = LayoutInflater.from(getActivity());
        mTextContentTv = (TextView) rootView.findViewById(R.id.textContentTv_prehandover_creator_fragment_record_detail);
    }

    private void initUI() {
        initViews();
        setOnInteractListener();
    }

    private void initViews() {
        getToolBarManager().setTitle(getString(R.string.prehandover_pageTitle_record_detail));
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Nested scrolling is turned off so the list scrolls together with the page.
        mRecyclerView.setNestedScrollingEnabled(false);
    }

    private void setOnInteractListener() {

    }

    private void initArgs() {

    }

    private void reqDatas() {

    }


    @Override
    public void updateMatterInfoUi(String datetime, String position, String tel) {
        mDatetimeTv.setText(datetime);
        mPositionTv.setText(position);
        mTelTv.setText(tel);
    }

    @Override
    public void showLoadingMatterItemListUi() {

    }

    @Override
    public void updateMatterItemListUi(MalfunctionClassBean mMalfunctionClassBean) {
        if (presenter.getMatterListCount() == 0 && mIsActAfterItemMatterChange) {
            getContainerView().pageBack();
            return;
        }

        mViewAnimator.setDisplayedChild(1);
        // A new adapter is set on every refresh rather than notifying the old one, so all rows
        // rebind from the presenter.
        mMatterListAdapter = new MatterListAdapter();
        mRecyclerView.setAdapter(mMatterListAdapter);
    }

    @Override
    public void showLoadingMatterDetailUi() {
        mViewAnimator.setDisplayedChild(0);
    }

    @Override
    public void showFailMatterDetailUi() {
        // Child 2 covers both the failure case and the empty case below.
        mViewAnimator.setDisplayedChild(2);
    }

    @Override
    public void showEmptyMatterDetailUI() {
        mViewAnimator.setDisplayedChild(2);
    }


    /**
     * One row layout serves both picture and text-only items. The picture ImageView and its
     * separator are hidden for non-picture items.
     */
    private static class PictureMatterViewHolder extends RecyclerView.ViewHolder {
        private final View IvSeparator;
        ImageView mIv;
        private TextView mWorkTrayTv;
        private TextView mSubjectTv;
        TextView mContentTv;
        private final ImageView mDeleteIv;

        PictureMatterViewHolder(View root) {
            super(root);
            mIv = (ImageView) root.findViewById(R.id.Iv_prehandover_creator_item_matter);
            IvSeparator = root.findViewById(R.id.IvSeparator_prehandover_creator_item_matter);
            mWorkTrayTv = (TextView) root.findViewById(R.id.workTrayTv_prehandover_creator_item_matter);
            mSubjectTv = (TextView) root.findViewById(R.id.SubjectTv_prehandover_creator_item_matter);
            mContentTv = (TextView) root.findViewById(R.id.contentTv_prehandover_creator_item_matter);
            mDeleteIv = (ImageView) root.findViewById(R.id.deleteIv_prehandover_creator_item_matter);
        }

        static RecyclerView.ViewHolder newInstance(LayoutInflater layoutInflater, ViewGroup viewGroup) {
            View root = layoutInflater.inflate(R.layout.handoverv2_creator_item_fulitem, viewGroup, false);
            return new PictureMatterViewHolder(root);
        }
    }

    private class MatterListAdapter extends RecyclerView.Adapter {
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return PictureMatterViewHolder.newInstance(mLayoutInflater, parent);
        }

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
            PrehandoverItemBean mPictureMatterItem = presenter.getPrehandoverMatterItem8position(position);

            if (mPictureMatterItem == null) {
                return;
            }

            final PictureMatterViewHolder pictureHolder = (PictureMatterViewHolder) holder;
            pictureHolder.mWorkTrayTv.setText(mPictureMatterItem.getLocationName());
            pictureHolder.mSubjectTv.setText(mPictureMatterItem.getSubjectMalfunctionClassName());
            pictureHolder.mContentTv.setText(mPictureMatterItem.getIssueMalfunctionClassNameList());

            final String imgUrl = mPictureMatterItem.getImageUrl();
            final boolean isPictureMatter = mPictureMatterItem.isPictureItemType();

            // Visibility is set on every bind, not only for picture items, because holders are
            // recycled between both kinds.
            SysRes.setVisibleOrGone(pictureHolder.mIv, isPictureMatter);
            SysRes.setVisibleOrGone(pictureHolder.IvSeparator, isPictureMatter);
            if (isPictureMatter) {
                new ImageBuilder().display(pictureHolder.mIv, imgUrl);
                pictureHolder.mIv.setOnClickListener(new OnDebouncedClickListener() {
                    @Override
                    public void onDebouncedClick(View v) {
                        super.showMethodPathInLogCat();

                        // The position is read at click time with getAdapterPosition rather than
                        // taken from the bind argument. That way it reflects the row's current
                        // place if the list changed after binding.
                        int position = pictureHolder.getAdapterPosition();
                        String url = presenter.getMalfunctionClass().getPrehandoverItems().get(position).getImageUrl();
                        ArrayList<String> urlList = new ArrayList<>();
                        urlList.add(url);
                        // The preview gets a one-element list, so start index 0 is that item's
                        // image.
                        ImageModule.getInstance().showMultiImagePreviewPage(getActivity(), urlList, 0);
                    }
                });
            }

            // Visibility of the delete icon comes from the class status, not the item's. Every row
            // in one class therefore shows or hides it the same way.
            final boolean isDeletable = PreDefectBeanHelper.getObj8State(
                    presenter.getMalfunctionClass().getStatus(),
                    true, false, false, false, false);
            SysRes.setVisibleOrGone(pictureHolder.mDeleteIv, isDeletable);
            pictureHolder.mDeleteIv.setOnClickListener(new OnDebouncedClickListener() {
                @Override
                public void onDebouncedClick(View v) {
                    super.showMethodPathInLogCat();
                }
            });
        }

        @Override
        public int getItemCount() {
            // The count comes straight from the presenter, the same source onBindViewHolder reads
            // from.
            return presenter.getMatterListCount();
        }
    }

    private void startPrehandoverItemDetailV2(PrehandoverItemBean patrolScoreMatterItem) {
        // rx_activity_result delivers the result together with the fragment instance as targetUI.
        // The callback acts on that instance rather than on a captured reference. Result codes
        // other than RESULT_OK are ignored.
        getContainerView().showPrehandoverItemDetailV2(getActivity(), this, patrolScoreMatterItem).subscribe(new Action1<Result<HandoverV2CreatorMatterDetailFragment>>() {
            @Override
            public void call(Result<HandoverV2CreatorMatterDetailFragment> result) {
                switch (result.resultCode()) {
                    case Activity.RESULT_OK:
                        result.targetUI().actAfterItemMatterChange();
                        break;
                }
            }
        });
    }

    private void actAfterItemMatterChange() {
        // The flag is set before the refresh so that updateMatterItemListUi, reached through the
        // presenter, can close the page if the list is now empty.
        mIsActAfterItemMatterChange = true;
        presenter.updateMatterUI();
        // Marks the hosting activity's result as OK so whoever opened it can see that an item
        // changed.
        getActivity().setResult(Activity.RESULT_OK);
    }

    @Override
    public void closePage() {
        getContainerView().pageBack();
    }

    @Override
    public void showDeleteMattersSuccUi() {
        // Unlike an item edit, a successful delete does not set the flag. If it empties the list,
        // the page stays open and shows child 1 with no rows.
        presenter.updateMatterUI();
    }


    @Override
    public void onResume() {
        super.onResume();
        // The same page name must be passed to onPageStart here and to onPageEnd in onPause so the
        // analytics SDK pairs the two into one page visit.
        MobclickAgent.onPageStart("记录详情");
        MobclickAgent.onResume(getActivity());
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("记录详情");
        MobclickAgent.onPause(getActivity());
    }


    /**
     * The builder carries only the two ids and is Parcelable, so it can be handed across
     * components and later turned into the fragment by create.
     */
    public static class Builder extends PrehandoverFragmentBuilder<HandoverV2CreatorMatterDetailFragment> implements Parcelable {
        private String mPreDefectId;
        private String mMalfunctionClassId;

        public Builder(Context context, final String preDefectId, final String malfunctionClassId) {
            super(context);
            mPreDefectId = preDefectId;
            mMalfunctionClassId = malfunctionClassId;
        }

        @Override
        public HandoverV2CreatorMatterDetailFragment create() {
            HandoverV2CreatorMatterDetailFragment f = new HandoverV2CreatorMatterDetailFragment();

            // The ids travel in the arguments bundle rather than through fields, because
            // createPresenter reads them from getArguments().
            Bundle bundle = new Bundle();

            bundle.putString(ARG_PreDefectId, mPreDefectId);
            bundle.putString(ARG_MalfunctionClassId, mMalfunctionClassId);

            f.setArguments(bundle);

            return f;
        }

        @Override
        public String getPageTag() {
            return PAGE_TAG;
        }

        @Override
        public int describeContents() {
            // Returns 0 because the parcel holds only strings and no file descriptors.
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The write order here must match the read order in the Parcel constructor: first
            // mPreDefectId, then mMalfunctionClassId.
            dest.writeString(this.mPreDefectId);
            dest.writeString(this.mMalfunctionClassId);
        }

        protected Builder(Parcel in) {
            this.mPreDefectId = in.readString();
            this.mMalfunctionClassId = in.readString();
        }

        /**
         * The Parcelable machinery looks up this static field by name to rebuild a Builder from a
         * parcel.
         */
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
