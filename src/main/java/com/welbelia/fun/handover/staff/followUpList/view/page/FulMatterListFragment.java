/*
 * Shows the follow-up matter list for one malfunction id and malfunction class id, which the
 * parcelable Builder passes in through the fragment arguments. When the view is created, two
 * presenters are set up. The state presenter picks one of three state callbacks. The list
 * presenter owns the records and calls back into updateMatterList or showEmptyUI. The RecyclerView
 * adapter keeps no data of its own and asks the list presenter for each record by position. The
 * list presenter must exist before handleFulState runs, because every state callback calls into
 * it.
 */
package com.welbelia.fun.handover.staff.followUpList.view.page;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.ColorRes;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewAnimator;

import com.welbelia.Module.moduleImpl.view.dialog.BottomSelectorPopDialog;
import com.welbelia.fun.handover.staff.R;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.model.bean.FulMatter;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.presenter.FulMatterListPresenter;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.presenter.FulStateHandlePresenter;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.view.FulStateHandleView;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.view.base.FulBaseFragment;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.view.base.FulFragmentBuilder;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.view.inter.FulMatterListView;
import com.welbelia.utils.imageUtils.ImageBuilder;
import com.welbelia.utils.resource.SysRes;
import com.welbelia.utils.view.OnDebouncedClickListener;

/**
 * 事項處理列表頁
 */
