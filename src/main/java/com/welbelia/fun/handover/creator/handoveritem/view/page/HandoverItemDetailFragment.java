/*
 * Owner view of one handover item, showing either a picture with text and work classes, or text
 * only. The matter id travels in the fragment arguments. onViewCreated builds a detail presenter
 * from that id, attaches this view and asks it to update, and the presenter then calls one of the
 * show methods. The presenter is detached in onDestroyView. The Builder carries the id, writes it
 * into the arguments in create and round-trips it through a Parcel.
 */
package com.welbelia.fun.handover.creator.handoveritem.view.page;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.welbelia.fun.handover.creator.handoveritem.view.base.BaseHandoverItemFragmentBuilder;
import com.welbelia.fun.handover.creator.handoveritem.view.base.HandoverItemBaseFragment;
import com.welbelia.fun.handoverv2.creator.prehandoveritem.model.bean.PrehandoverItemBean;
import com.welbelia.fun.handoverv2.creator.prehandoveritem.presenter.PrehandoverItemDetailPresenter;
import com.welbelia.fun.handoverv2.creator.prehandoveritem.view.inter.PrehandoverItemDetailView;
import com.welbelia.handoverv2.creator.R;
import com.welbelia.utils.imageUtils.ImageBuilder;
import com.welbelia.utils.resource.SysRes;

/**
 * 业主查看事项的一项：图片与文字、工作盘与工单；事项取自已加载的事项（HandoverV2DataManager 的缓存）
 */
public class HandoverItemDetailFragment extends HandoverItemBaseFragment implements PrehandoverItemDetailView {
    public static final String PAGE_TAG = HandoverItemDetailFragment.class.getSimpleName();
    /**
     * Argument key shared by Builder.create, which writes the id, and onViewCreated, which reads
     * it.
     */
    private static final String ARG_MatterId = "ARG_MatterId";

    private PrehandoverItemDetailPresenter<PrehandoverItemDetailView> mPresenter;
    private ImageView mPicIv;
    private View mPicLl;
    private TextView mContentTv;
    private TextView mWorkTrayTv;
    private TextView mWorkIssueTv;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.handoverv2_creator_fragment_item_detail, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // super runs first so the title bar is fetched and renewed before this page sets its own
        // title.
        super.onViewCreated(view, savedInstanceState);
        mPicIv = (ImageView) view.findViewById(R.id.picIv_prehandover_creator_fragment_item_detail);
        mPicLl = view.findViewById(R.id.picLl_prehandover_creator_fragment_item_detail);
        mContentTv = (TextView) view.findViewById(R.id.contentTv_prehandover_creator_fragment_item_detail);
        mWorkTrayTv = (TextView) view.findViewById(R.id.WorkTrayTv_prehandover_creator_fragment_item_detail);
        mWorkIssueTv = (TextView) view.findViewById(R.id.WorkIssueTv_prehandover_creator_fragment_item_detail);
        getToolBarManager().setTitle(R.string.handover_title_Item_Details);

        // getArguments must already be set, which Builder.create does. A new presenter is made for
        // each view, so each one is detached in onDestroyView before the next view creates
        // another.
        mPresenter = new PrehandoverItemDetailPresenter<>(getArguments().getString(ARG_MatterId), 0);
        mPresenter.attachView(this);
        mPresenter.updateUI();
    }

    @Override
    public void onDestroyView() {
        // Pairs with attachView in onViewCreated, once for each view.
        mPresenter.detachView(false);
        super.onDestroyView();
    }

    @Override
    public void showPictureItemUi(PrehandoverItemBean prehandoverItemBean) {
        // Both the layout and the image are made visible, which undoes a hide from an earlier
        // showTextItemUi.
        SysRes.setVisibleOrGone(mPicLl, true);
        SysRes.setVisibleOrGone(mPicIv, true);
        new ImageBuilder()
                .setImageScaleType(ImageView.ScaleType.CENTER_CROP)
                .display(mPicIv, prehandoverItemBean.getImageUrl());
        showContent(prehandoverItemBean.getContentStr());
        mWorkTrayTv.setText(prehandoverItemBean.getWorkTrayMalfunctionClassName());
        mWorkIssueTv.setText(prehandoverItemBean.getIssueMalfunctionClassNameList());
    }

    @Override
    public void showTextItemUi(String contentStr) {
        SysRes.setVisibleOrGone(mPicLl, false);
        SysRes.setVisibleOrGone(mPicIv, false);
        showContent(contentStr);
        // Text items take their work classes from the presenter's current item rather than from a
        // parameter, so the presenter must already hold that item.
        PrehandoverItemBean item = mPresenter.getPrehandoverItem();
        mWorkTrayTv.setText(item.getWorkTrayMalfunctionClassName());
        mWorkIssueTv.setText(item.getIssueMalfunctionClassNameList());
    }

    private void showContent(String contentStr) {
        mContentTv.setText(contentStr);
        // Hidden when the text is null or empty. For example, showEmptyUI passes null, so only the
        // content line disappears and the picture and the classes stay as they were.
        SysRes.setVisibleOrGone(mContentTv, !TextUtils.isEmpty(contentStr));
    }

    @Override
    public void showEmptyUI() {
        showContent(null);
    }

    @Override
    public void closePage() {
        // Leaving the page is handed to the host's pageBack.
        getContainerView().pageBack();
    }

    public static class Builder extends BaseHandoverItemFragmentBuilder<HandoverItemDetailFragment> implements Parcelable {
        private final String mMatterId;

        /**
         * @param matterId 事项 id（"0" 为本地未提交的事项）
         */
        public Builder(Context context, String matterId) {
            super(context);
            mMatterId = matterId;
        }

        /**
         * Reads the same single string that writeToParcel writes. Only the id survives parcelling;
         * no Context is restored here.
         */
        protected Builder(Parcel in) {
            mMatterId = in.readString();
        }

        @Override
        public HandoverItemDetailFragment create() {
            HandoverItemDetailFragment fragment = new HandoverItemDetailFragment();
            Bundle args = new Bundle();
            args.putString(ARG_MatterId, mMatterId);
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
            dest.writeString(mMatterId);
        }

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
}