public class FulMatterListFragment
        extends FulBaseFragment
        implements FulMatterListView, FulStateHandleView {

    /**
     * Argument key for the malfunction id. create() stores the value under this key and
     * onViewCreated reads it back, so both sides must use the same constant.
     */
    public static final String ARG_MalfunctionId = "ARG_MalfunctionId";
    public static final String ARG_MalfunctionClassId = "ARG_MalfunctionClassId";

    /**
     * Tag returned by the builder's getPageTag, taken from the simple class name,
     * "FulMatterListFragment".
     */
    public static final String PAGE_TAG = FulMatterListFragment.class.getSimpleName();

    /**
     * Holds the matter records. The adapter and all three state callbacks read from it or drive
     * it, so it is assigned in onViewCreated before any state is handled.
     */
    private FulMatterListPresenter mFulMatterListPresenter;
    /**
     * Decides which of the three showUiAction4 state callbacks runs when handleFulState is called.
     */
    private FulStateHandlePresenter mFulStateHandlePresenter;


    /**
     * Carries the two ids needed to build the fragment. Because it is Parcelable, the builder can
     * itself be written to a Parcel and rebuilt, so writeToParcel and the Parcel constructor must
     * keep the same field order.
     */
    public static class Builder extends FulFragmentBuilder<FulMatterListFragment> implements Parcelable {

        private String MalfunctionId;
        private String MalfunctionClassId;

        public Builder(Context context,String MalfunctionId,String MalfunctionClassId) {
            super(context);
            this.MalfunctionId = MalfunctionId;
            this.MalfunctionClassId = MalfunctionClassId;
        }

        @Override
        public FulMatterListFragment create() {
            // The ids reach the fragment only through the arguments Bundle, which the platform
            // keeps when it recreates the fragment, unlike constructor fields.
            FulMatterListFragment fragment = new FulMatterListFragment();
            Bundle args = new Bundle();
            args.putString(ARG_MalfunctionId,MalfunctionId);
            args.putString(ARG_MalfunctionClassId,MalfunctionClassId);
            fragment.setArguments(args);
            return fragment;
        }

        @Override
        public String getPageTag() {
            return PAGE_TAG;
        }

        @Override
        public int describeContents() {
            // No file descriptors are written, so no content flags are reported.
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Either id may be null, since Parcel.writeString and readString carry null values
            // through.
            dest.writeString(MalfunctionId);
            dest.writeString(MalfunctionClassId);
        }

        /**
         * Reads the two ids in the order writeToParcel wrote them.
         */
        protected Builder(Parcel in) {
            MalfunctionId = in.readString();
            MalfunctionClassId = in.readString();
        }

        /**
         * The Parcelable contract needs this static creator so the platform can rebuild a Builder,
         * or an array of them, from a Parcel.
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
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated without attaching it to the container, because the fragment
        // manager adds the returned view itself.
        return inflater.inflate(R.layout.ful_fragment_record_list, container, false);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // dataAction runs at attach time, before any view exists, so it must not touch the view
        // fields that findViews fills.
        dataAction();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The state presenter is attached first but only triggered at the end of this method,
        // after the list presenter and the views are ready, because the state callbacks use both.
        mFulStateHandlePresenter = new FulStateHandlePresenter();
        mFulStateHandlePresenter.attachView(this);
        // Assumes getArguments is non-null, which holds when the fragment comes from
        // Builder.create.
        String MalfunctionId = getArguments().getString(ARG_MalfunctionId);
        String MalfunctionClassId = getArguments().getString(ARG_MalfunctionClassId);
        mFulMatterListPresenter = new FulMatterListPresenter(MalfunctionId,MalfunctionClassId);
        mFulMatterListPresenter.attachView(this);
        // Views are looked up and listeners wired before handleFulState, so the state callbacks
        // find mAddNewMattersBtn and the list views already in place.
        uiAction();
        mFulStateHandlePresenter.handleFulState();
    }

    @Override
    public void onDestroyView() {
        // Both presenters are detached before the views go away, so their later results do not
        // reach views that are being destroyed.
        mFulStateHandlePresenter.detachView(false);
        mFulMatterListPresenter.detachView(false);
        super.onDestroyView();
        // Clearing the adapter reference makes the next updateMatterList build a new adapter for
        // the new RecyclerView instead of notifying one bound to the old view.
        mRecordListAdapter = null;
    }

    private void reqDatas() {
    }

    private void initArgs() {
    }

    /**
     * Runs initArgs and then reqDatas, in that order, from onAttach.
     */
    void dataAction() {
        initArgs();
        reqDatas();
    }
    

    void uiAction() {
        // getView is non-null here because uiAction is only called from onViewCreated, after the
        // view exists.
        findViews(getView());
        initUI();
    }

    private SwipeRefreshLayout mSwipeRefreshLayout;
    private ViewAnimator mViewAnimator;
    private RecyclerView mRecyclerView;
    private Button mAddNewMattersBtn;
    private LayoutInflater mLayoutInflater;

    private void findViews(View view) {
        mSwipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.SwipeRefreshLayout_ful_fragment_record_list);
        mViewAnimator = (ViewAnimator) view.findViewById(R.id.viewAnimator_ful_fragment_record_list);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.rv_ful_fragment_record_list);
        mAddNewMattersBtn = (Button) view.findViewById(R.id.Add_New_matters_btn_ful_fragment_record_list);
        // The inflater comes from the hosting activity, and both view holder factories in the
        // adapter reuse it.
        mLayoutInflater = LayoutInflater.from(getActivity());
    }

    private void initUI() {
        initViews();
        setOnInteractListener();
    }


    private void initViews() {
        // The title is set through the base fragment's toolbar manager each time the view is
        // created.
        getToolBarManager().setTitle(getString(R.string.hkUtils_home_title_follow_up_list));
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
    }


    private void setOnInteractListener() {
        // A click logs the method path and then hands the add action to the list presenter.
        mAddNewMattersBtn.setOnClickListener(new OnDebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                super.showMethodPathInLogCat();
                mFulMatterListPresenter.addNewRecord();
            }
        });
        // Pull-to-refresh reloads through the presenter. Only updateMatterList stops the refresh
        // spinner.
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                mFulMatterListPresenter.updateMatterListUI();
            }
        });
    }


    @Override
    public void showUiAction4BrowsableAndSubmittableState() {
        // This is the only state that makes the add button visible. The other two states leave it
        // as the layout sets it.
        SysRes.setVisibleOrGone(mAddNewMattersBtn,true);
        mFulMatterListPresenter.updateMatterListUI();
    }

    @Override
    public void showUiAction4BrowsableButUnSubmittableState() {
        // Marks the presenter as unable to commit matters and then refreshes, chaining the call on
        // the returned presenter.
        mFulMatterListPresenter.setFulUnAbleCommitMatter(true).updateMatterListUI();
    }

    @Override
    public void showUiAction4CloseState() {
        // The closed state is handled the same way as the browsable-but-unsubmittable state.
        mFulMatterListPresenter.setFulUnAbleCommitMatter(true).updateMatterListUI();
    }

    @Override
    public void closePage() {
        // Closing goes through the activity's back handling, so it behaves as if the user pressed
        // back.
        getActivity().onBackPressed();
    }

    private BottomSelectorPopDialog mBottomSelectorPopDialog;

    @Override
    public void showRecordOperationSelectUi(final String title,
                                            final String incidentDetails,
                                            final String commonMaltitems,
                                            final String titleDisInflicency,
                                            final FulMatterListPresenter.RecordOperationSelectListener selectListener) {
        // An existing dialog that is still showing is kept as it is. Otherwise a new dialog
        // is built from the arguments of this call.
        if (mBottomSelectorPopDialog != null && mBottomSelectorPopDialog.isShowing()) {
            mBottomSelectorPopDialog.show();
        } else {
            // Index 0 holds incidentDetails and index 1 holds commonMaltitems, which match the
            // positions tested in onBtnItemClick.
            String[] titles = new String[]{
                    incidentDetails,
                    commonMaltitems
            };
            mBottomSelectorPopDialog = new BottomSelectorPopDialog
                    (
                            getActivity(),
                            titles,
                            Color.parseColor("#1CBECF")
                    );
            mBottomSelectorPopDialog
                    .setTopTitle(title);
            mBottomSelectorPopDialog
                    .setListener(new BottomSelectorPopDialog.Listener() {
                        @Override
                        public void onBtnItemClick(int position) {
                            // Position 0 maps to edit and any other position maps to delete. For
                            // example, tapping the second entry gives position 1 and calls
                            // selectDelete.
                            if (position == 0) {
                                selectListener.selectEdit();
                            } else {
                                selectListener.selectDelete();
                            }
                        }

                        @Override
                        public void onCancelBtnClick() {
                            // The cancel button is reported to the listener separately from the
                            // item clicks.
                            selectListener.selectCancel();
                        }
                    })
                    .show();
        }
    }

    @Override
    public void showAddNewRecordUi(String MatterId) {
        // Opens the edition page for the new matter id, passing false as the third builder
        // argument.
        new FulMatterEditionFragment.Builder(getActivity(), MatterId, false).display();
    }

    @Override
    public void showMatterEditUi(FulMatter record) {
        // Opens the same edition page as showAddNewRecordUi, keyed by the id of the chosen record.
        new FulMatterEditionFragment.Builder(getActivity(), record.getMatterId(), false).display();
    }

    @Override
    public void updateMatterList() {
        // Child 2 of the ViewAnimator holds the list, while showEmptyUI shows child 1.
        mViewAnimator.setDisplayedChild(2);
        mSwipeRefreshLayout.setRefreshing(false);

        // A new adapter is made when none is bound or after onDestroyView cleared the reference.
        // Otherwise the existing adapter re-binds every row from the presenter.
        if (mRecyclerView.getAdapter() == null || mRecordListAdapter == null) {
            RecordListAdapter adapter = new RecordListAdapter();
            mRecordListAdapter = adapter;
            mRecyclerView.setAdapter(adapter);
        } else {
            mRecordListAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void showEmptyUI() {
        mViewAnimator.setDisplayedChild(1);
    }

    @Override
    public void show2RecordDetailUi(FulMatter record) {
        // The detail page needs both the matter id and the matter place id of the record.
        new FulMatterDetailFragment.Builder(getActivity(), record.getMatterId(), record.getMatterPlaceId()).display();
    }

    private RecordListAdapter mRecordListAdapter;

    /**
     * Holder for matters of view type 2. It shows the text detail and a state line.
     */
    private static class TextRecordViewHolder extends RecyclerView.ViewHolder {
        public TextView mPositionTv;
        public TextView mNumberTv;
        public TextView mContentTv;
        public TextView mMatterListCountTv;//詳見幾號事項
        public TextView mStateTv;
        public TextView mDatetimeTv;

        public TextRecordViewHolder(View itemView) {
            super(itemView);
            mPositionTv = (TextView) itemView.findViewById(R.id.PositionTv_ful_item_text_matter);
            mNumberTv = (TextView) itemView.findViewById(R.id.numberTv_ful_item_text_matter);
            mContentTv = (TextView) itemView.findViewById(R.id.ContentTv_ful_item_text_record);
            mMatterListCountTv = (TextView) itemView.findViewById(R.id.MatterListCountTv_ful_item_text_record);
            mStateTv = (TextView) itemView.findViewById(R.id.StateTv_ful_item_text_record);
            mDatetimeTv = (TextView) itemView.findViewById(R.id.DatetimeTv_ful_item_text_record);
        }

        public static RecyclerView.ViewHolder
        newInstance(LayoutInflater inflater, ViewGroup parent) {
            View v = inflater.inflate(R.layout.ful_item_text_matter, parent, false);
            return new TextRecordViewHolder(v);
        }
    }

    /**
     * Holder for every view type other than 2. It shows an image where the text holder shows
     * content and has no state line.
     */
    private static class PictureRecordViewHolder extends RecyclerView.ViewHolder {
        public TextView mPositionTv;
        public TextView mNumberTv;
        public ImageView mIv;//訊息照片
        public TextView mMatterListCountTv;
        public TextView mDealMatterListCountTv;
        public TextView mDatetimeTv;


        public PictureRecordViewHolder(View itemView) {
            super(itemView);
            mPositionTv = (TextView) itemView.findViewById(R.id.PositionTv_ful_item_picture_record);
            mNumberTv = (TextView) itemView.findViewById(R.id.NumberTv_ful_item_picture_record);
            mIv = (ImageView) itemView.findViewById(R.id.Iv_ful_item_picture_record);
            mMatterListCountTv = (TextView) itemView.findViewById(R.id.MatterListCountTv_ful_item_picture_record);
            mDealMatterListCountTv = (TextView) itemView.findViewById(R.id.DealMatterListCountTv_ful_item_picture_record);
            mDatetimeTv = (TextView) itemView.findViewById(R.id.DatetimeTv_ful_item_picture_record);
        }

        public static RecyclerView.ViewHolder
        newInstance(LayoutInflater inflater, ViewGroup parent) {
            View v = inflater.inflate(R.layout.ful_item_picture_matter, parent, false);
            return new PictureRecordViewHolder(v);
        }
    }

    /**
     * Count, type and each record are read from the list presenter on every call, so
     * notifyDataSetChanged is enough after the presenter changes its list.
     */
    private class RecordListAdapter extends RecyclerView.Adapter {

        public RecordListAdapter() {
        }

        @Override
        public int getItemViewType(int position) {
            // The type comes from the record's detail type, so the same position decides both the
            // holder that is created and the branch taken in onBindViewHolder.
            FulMatter record = mFulMatterListPresenter.getRecord8Position(position);
            return record.getMatterDetailType();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // view type 2 is a text matter, every other type is shown as a picture matter
            if (viewType != 2) {
                return PictureRecordViewHolder.newInstance(mLayoutInflater, parent);
            }
            return TextRecordViewHolder.newInstance(mLayoutInflater, parent);
        }

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
            final FulMatter record = mFulMatterListPresenter.getRecord8Position(position);
            // The listener reads getAdapterPosition at click time rather than the bound position,
            // so a click after rows move selects the current row. While an update is pending, this
            // value can be RecyclerView.NO_POSITION (-1).
            final OnDebouncedClickListener listener = new OnDebouncedClickListener() {
                @Override
                public void onDebouncedClick(View v) {
                    super.showMethodPathInLogCat();
                    int p = holder.getAdapterPosition();
                    mFulMatterListPresenter.selectMatter8position(p);
                }
            };
            String dateTime = mFulMatterListPresenter.getDatetimeStr(record);
            // Numbering is one-based, so position 0 shows "1" and position 9 shows "10".
            String number = "" + (position + 1);
            // Recomputes the view type, so the cast below matches the holder that
            // onCreateViewHolder made for this type.
            if (getItemViewType(position) != 2) {
                PictureRecordViewHolder myHolder2 = (PictureRecordViewHolder) holder;
                myHolder2.mPositionTv.setText(record.getMatterPlaceName());
                // Unsubmitted records show the matter count in red and others in the accent
                // colour. The text branch colours its state line instead.
                @ColorRes int colorId = record.isUnSubmitted() ? R.color.red : R.color.colorAccent;
                myHolder2.mMatterListCountTv.setTextColor(getResources().getColor(colorId));
                String matterListStr2 = mFulMatterListPresenter.getMatterListCountStr(record);
                myHolder2.mMatterListCountTv.setText(matterListStr2);
                // The count line is hidden when the presenter returns a null or empty string, and
                // shown otherwise.
                SysRes.setVisibleOrGone(myHolder2.mMatterListCountTv, !TextUtils.isEmpty(matterListStr2));
                String dealMatterListTv2 = mFulMatterListPresenter.getDealMatterListCountStr(record);
                myHolder2.mDealMatterListCountTv.setText(dealMatterListTv2);
                myHolder2.mDatetimeTv.setText(dateTime);
                String url = record.getMatterImageUrl();
                // The matter image is loaded from its URL into the holder's ImageView through
                // ImageBuilder.
                new ImageBuilder().display(myHolder2.mIv, url);
                myHolder2.itemView.setOnClickListener(listener);
                myHolder2.mNumberTv.setText(number);
            } else {
                TextRecordViewHolder myHolder = (TextRecordViewHolder) holder;
                myHolder.mPositionTv.setText(record.getMatterPlaceName());
                myHolder.mContentTv.setText(record.getTextDetail());
                String matterListStr = mFulMatterListPresenter.getMatterListCountStr(record);
                SysRes.setVisibleOrGone(myHolder.mMatterListCountTv, !TextUtils.isEmpty(matterListStr));
                myHolder.mMatterListCountTv.setText(matterListStr);
                String dealMatterListTv = mFulMatterListPresenter.getDealMatterListCountStr(record);
                myHolder.mStateTv.setText(dealMatterListTv);
                @ColorRes int colorIdInTv = record.isUnSubmitted() ? R.color.red : R.color.colorAccent;
                myHolder.mStateTv.setTextColor(getResources().getColor(colorIdInTv));
                myHolder.mDatetimeTv.setText(dateTime);
                myHolder.itemView.setOnClickListener(listener);
                myHolder.mNumberTv.setText(number);
            }
        }

        @Override
        public int getItemCount() {
            // The row count comes from the presenter on every call, so the list length follows the
            // presenter's current records.
            return mFulMatterListPresenter.getRecordListCount();
        }
    }
}
